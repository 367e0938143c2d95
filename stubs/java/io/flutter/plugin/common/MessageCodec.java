/* Stand-in for Flutter's MessageCodec: the codec a platform view's creation arguments come in. */
package io.flutter.plugin.common;

/**
 * This has no encode or decode methods.
 */
public interface MessageCodec<T> {
}

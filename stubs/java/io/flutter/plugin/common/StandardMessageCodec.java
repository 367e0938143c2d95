/* Stand-in for Flutter's StandardMessageCodec: the default codec, one shared instance. */
package io.flutter.plugin.common;

/**
 * This encodes and decodes nothing.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}

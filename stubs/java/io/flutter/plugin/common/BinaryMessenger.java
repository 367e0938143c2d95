/*
 * Stand-in for Flutter's BinaryMessenger. Here it carries method calls as they are, with no codec:
 * a channel registers its handler, and calls towards Dart are handed to send.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * This has no overload with a reply callback, which Flutter's messenger has.
     */
    void send(String channel, MethodCall call);
}

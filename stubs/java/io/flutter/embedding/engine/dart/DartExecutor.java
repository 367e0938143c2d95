/*
 * Stand-in for the Flutter embedding's DartExecutor, the messenger of the app's method channels.
 * It keeps the handler each channel sets, so that a caller can invoke a method as Dart would
 * (getHandler(channel).onMethodCall(new MethodCall(name, args), result)), and records every call the
 * app sends towards Dart with invokeMethod.
 */
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<String> sentChannels = new ArrayList<>();
    private final List<MethodCall> sentCalls = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        // This only stores the entrypoint, so no Dart code runs, and a second call replaces the
        // first.
        entrypoint = dartEntrypoint;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentChannels.add(channel);
        // The call is only recorded, and nothing reaches Dart or answers it.
        sentCalls.add(call);
    }

    public MethodChannel.MethodCallHandler getHandler(String channel) {
        return handlers.get(channel);
    }

    /** The calls sent towards Dart on the channel, oldest first. */
    public List<MethodCall> getSentCalls(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        for (int i = 0; i < sentCalls.size(); i++) {
            if (sentChannels.get(i).equals(channel)) calls.add(sentCalls.get(i));
        }
        return calls;
    }

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}

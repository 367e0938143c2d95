/*
 * Stand-in for the class the Flutter tool generates to register the Dart packages' native plugins.
 * The Dart side is not part of this project, so there are none to register.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}

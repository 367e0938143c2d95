/*
 * Stand-in for the Flutter embedding's FlutterEngine: holds the Dart executor (the messenger the app's
 * method channels talk through), the plugin registry and the platform-views controller. No Dart VM runs.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final Context context;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public PluginRegistry getPlugins() {
        return plugin -> {
            plugins.add(plugin);
            // A plugin added twice is attached twice, where Flutter's registry skips a plugin type
            // it already holds.
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this));
        };
    }
}

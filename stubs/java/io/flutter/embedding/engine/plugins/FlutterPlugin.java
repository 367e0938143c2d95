/* Stand-in for the Flutter embedding's FlutterPlugin interface and its binding. */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /**
     * This has only three of the real binding's getters; getPlatformViewRegistry, for one, is
     * missing.
     */
    class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;

        public FlutterPluginBinding(Context applicationContext, FlutterEngine flutterEngine) {
            this.applicationContext = applicationContext;
            this.flutterEngine = flutterEngine;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return flutterEngine.getDartExecutor();
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }
    }
}

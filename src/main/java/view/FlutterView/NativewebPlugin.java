/*
 * When attached to an engine, registers a view factory under the view type nativeweb in the
 * engine's platform view registry and gives it the engine's binary messenger; detaching and the
 * static registerWith do nothing.
 */
package view.FlutterView;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

public class NativewebPlugin implements FlutterPlugin {

    public static void registerWith(FlutterEngine flutterEngine) {
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        BinaryMessenger binaryMessenger = binding.getBinaryMessenger();
        binding.getFlutterEngine().getPlatformViewsController().getRegistry().registerViewFactory("nativeweb", new WebFactory(binaryMessenger));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }
}

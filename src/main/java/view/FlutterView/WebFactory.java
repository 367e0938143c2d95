/*
 * Builds a FlutterWeb for each platform view Dart creates, passing the shared messenger and the
 * view's id. Creation arguments are decoded with StandardMessageCodec but not used.
 */
package view.FlutterView;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the native web view that Dart embeds as "nativeweb": a FlutterWeb per view id, talking to
 * Dart on the channel "nativeweb_<id>".
 */
public class WebFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;

    public WebFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Creation args are ignored; each view gets the same messenger.
        return new FlutterWeb(context, messenger, viewId);
    }
}

/*
 * Plays one audio source at a time for Dart through a MethodChannel, using a MediaPlayer that each
 * "play" makes fresh. "play" answers at once and prepares in the background. Playback then starts
 * by itself, and Dart gets "onDuration" with the length in milliseconds. After that Dart gets
 * "onComplete" at the end or "onError" with the player's error code. "stop" and detaching from the
 * engine release the player, so "pause", "resume" and "seek" after that do nothing but still
 * answer true.
 */
package view.FlutterView;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays audio for the Dart pages (voice notes, audio answers) with Android's MediaPlayer, on the
 * channel "com.welnetix.icent.flutterChannel/audioPlayer": play {url}, pause, resume, stop and
 * seek {position} in milliseconds. Dart hears onDuration, onComplete and onError.
 */
public class AudioplayerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    static final String CHANNEL = "com.welnetix.icent.flutterChannel/audioPlayer";
    private MethodChannel channel;
    private MediaPlayer player;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        release();
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            switch (call.method) {
                case "play":
                    // Returns instead of breaking because play answers Dart itself.
                    play(argument(call, "url"), result);
                    return;
                case "pause":
                    // Checked with isPlaying, so a pause before preparation ends or after
                    // completion does nothing.
                    if (player != null && player.isPlaying()) player.pause();
                    break;
                case "resume":
                    if (player != null) player.start();
                    break;
                case "stop":
                    release();
                    break;
                case "seek":
                    // The position may come as a plain number or a map entry; argument turns
                    // either into a string for parseInt, and a non-numeric value lands in the
                    // catch as an error.
                    if (player != null) player.seekTo(Integer.parseInt(argument(call, "position")));
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            // Every handled command other than play answers true, whether or not a player existed.
            result.success(true);
        } catch (Exception e) {
            result.error("audioPlayer", e.getMessage(), null);
        }
    }

    private void play(String url, final MethodChannel.Result result) throws java.io.IOException {
        // Any earlier player is released first, so a new play always replaces the old sound.
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setDataSource(url);
        player.setOnPreparedListener(mp -> {
            mp.start();
            // Start and duration come after preparation, since a MediaPlayer cannot start before
            // it is prepared.
            channel.invokeMethod("onDuration", mp.getDuration());
        });
        player.setOnCompletionListener(mp -> channel.invokeMethod("onComplete", null));
        player.setOnErrorListener((mp, what, extra) -> {
            channel.invokeMethod("onError", what);
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener and Dart gets only "onError".
            return true;
        });
        player.prepareAsync();
        // Means only that preparation began; a bad source shows up later as "onError".
        result.success(true);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Reads one value from the call: with map arguments the value at key, otherwise the whole
     * argument; either way as a string, or null. For example, {"position": 1500} and 1500 both
     * give "1500" for "position".
     */
    static String argument(MethodCall call, String key) {
        Object args = call.arguments;
        if (args instanceof Map) {
            Object value = ((Map<?, ?>) args).get(key);
            return value == null ? null : String.valueOf(value);
        }
        return args == null ? null : String.valueOf(args);
    }
}

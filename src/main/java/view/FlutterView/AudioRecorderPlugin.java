/*
 * Records microphone audio for Dart through a MethodChannel, with one MediaRecorder at a time.
 * "start" stops any running recording, creates a new .m4a file in the cache and answers its path.
 * "stop" ends it and answers a map of path, duration and size. When the institute config gives a
 * positive size limit, reaching it stops the recording and sends the same map to Dart as
 * "onRecordingStopped". recorder being non-null is what "isRecording" reports.
 */
package view.FlutterView;

import android.content.Context;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import utils.AppInstituteConfig;

/**
 * Records voice answers for the Dart pages with Android's MediaRecorder, on the channel
 * "com.welnetix.icent.flutterChannel/audioRecorder": start begins a recording into the app's cache
 * (AAC in an MP4 file), stop ends it and answers {path, duration, size}; isRecording tells.
 * A recording stops by itself at the institute's largest audio size.
 */
public class AudioRecorderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    static final String CHANNEL = "com.welnetix.icent.flutterChannel/audioRecorder";
    /**
     * Supplies the size limit; it is read at each start, so a new config applies from the next
     * recording.
     */
    private AppInstituteConfig appInstituteConfig;
    /**
     * Set when the plugin attaches; start needs it for the cache directory.
     */
    private Context context;
    private MethodChannel channel;
    private MediaRecorder recorder;
    /**
     * The file of the latest recording; stop reads its path and length.
     */
    private File file;
    /**
     * Wall-clock start time; stop takes duration from it, not from the file.
     */
    private long startedAt;

    public AudioRecorderPlugin(AppInstituteConfig appInstituteConfig) {
        this.appInstituteConfig = appInstituteConfig;
    }

    public void setAppInstituteConfig(AppInstituteConfig appInstituteConfig) {
        this.appInstituteConfig = appInstituteConfig;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            switch (call.method) {
                case "start":
                    start();
                    // start has set file by the time this runs; if start throws, the catch below
                    // answers an error instead.
                    result.success(file.getAbsolutePath());
                    break;
                case "stop":
                    result.success(stop());
                    break;
                case "isRecording":
                    result.success(recorder != null);
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            // Any failure reaches Dart as an error with the code "audioRecorder" and the exception
            // message.
            result.error("audioRecorder", e.getMessage(), null);
        }
    }

    private void start() throws java.io.IOException {
        if (recorder != null) {
            // The earlier recording is finished and released, but its map is not sent to Dart.
            stop();
        }
        file = new File(context.getCacheDir(), "recording_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs source, output format, encoder and output file set in this order
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        if (appInstituteConfig != null && appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT() > 0) {
            // The limit is in bytes; values of 0 or less leave the size unlimited.
            recorder.setMaxFileSize(appInstituteConfig.getAPP_MAX_AUDIO_SIZE_LIMIT());
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    // Runs on MediaRecorder's info callback; stop releases the recorder there and
                    // Dart gets the same map a "stop" call would return.
                    channel.invokeMethod("onRecordingStopped", stop());
                }
            });
        }
        recorder.prepare();
        recorder.start();
        startedAt = System.currentTimeMillis();
    }

    /**
     * Returns an empty map when nothing is recording, so "stop" with no recording still succeeds.
     */
    private Map<String, Object> stop() {
        Map<String, Object> recording = new HashMap<>();
        if (recorder == null) {
            return recording;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, e.g.
            // when stopped right after start; the recorder is released anyway.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        recording.put("path", file.getAbsolutePath());
        recording.put("duration", System.currentTimeMillis() - startedAt);
        // Size in bytes of the file on disk; duration is in milliseconds, e.g. 1500 for a 1.5 s
        // take.
        recording.put("size", file.length());
        return recording;
    }
}

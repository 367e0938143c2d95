package com.welnetix.icent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.ModelSharedConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the Flutter host does when Dart asks it, as Dart calls it on the initSetup channel. */
public class HostMethodsTest extends SignedIn {

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theDeviceDialsMailsAndOpensTheStoreListing() throws Exception {
        forgetStarted();
        dart.call("callNumber", "4165550100");
        assertEquals("tel:4165550100", next().getDataString());

        dart.call("sendEmail", "anna.berg@college.example");
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("anna.berg@college.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        dart.call("openPlayStoreAppStore", null);
        assertEquals("market://details?id=com.welnetix.icent", next().getDataString());
    }

    @Test
    public void theCacheAnswersDartAndKeepsWhatItIsTold() throws Exception {
        app.getSharedPreferences("ExactPreference", Context.MODE_PRIVATE).edit().putString("SHARED_CAMPUS_NAME", "Main campus").commit();
        Map<String, Object> ask = new HashMap<>();
        ask.put("cacheKey", "SHARED_CAMPUS_NAME");
        ask.put("cacheType", "String");
        assertEquals("Main campus", dart.call("getCacheData", ask).value);

        dart.call("updateAppPlayStoreVersion", "9.1.0");
        assertEquals("9.1.0", ModelSharedConstants.APP_PLAYSTORE_VERSION);
        assertFalse((Boolean) dart.call("tutorialShown", "dashboard_tour").value);
    }

    @Test
    public void aPdfDartNamesIsFetchedAndHandedToAViewer() throws Exception {
        forgetStarted();
        String handbook = server.baseUrl() + "files/handbook.pdf";
        dart.call("openPDFInNative", handbook);
        DartSide.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getDataString(), view.getDataString().endsWith("handbook.pdf"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/handbook.pdf")),
                Files.readAllBytes(new File(app.getCacheDir(), "Cached Pdf/handbook.pdf").toPath()));
    }

    /** Dart's call on one of the audio plugins' channels, and its answer. */
    Object audio(String channel, String method, Object arguments) {
        Object[] answer = new Object[1];
        app.flutterEngine.getDartExecutor().getHandler(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = code + ": " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Test
    public void theAudioPluginsPlayAFileAndRecordOne() throws Exception {
        String note = server.baseUrl() + "files/hello.m4a";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo(4000, 0));
        String player = "com.welnetix.icent.flutterChannel/audioPlayer";
        assertEquals(true, audio(player, "play", Collections.singletonMap("url", note)));
        shadowOf(getMainLooper()).idle();
        List<MethodCall> heard = app.flutterEngine.getDartExecutor().getSentCalls(player);
        assertEquals("onDuration", heard.get(heard.size() - 1).method);
        assertEquals(4000, heard.get(heard.size() - 1).arguments);
        assertEquals(true, audio(player, "stop", null));

        String recorder = "com.welnetix.icent.flutterChannel/audioRecorder";
        String path = (String) audio(recorder, "start", null);
        assertTrue(path, path.startsWith(app.getCacheDir().getPath()));
        assertEquals(true, audio(recorder, "isRecording", null));
        Map<?, ?> recording = (Map<?, ?>) audio(recorder, "stop", null);
        assertEquals(path, recording.get("path"));
        assertEquals(false, audio(recorder, "isRecording", null));
    }
}

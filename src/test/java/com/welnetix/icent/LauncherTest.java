package com.welnetix.icent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import io.flutter.plugin.common.MethodCall;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherComesUpAndAsksDartForTheSplash() {
        ICentApplication app = (ICentApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(FlutterEmbeddingActivity.class, launch).setup();

        List<MethodCall> calls = app.flutterEngine.getDartExecutor().getSentCalls("com.welnetix.icent.flutterChannel/initSetup");
        assertEquals("invokeSplash", calls.get(calls.size() - 1).method);
    }
}

/*
 * Starts the app from its real launcher intent, without the signed-in fixture, and inspects the
 * Flutter method channel traffic. The first test checks that the last call sent on the initSetup
 * channel asks Dart for the splash. The second plays Dart calling the social sign-in method for
 * both providers and checks that a sign-in which is not completed still answers Dart, with null.
 */
package com.welnetix.icent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        // Only the most recent call on the channel is checked, so other calls sent before it do
        // not matter.
        assertEquals("invokeSplash", calls.get(calls.size() - 1).method);
    }

    @Test
    public void aSocialSignInThatDoesNotCompleteAnswersDartWithNothing() {
        ICentApplication app = (ICentApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        FlutterEmbeddingActivity launcher = Robolectric.buildActivity(FlutterEmbeddingActivity.class, launch).setup().get();
        DartSide dart = new DartSide(null, app);
        Map<String, String> twitter = new HashMap<>();
        twitter.put("InstituteID", "101");
        twitter.put("SSOType", "TWSSO");
        // The TWSSO request must already be answered when call returns, with a null value.
        DartSide.Answer twitterAnswer = dart.call("facebook&TwitterLogin", twitter);
        assertTrue(twitterAnswer.answered);
        assertNull(twitterAnswer.value);

        Map<String, String> facebook = new HashMap<>(twitter);
        facebook.put("SSOType", "FBSSO");
        // The FBSSO request differs: it starts the Facebook sign-in activity for a result instead
        // of answering at once.
        DartSide.Answer facebookAnswer = dart.call("facebook&TwitterLogin", facebook);
        // the Facebook sign-in screen comes up; the user leaves it
        Intent signIn = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", signIn.getComponent().getClassName());
        // Delivering RESULT_CANCELED with no data stands for the user leaving the sign-in. The
        // pending answer must then be completed with null.
        shadowOf(launcher).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(facebookAnswer.answered);
        assertNull(facebookAnswer.value);
    }
}

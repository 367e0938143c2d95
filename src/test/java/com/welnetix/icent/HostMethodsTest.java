package com.welnetix.icent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import models.ModelSharedConstants;

import org.junit.Test;

/** What the Flutter host does when Dart asks it, as Dart calls it on the initSetup channel. */
public class HostMethodsTest extends SignedIn {

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theDeviceDialsMailsAndOpensTheStoreListing() throws Exception {
        while (next() != null) {
            // only what these calls start counts
        }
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
        while (next() != null) {
            // only what the call starts counts
        }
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
}

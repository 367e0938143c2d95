/*
 * Reads the saved language tag from Dart's preference file and pushes it into the default Locale
 * and into the resource configuration of both the caller's context and the application, so
 * resources loaded afterwards use it.
 */
package helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the language the user chose (saved by Dart and by SelectLanguageActivity as
 * "flutter.SharedUserSelectedLanguageID" in FlutterSharedPreferences) to the given context and to
 * the application, so that strings load in that language. With no choice saved, the device
 * language stays.
 */
public class SetLocale {

    public static void SetAppLocale(Context context) {
        String code = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getString("flutter.SharedUserSelectedLanguageID", "");
        if (code == null || code.equals("")) {
            return;
        }
        // forLanguageTag needs hyphens, so a stored "pt_BR" is turned into "pt-BR" first.
        Locale locale = Locale.forLanguageTag(code.replace('_', '-'));
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // Skipped when the application shares the same Resources object, which was already
        // updated.
        if (app != null && app.getResources() != context.getResources()) {
            update(app.getResources(), locale);
        }
    }

    private static void update(Resources resources, Locale locale) {
        // Changes a copy of the configuration and then applies that copy.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}

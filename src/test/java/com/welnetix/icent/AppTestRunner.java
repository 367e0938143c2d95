package com.welnetix.icent;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import helper.ConnectionDetector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Robolectric as the app's device: it leaves org.apache.http.* to the class path (the app's
 * HttpClient calls need httpclient 4.5, not the old copy inside android-all), and it creates the
 * content providers of the manifest as Android does when the app starts (Firebase and the Facebook
 * SDK initialise themselves there), each test with the app's files where that test keeps them.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AppStart.class;
    }

    public static class AppStart extends DefaultTestLifecycle {
        @Override
        @SuppressWarnings("unchecked")
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            try {
                // each test is a new start of the app: its FileProvider learns this test's folders,
                // it is online with no calls waiting and no offline notice, with no conversation open
                // and no screen of an earlier test listening to its local broadcasts
                Field paths = FileProvider.class.getDeclaredField("sCache");
                paths.setAccessible(true);
                ((Map<?, ?>) paths.get(null)).clear();
                ICentApplication.internetconnected = true;
                ICentApplication.api_links.clear();
                ConnectionDetector.networkFailureDialogFragment = null;
                Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
                broadcasts.setAccessible(true);
                broadcasts.set(null, null);
                chat.activities.ChatListActivity.notification_thread_id = "";
                // the device's network reaches the internet
                ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
                NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
                Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
                for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

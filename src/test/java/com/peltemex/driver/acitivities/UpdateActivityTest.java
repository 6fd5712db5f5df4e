package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.filepath.TempFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.Store;

/** A37: an older app asks the server for updates (settings screen, on Wi-Fi), is offered the latest version and downloads it. */
@RunWith(UpdateActivityTest.Runner.class)
public class UpdateActivityTest {
    /**
     * The download uses Android's legacy org.apache.http library, which a phone has whole; android-all
     * keeps a few leftover classes of it (SSLSocketFactory...) that don't fit httpclient's, so the
     * sandbox takes org.apache.http from httpclient alone.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /** Logs in, asks for updates from the settings screen on Wi-Fi and opens the offer (latest 9.6.0). */
    private static UpdateActivity offer(Application app) throws Exception {
        Store.load();
        AppHost.login();
        Store.object("push").getAsJsonObject("latestApp").addProperty("version", "9.6.0");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        more.findViewById(R.id.update_rl).performClick();
        Intent offer = AppHost.nextStarted(10000);
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
    }

    @Test
    public void anOlderAppIsOfferedTheLatestVersion() throws Exception {
        UpdateActivity update = offer(AppHost.start());
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "发现新版本"));
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "1.优化听单体验\n2.修复已知问题"));
        update.findViewById(R.id.btCancel).performClick();
        assertTrue(update.isFinishing());
    }

    /** "Update now" downloads the APK from the static host in full, then "install" hands that file to the installer. */
    @Test
    public void theUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        Application app = AppHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateActivity update = offer(app);
        update.findViewById(R.id.btOk).performClick();
        View install = update.findViewById(R.id.install_new_program);
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return install.getVisibility() == View.VISIBLE;
        }, 10000);
        install.performClick();
        Intent prompt = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, prompt.getAction());
        assertEquals("application/vnd.android.package-archive", prompt.getType());
        try (ZipFile apk = new ZipFile(new File(TempFile.INSTANCE.getRootFile(), prompt.getData().getLastPathSegment()))) {
            assertEquals("9.6.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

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
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.filepath.TempFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.Store;

/** A37: an older app asks the server for updates (settings screen, on Wi-Fi), is offered the latest version and downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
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
        AppHost.tap(more.findViewById(R.id.update_rl));
        Intent offer = AppHost.nextStarted(10000);
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
    }

    @Test
    public void anOlderAppIsOfferedTheLatestVersion() throws Exception {
        UpdateActivity update = offer(AppHost.start());
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "发现新版本"));
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "1.优化听单体验\n2.修复已知问题"));
        AppHost.tap(update.findViewById(R.id.btCancel));
        assertTrue(update.isFinishing());
    }

    /** "Update now" downloads the APK from the static host in full, showing its progress, then "install" hands that file to the installer. */
    @Test
    public void theUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        Application app = AppHost.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateActivity update = offer(app);
        AppHost.tap(update.findViewById(R.id.btOk));
        assertEquals(View.VISIBLE, update.findViewById(R.id.progressbar_ll).getVisibility());
        assertEquals("正在下载", ((TextView) update.findViewById(R.id.btOk)).getText().toString());
        View install = update.findViewById(R.id.install_new_program);
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return install.getVisibility() == View.VISIBLE;
        }, 10000);
        AppHost.tap(install);
        Intent prompt = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, prompt.getAction());
        assertEquals("application/vnd.android.package-archive", prompt.getType());
        try (ZipFile apk = new ZipFile(new File(TempFile.INSTANCE.getRootFile(), prompt.getData().getLastPathSegment()))) {
            assertEquals("9.6.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}

/*
 * Checks the update offer shown from the More screen once Store marks 9.6.0 as the latest version,
 * which makes the running app the older one. The more helper starts the app, resets Store, logs
 * in, sets the network type and drains the screens login started; offer then taps the update row
 * and builds the screen it starts. On Wi-Fi the offer opens at once; on mobile data a dialog must
 * be answered first. The download test runs the download with the main looper's clock pushed
 * forward and checks the installer intent and the file it names.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.Store;

/**
 * A37: an older app asks the server for updates from More and is offered the latest version: on Wi-Fi at
 * once, on mobile data after the dialog's 确定; it downloads it and offers the install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Test
    public void anOlderAppIsOfferedTheLatestVersion() throws Exception {
        // On Wi-Fi no question is asked, so offer gets the update screen directly from the row
        // tap.
        UpdateActivity update = offer(more(ConnectivityManager.TYPE_WIFI));
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "发现新版本"));
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "1.优化听单体验\n2.修复已知问题"));
        // Cancelling the offer closes its screen.
        AppHost.tap(update.findViewById(R.id.btCancel));
        assertTrue(update.isFinishing());
    }

    @Test
    public void offMobileDataTheUpdateStartsFromTheButtonThatSaysOk() throws Exception {
        AppHost.tap(more(ConnectivityManager.TYPE_MOBILE).findViewById(R.id.update_rl));
        // On mobile data a dialog comes first; the wait is for the latest dialog to be showing, up
        // to 10 s.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("取消", ((Button) ask.findViewById(R.id.btn_ok)).getText().toString());
        // Buttons are picked by their text, not their ids: here btn_cancel carries 确定, and that is
        // the one tapped to go on.
        Button ok = ask.findViewById(R.id.btn_cancel);
        assertEquals("确定", ok.getText().toString());
        AppHost.tap(ok);
        assertEquals(UpdateActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
    }

    /** "Update now" downloads the APK from the static host in full, showing its progress, then "install" hands that file to the installer. */
    @Test
    public void theUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        MoreActivity more = more(ConnectivityManager.TYPE_WIFI);
        // Mounted external storage and the write permission are set before the offer opens, so the
        // download has a place to write the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(more.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateActivity update = offer(more);
        AppHost.tap(update.findViewById(R.id.btOk));
        // While downloading, the progress row is shown and the start button's text changes to
        // 正在下载.
        assertEquals(View.VISIBLE, update.findViewById(R.id.progressbar_ll).getVisibility());
        assertEquals("正在下载", ((TextView) update.findViewById(R.id.btOk)).getText().toString());
        View install = update.findViewById(R.id.install_new_program);
        AppHost.waitFor(() -> {
            // Each poll moves the main looper's clock on by one second, so timed progress steps
            // can run; together with the 10 s limit the download must finish within those polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return install.getVisibility() == View.VISIBLE;
        }, 10000);
        AppHost.tap(install);
        Intent prompt = AppHost.nextStarted(1000);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, prompt.getAction());
        assertEquals("application/vnd.android.package-archive", prompt.getType());
        // The installer's data names the file by its last path segment under TempFile's root.
        // ZipFile can only open an archive whose central directory, at its end, is present, so
        // reading version.txt as 9.6.0 shows the file arrived whole.
        try (ZipFile apk = new ZipFile(new File(TempFile.INSTANCE.getRootFile(), prompt.getData().getLastPathSegment()))) {
            assertEquals("9.6.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The More screen of a logged-in older app (latest version 9.6.0), on the given network. */
    private static MoreActivity more(int network) throws Exception {
        Application app = AppHost.start();
        // Store is reset for every call, so changes made by one test do not reach the next.
        Store.load();
        AppHost.login();
        // The latest version set here is what makes the running app count as older.
        Store.object("push").getAsJsonObject("latestApp").addProperty("version", "9.6.0");
        // The connected network's type, Wi-Fi or mobile, is what decides whether the offer asks
        // first.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Drains every activity started so far, so the next nextStarted call sees only what the
        // update row starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return more;
    }

    /** Asks for updates from More and opens the offer. */
    private static UpdateActivity offer(MoreActivity more) throws Exception {
        AppHost.tap(more.findViewById(R.id.update_rl));
        Intent offer = AppHost.nextStarted(10000);
        // Fails fast if the row started anything other than the update screen.
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
    }
}

package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.Store;

/** A37: an older app asks the server for updates (settings screen, on Wi-Fi) and is offered the latest version. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Test
    public void anOlderAppIsOfferedTheLatestVersion() throws Exception {
        Application app = AppHost.start();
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
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "发现新版本"));
        assertNotNull(AppHost.find(update.getWindow().getDecorView(), "1.优化听单体验\n2.修复已知问题"));
        AppHost.tap(update.findViewById(R.id.btCancel));
        assertTrue(update.isFinishing());
    }
}

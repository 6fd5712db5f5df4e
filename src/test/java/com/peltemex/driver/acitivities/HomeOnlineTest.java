/*
 * Builds HomeActivity after login and checks three things. The online button switches between "出车"
 * and "收车" and changes the driver's online flag in the Store. The home logs the websocket in,
 * counted by WsGate. Face check, exam and a locked account keep the driver offline. Each gate is
 * turned on by a property set on the Store's driver object before the button is tapped. The home
 * is torn down through the full lifecycle after each test.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.views.face.FaceDetectActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;
import standin.server.WsGate;

/** Going online and offline from the home screen, and the branches that keep a driver offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeOnlineTest {
    /**
     * The Store's own driver object: properties set on it here change what the app gets back, and
     * its "online" flag is read to check the result.
     */
    private JsonObject driver;
    private TextView button;
    /**
     * The login count taken before the home is built, so only a login made by the home satisfies
     * homeLogsTheWebsocketIn.
     */
    private int loginsBefore;
    private ActivityController<HomeActivity> home;

    @Before
    public void openHome() throws Exception {
        AppHost.start();
        Store.load();
        driver = Store.object("driver");
        AppHost.login();
        loginsBefore = WsGate.logins();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        button = home.get().findViewById(R.id.home_online_btn);
        // "出车" shows that the home has loaded with the driver offline, which every test assumes at
        // its start.
        AppHost.waitFor(() -> "出车".contentEquals(button.getText()), 10000);
    }

    /** Ended as the system would, so that nothing of it runs into the next test's start. */
    @After
    public void closeHome() {
        home.pause().stop().destroy();
    }

    @Test
    public void homeLogsTheWebsocketIn() throws Exception {
        AppHost.waitFor(() -> WsGate.logins() > loginsBefore, 10000);
    }

    @Test
    public void goingOnlineAndOfflineChangesTheStatusAtTheServerAndOnScreen() throws Exception {
        AppHost.tap(button);
        AppHost.waitFor(() -> "收车".contentEquals(button.getText()), 10000);
        assertEquals(1, driver.get("online").getAsInt());
        AppHost.tap(button);
        AppHost.waitFor(() -> "出车".contentEquals(button.getText()), 10000);
        assertEquals(0, driver.get("online").getAsInt());
    }

    @Test
    public void faceCheckExamAndRefusalKeepTheDriverOffline() throws Exception {
        driver.addProperty("faceCheckDue", 1);
        AppHost.tap(button);
        AppHost.waitFor(() -> shown("开始听单") != null, 10000);
        // Dismissing the dialog keeps a stale one from satisfying the next gate's wait through
        // shown().
        ShadowDialog.getLatestDialog().dismiss();

        // The previous flag is cleared so that only the exam gate applies.
        driver.addProperty("faceCheckDue", 0);
        driver.addProperty("examDue", 1);
        AppHost.tap(button);
        AppHost.waitFor(() -> shown("您有待完成的培训考试，完成后才能听单") != null, 10000);
        ShadowDialog.getLatestDialog().dismiss();

        driver.addProperty("examDue", 0);
        driver.addProperty("locked", 1);
        AppHost.tap(button);
        // A locked account gets only a toast; the button keeps "出车" and the flag stays 0.
        AppHost.waitFor(() -> "您的账号已被限制听单，请联系客服".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("出车", button.getText().toString());
        assertEquals(0, driver.get("online").getAsInt());
    }

    @Test
    public void aRetryAfterAFailedFaceCheckAsksTheServerAgain() throws Exception {
        driver.addProperty("faceCheckDue", 1);
        // Every intent already started is popped, so the later nextStarted calls return the face
        // screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // skip what the login opened
        }
        AppHost.tap(button);
        AppHost.waitFor(() -> shown("开始听单") != null, 10000);
        AppHost.tap(shown("开始听单"));
        FaceDetectActivity face = Robolectric.buildActivity(FaceDetectActivity.class, AppHost.nextStarted(1000)).setup().get();
        // the face SDK's licence is refused: the failure page, whose 重新识别 asks the server again, which wants the check
        Activity failed = Robolectric.buildActivity(DetectResultContainerActivity.class, AppHost.nextStarted(1000)).setup().get();
        // 重新识别 on the failure page.
        AppHost.tap(failed.findViewById(R.id.btn_login_face_result));
        AppHost.waitFor(() -> shown("开始听单") != null, 10000);
        assertEquals("出车", button.getText().toString());
        assertEquals(0, driver.get("online").getAsInt());
        // behind the licence a face is captured; the server takes it and the success page goes online
        AppHost.tap(shown("开始听单"));
        face = Robolectric.buildActivity(FaceDetectActivity.class, AppHost.nextStarted(1000)).setup().get();
        AppHost.nextStarted(1000); // the refused licence's failure page again
        AppHost.faceCaptured(face);
        Intent success = AppHost.nextStarted(10000);
        // The success page is chosen by the DETECT_SUCCESS_FRAGMENT value under key_type_param2.
        assertEquals(DetectResultContainerActivity.ResultPageType.DETECT_SUCCESS_FRAGMENT, success.getSerializableExtra("key_type_param2"));
        Robolectric.buildActivity(DetectResultContainerActivity.class, success).setup();
        // The main looper clock is advanced four seconds before the wait for "收车".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppHost.waitFor(() -> "收车".contentEquals(button.getText()), 10000);
        assertEquals(1, driver.get("online").getAsInt());
    }

    /**
     * Returns the view showing the text in the latest dialog, or null when there is no dialog or
     * it is no longer showing.
     */
    private static android.view.View shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : AppHost.find(dialog.getWindow().getDecorView(), text);
    }
}

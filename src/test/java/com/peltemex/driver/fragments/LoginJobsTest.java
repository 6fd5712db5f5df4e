/*
 * Drives a new user's login screens through Robolectric against the Routes and Store server
 * classes. Each test starts AppHost and reloads Store first, then builds activities from the
 * intents AppHost.nextStarted hands back, taps their views and checks toasts, dialogs, stored
 * preferences and the login state in HLApplication. The splash screen is set up before the login
 * screen because the login intent is taken from what the splash starts. Two tests hold the
 * auto-grab reply back with Routes.autoGrabAnswer so the screen that asked for it can be destroyed
 * first, then release the latch in a finally block so a failing step cannot leave it uncounted.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.FaceCheckTipActivity;
import com.peltemex.driver.acitivities.FragmentControlActivity;
import com.peltemex.driver.acitivities.GuideActivity;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.SplashActivity;
import com.peltemex.driver.acitivities.WebActivity;
import com.peltemex.driver.utils.SettingsPrefHelper;
import com.peltemex.driver.utils.SharedPreferencesHelper;
import com.peltemex.driver.views.face.FaceDetectActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Routes;
import standin.server.Store;

/** A new user's login jobs: the guide's refusal, the splash routes, code login, face login, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs before every test, so each test starts from what AppHost.start and Store.load set up
     * rather than from what an earlier test stored.
     */
    @Before
    public void freshServer() throws Exception {
        AppHost.start();
        Store.load();
    }

    /**
     * Sets up the splash screen, takes the intent it started and builds FragmentControlActivity
     * from it, so the login screen arrives by the same route the app takes.
     */
    private static Activity loginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(FragmentControlActivity.class, AppHost.nextStarted(10000)).setup().get();
    }

    private static String expectToast(Runnable tap) throws Exception {
        // The reset comes first so a toast left over from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        tap.run();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void declinedPolicyClosesAndAsksAgainWhileConsentGoesStraightOn() throws Exception {
        // The decline button on the policy dialog must finish the guide, leave the policy status
        // at something other than 1, and start no screen.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AppHost.tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意并退出"));
        assertTrue(guide.isFinishing());
        assertNotEquals("1", SharedPreferencesHelper.getPolicyStatus());
        // A null here means the decline started nothing at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The second guide is built only after consent and a false KEY_SHOW_VAPAGER flag are
        // stored, and it must then start SplashActivity next.
        SharedPreferencesHelper.setPolicyStatus("1");
        SharedPreferencesHelper.setPageStringValue(SettingsPrefHelper.KEY_SHOW_VAPAGER, false);
        Robolectric.buildActivity(GuideActivity.class).setup();
        assertEquals(SplashActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void codeLoginStoresTheDriverAndOpensHome() throws Exception {
        // The asserts check that driver id 10086 reached the application's user info and that
        // HomeActivity is the next screen started.
        AppHost.login();
        assertEquals("10086", HLApplication.getInstance().getUserInfoModel().getDriverId());
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
        // a stored driver goes from the splash screen, with its version label, straight home
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("版本:V9.5.8", ((TextView) splash.findViewById(R.id.text_version)).getText().toString());
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(10000).getComponent().getClassName());
    }

    @Test
    public void autoGrabSettingsAnsweredAfterTheLoginScreenClosesAreStillStored() throws Exception {
        // A fresh latch of count 1 is installed before login so Routes can hold the auto-grab
        // reply until the countDown in the finally block.
        Routes.autoGrabAnswer = new CountDownLatch(1);
        try {
            ActivityController<FragmentControlActivity> login = AppHost.login();
            assertTrue(login.get().isFinishing());
            // the system destroys the finished login screen while the auto-grab answer is on its way
            login.pause().stop().destroy();
        } finally {
            Routes.autoGrabAnswer.countDown();
        }
        // Passes only if the reply, released after the login screen was destroyed, still writes
        // the grab_address_km key into the auto-order settings.
        AppHost.waitFor(() -> SettingsPrefHelper.readAutoOrderSet().contains("grab_address_km"), 10000);
    }

    @Test
    public void loginChecksTheAgreementThePhoneAndTheCode() throws Exception {
        // The bad inputs are tried in order on one screen: no phone, a six-digit phone, a phone
        // with leading text, then submit without the agreement checked. Each one must show its own
        // toast.
        Activity login = loginScreen();
        EditText phone = login.findViewById(R.id.txtPhone);
        assertEquals(login.getString(R.string.name_empty), expectToast(() -> AppHost.tap(login.findViewById(R.id.txtSmsCodeTitle))));
        // A number this short must be refused before any voice code is requested.
        phone.setText("138000");
        assertEquals(login.getString(R.string.error_phone_number), expectToast(() -> AppHost.tap(login.findViewById(R.id.txtsendVoice))));
        // Text before the digits must also fail the number check.
        phone.setText("电话057112345678");
        assertEquals(login.getString(R.string.error_phone_number), expectToast(() -> AppHost.tap(login.findViewById(R.id.txtsendVoice))));
        assertEquals(login.getString(R.string.deny_use_agreement_toast), expectToast(() -> AppHost.tap(login.findViewById(R.id.btn_submit))));

        phone.setText(AppHost.PHONE);
        AppHost.tap(login.findViewById(R.id.txtsendVoice));
        // Any shown dialog counts, not only the latest, as long as its tv_send_voice view holds
        // the placed-call notice.
        AppHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_send_voice) != null
                && "语音验证码已拨出，请注意接听".contentEquals(((TextView) d.findViewById(R.id.tv_send_voice)).getText())), 10000);
        // Being present in the dialog is not enough; AppHost.wholeOnScreen must also hold for the
        // notice's view.
        assertTrue(AppHost.wholeOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_voice)));
        // The code Routes issued is read back so the entered code surely differs: 111111 if 000000
        // was issued, otherwise 000000.
        String issued = Routes.smsCode(AppHost.PHONE);
        ((EditText) login.findViewById(R.id.txtSmsCode)).setText(issued.equals("000000") ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.cbArgee)).setChecked(true);
        // With the agreement checked and a wrong code, submit must show the wrong-code toast and
        // leave the driver logged out.
        assertEquals("验证码错误", expectToast(() -> AppHost.tap(login.findViewById(R.id.btn_submit))));
        assertFalse(HLApplication.getInstance().loggedIn());
    }

    @Test
    public void faceLoginFromThePhoneCheckThroughTheDetectionResultToHome() throws Exception {
        // driver_login_type 1 is stored in the config before the login screen is built, and the
        // test then drives the face-login form's views.
        Store.object("config").addProperty("driver_login_type", "1");
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.mPhoneNumEt)).setText("13900000000");
        ((CheckBox) login.findViewById(R.id.mLoginFaceAgreeCb)).setChecked(true);
        // A phone number with no driver in Store must be refused with the unregistered-number
        // toast.
        assertEquals("该手机号未注册司机账号", expectToast(() -> AppHost.tap(login.findViewById(R.id.mLoginFaceSubmitBtn))));
        ((EditText) login.findViewById(R.id.mPhoneNumEt)).setText(AppHost.PHONE);
        AppHost.tap(login.findViewById(R.id.mLoginFaceSubmitBtn));
        Activity tip = Robolectric.buildActivity(FaceCheckTipActivity.class, AppHost.nextStarted(10000)).setup().get();
        ((CheckBox) tip.findViewById(R.id.mLoginCameraAgreeCb)).setChecked(true);
        AppHost.tap(tip.findViewById(R.id.mLoginCameraSubmit));
        // the camera prompt's 好的 asks the system, which grants it
        AppHost.tap(AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的"));
        // The grant is made in the shadow application, then the last request's code and
        // permissions are fed back through onRequestPermissionsResult as the system would deliver
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(tip).getLastRequestedPermission();
        tip.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent detect = AppHost.nextStarted(1000);
        // The detection screen must be told through key_type_param2 that it was opened from login.
        assertEquals("type_from_login", detect.getStringExtra("key_type_param2"));
        ActivityController<FaceDetectActivity> faceScreen = Robolectric.buildActivity(FaceDetectActivity.class, detect).setup();
        FaceDetectActivity face = faceScreen.get();

        // the face SDK's licence is refused: the login's failure page, whose button opens the code login
        Intent refused = AppHost.nextStarted(1000);
        // The failure page intent must carry DETECT_FAILED_FRAGMENT as its page type.
        assertEquals(DetectResultContainerActivity.ResultPageType.DETECT_FAILED_FRAGMENT, refused.getSerializableExtra("key_type_param2"));
        Activity refusedPage = Robolectric.buildActivity(DetectResultContainerActivity.class, refused).setup().get();
        assertEquals(refusedPage.getString(R.string.face_detected_result_failed_txt),
                ((TextView) refusedPage.findViewById(R.id.tv_face_detect_result)).getText().toString());
        TextView toCodeLogin = refusedPage.findViewById(R.id.btn_login_face_result);
        assertEquals("使用验证码登录", toCodeLogin.getText().toString());
        AppHost.tap(toCodeLogin);
        Intent codeLogin = AppHost.nextStarted(1000);
        assertEquals(FragmentControlActivity.class.getName(), codeLogin.getComponent().getClassName());
        // The code-login intent must name LoginFragment's extra name and carry sourceType 1 inside
        // the extra2 bundle.
        assertEquals(FragmentCommandMap.getFramentExtraName(LoginFragment.class), codeLogin.getStringExtra("fragment_extral_name"));
        assertEquals("1", codeLogin.getBundleExtra("extra2").getString("sourceType"));

        // behind the licence: the detection's best photo is uploaded and the stand-in logs the driver in
        Routes.autoGrabAnswer = new CountDownLatch(1);
        // success is declared outside the try but assigned inside it, so the latch is still
        // counted down if no screen starts.
        Intent success;
        try {
            AppHost.faceCaptured(face);
            success = AppHost.nextStarted(10000);
            // the closed face screen is destroyed while the auto-grab answer is on its way
            faceScreen.pause().stop().destroy();
        } finally {
            Routes.autoGrabAnswer.countDown();
        }
        // The success intent nests its page type in a Bundle under key_type_param1.
        assertEquals("type_success_login", ((Bundle) success.getParcelableExtra("key_type_param1")).getString("key_type_param2"));
        assertTrue(HLApplication.getInstance().loggedIn());
        AppHost.waitFor(() -> SettingsPrefHelper.readAutoOrderSet().contains("grab_address_km"), 10000);
        Robolectric.buildActivity(DetectResultContainerActivity.class, success).setup();
        // Three seconds of main-looper time let any delayed step of the success page run before
        // HomeActivity is expected as the next screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), AppHost.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void termsAndPrivacyOpenInTheWebScreenAndPrivacyCanBeRevoked() throws Exception {
        Activity login = loginScreen();
        AppHost.tap(login.findViewById(R.id.txtArgee));
        // The terms link must open WebActivity loading the terms page, and that page must offer no
        // revoke button.
        WebActivity terms = Robolectric.buildActivity(WebActivity.class, AppHost.nextStarted(1000)).setup().get();
        assertEquals("https://car.example/CarDriver/page/terms/terms.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
        assertNull(AppHost.find(terms.getWindow().getDecorView(), "撤销"));

        Intent privacy = new Intent(login, WebActivity.class).putExtra("extra_url", "https://docs.example/faq/policyagreement/privacypolicy.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        // Status 1 is stored before the tap so that the revoke can be seen to turn it into 0.
        SharedPreferencesHelper.setPolicyStatus("1");
        AppHost.tap(AppHost.find(page.getWindow().getDecorView(), "撤销"));
        assertEquals("0", SharedPreferencesHelper.getPolicyStatus());
    }
}

/*
 * Side-menu flows that need a photo: avatar, mask and disinfection clock-ins, phone change and
 * transport certificate. Before each test the home is opened through MenuHost, camera and storage
 * permissions are granted, and a camera activity is registered for ACTION_IMAGE_CAPTURE so capture
 * intents resolve. Photos arrive in two ways. pickPhoto answers an album request with a file path
 * under "picker_result". takePhoto writes a JPEG to the Uri the screen prepared and answers
 * RESULT_OK. drain() clears intents already started, so nextStarted returns the one the step
 * caused. Uploads are checked in the Store by the UPLOADED prefix.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.HLApplication;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.filepath.PicturesFile;
import com.peltemex.driver.leftmenu.divierinfo.DriverPreviewActivity;
import com.peltemex.driver.leftmenu.divierinfo.UpdateDriverPhoneSucessActivity;
import com.peltemex.driver.views.WeelView.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import standin.server.MenuRoutes;
import standin.server.Store;

/** Side-menu jobs that take a photo the driver picks or takes: avatar (B103), mask and disinfection clock-ins (A53), phone change (B92), certificate (B105). */
@RunWith(RobolectricTestRunner.class)
public class MenuPhotoTest {
    /**
     * Every uploaded file's URL in the Store must start with this prefix.
     */
    private static final String UPLOADED = "https://static.driverapp.example/upload/";
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = MenuHost.openHome();
        // Granted up front so the flows reach the camera and album without a prompt;
        // cameraRefusedOnceIsAskedForAgain takes the camera permission back.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a camera app answers ACTION_IMAGE_CAPTURE
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity plus a DEFAULT-category filter, so a capture intent has something
        // to resolve to.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    @Test
    public void pickedAvatarIsCroppedUploadedAndWaitsForReview() throws Exception {
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        MenuHost.click(profile, "#upload_head");
        // Clears earlier starts, so the next started intent is the gallery the dialog opens.
        drain();
        for (String words : new String[] {"拍照", "从相册选择"}) { // on the dialog's box, not over the profile
            assertTrue(words, AppHost.wholeOnScreen(MenuHost.dialogShows(words)));
        }
        AppHost.tap(MenuHost.dialogShows("#bt_photo_album"));
        Intent gallery = AppHost.nextStarted(10000);
        // A 64x48 landscape JPEG in the app's files directory.
        File photo = jpeg(new File(profile.getFilesDir(), "avatar.jpg"), 64, 48);
        // Answering the gallery with the file's Uri starts the crop preview, whose intent is
        // captured next.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toPreview = AppHost.nextStarted(10000);
        // a picked file that is no photo gives no crop, and a crop with nowhere to be saved goes
        // no further: either way the wait closes and the button takes another tap
        File note = new File(profile.getFilesDir(), "note.txt");
        Files.write(note.toPath(), "no photo".getBytes());
        // A copy of the preview intent pointing at a text file.
        MenuHost.click(MenuHost.open(new Intent(toPreview).setData(Uri.fromFile(note))), "#action_button");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        DriverPreviewActivity preview = (DriverPreviewActivity) MenuHost.open(toPreview);
        File pictures = PicturesFile.INSTANCE.getRootFile();
        File away = new File(pictures.getPath() + ".away");
        // With the pictures root renamed away the crop has nowhere to be saved; it is renamed back
        // right after the tap.
        assertTrue(pictures.renameTo(away));
        MenuHost.click(preview, "#action_button");
        assertTrue(away.renameTo(pictures));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(preview.findViewById(R.id.action_button).isEnabled());

        // The third tap, with a real photo and the pictures root in place.
        MenuHost.click(preview, "#action_button");
        // the crop is saved and handed to the media scanner, whose answer starts the upload
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        String cropped = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(cropped.endsWith(".jpg"));
        // Calls the upload with the cropped path, as the scanner's answer would.
        preview.DriverAvatarUpload(cropped);
        AppHost.waitFor(preview::isFinishing, 10000);
        // The preview returns result code 1000 to the profile.
        assertEquals(1000, shadowOf(preview).getResultCode());

        JsonObject driver = Store.object("driver");
        // Status 2 is the pending review that the profile shows as "审核中", and the app's user info
        // takes the new avatar URL.
        assertEquals(2, driver.get("avatarStatus").getAsInt());
        assertEquals(driver.get("avatar").getAsString(), HLApplication.getInstance().getUserInfoModel().getAvatar());
        MenuHost.shows(profile, "审核中");
    }

    @Test
    public void cameraRefusedOnceIsAskedForAgain() throws Exception {
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Activity profile = MenuHost.tap(home, "#driverInfoLayout");
        MenuHost.click(profile, "#upload_head");
        AppHost.tap(MenuHost.dialogShows("#tv_system_selection"));
        AppHost.tap(MenuHost.dialogShows("#tv_grant"));
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AppHost.tap(MenuHost.dialogShows("#tv_grant"));
        // A new request code shows the permission was asked again after the first denial.
        assertNotEquals(asked.requestCode, shadowOf(profile).getLastRequestedPermission().requestCode);
    }

    @Test
    public void maskClockInUploadsTheCameraPhoto() throws Exception {
        Activity main = MenuHost.tap(home, "#punch");
        MenuHost.shows(main, "#mask");
        Activity mask = MenuHost.tap(main, "#mask");
        Intent capture = MenuHost.tapFor(mask, "#iv_upload");
        // The photo is written to the Uri the mask screen prepared.
        takePhoto(mask, capture, ((PunchMaskActivity) mask).getUri());

        assertEquals(PunchSuccessActivity.class.getName(), MenuHost.tapFor(mask, "#commit").getComponent().getClassName());
        JsonObject record = records().get(0).getAsJsonObject();
        // Mask clock-ins are stored as type "2" and disinfection as "3", each with the uploaded
        // URL as its value.
        assertEquals("2", record.get("type").getAsString());
        assertTrue(record.get("value").getAsString().startsWith(UPLOADED));
        MenuHost.shows(MenuHost.tap(home, "#punch"), "已打卡");
    }

    @Test
    public void newInsurancePhotoIsUploadedAndShownInThePreview() throws Exception {
        Activity insurance = MenuHost.tap(MenuHost.tap(home, "#driverInfoLayout"), "#iv_secure_id");
        Activity change = MenuHost.tap(insurance, "#submitBtn");
        MenuHost.click(change, "#reUploadJqxBtn");
        drain();
        AppHost.tap(MenuHost.dialogShows("#select_phone_album_ll"));
        Intent album = AppHost.nextStarted(10000);
        // A 48x64 portrait photo; the last assertion relies on its width being less than its
        // height.
        File photo = jpeg(new File(change.getCacheDir(), "jqx.jpg"), 48, 64);
        shadowOf(change).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Activity updated = MenuHost.tap(change, "#submitBtn");
        assertTrue(Store.object("menu").getAsJsonObject("insurance").get("insuranceTimeUrl").getAsString().startsWith(UPLOADED));
        ImageView picture = updated.findViewById(R.id.jqxImage);
        MenuHost.waitTimed(() -> picture.getDrawable() != null, 10000);
        ImageView preview = MenuHost.tap(updated, "#jqxImage").findViewById(R.id.imageView);
        MenuHost.waitTimed(() -> preview.getDrawable() != null, 10000);
        // the portrait photo uploaded, not the stand-in's plain landscape picture
        assertTrue(preview.getDrawable().getIntrinsicWidth() < preview.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void disinfectionNeedsAPhotoAndSendsEachOneTaken() throws Exception {
        Activity main = MenuHost.tap(home, "#punch");
        MenuHost.shows(main, "#disinfect");
        Activity disinfect = MenuHost.tap(main, "#disinfect");
        MenuHost.click(disinfect, "#commit");
        MenuHost.toast("请上传照片");
        assertEquals(0, records().size());

        GridView grid = disinfect.findViewById(R.id.gridview);
        // Before any photo the grid has one cell and after one photo it has two, so the wait
        // expects i + 1 cells.
        for (int i = 0; i < 2; i++) {
            // the grid has laid out its cells anew: the last one takes the next photo
            int cells = i + 1;
            MenuHost.waitTimed(() -> grid.getChildCount() == cells, 10000);
            Intent capture = MenuHost.tapFor(disinfect, "#iv_icon");
            takePhoto(disinfect, capture, ((PunchDisinfectActivity) disinfect).getUri());
        }
        assertEquals(PunchSuccessActivity.class.getName(), MenuHost.tapFor(disinfect, "#commit").getComponent().getClassName());
        JsonObject record = records().get(0).getAsJsonObject();
        assertEquals("3", record.get("type").getAsString());
        // The value joins the uploaded URLs with commas: two photos give two parts.
        String[] photos = record.get("value").getAsString().split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[1].startsWith(UPLOADED));
    }

    @Test
    public void phoneChangeNeedsAnIdPhotoAndTheCodeSentToTheNewNumber() throws Exception {
        Activity change = MenuHost.tap(MenuHost.tap(home, "#driverInfoLayout"), "#update_phone_image");
        ((EditText) change.findViewById(R.id.update_phone_et)).setText("13900001111");
        // Waits until the toast confirms that the code was sent.
        MenuHost.clickForToast(change, "#get_update_phone", "验证码已发送");
        ((EditText) change.findViewById(R.id.update_phone_verificatio_et)).setText(MenuRoutes.code("newPhone"));
        MenuHost.click(change, "#update_phone_button_commit");
        // Commit is refused until an ID photo is chosen.
        MenuHost.toast("请选择图片后再提交");

        GridView grid = change.findViewById(R.id.grid_view);
        // Before any photo the grid has one cell, which opens the source dialog.
        MenuHost.waitTimed(() -> grid.getChildCount() == 1, 10000);
        AppHost.tapItem(grid, 0);
        pickPhoto(change, "idcard.jpg");

        Intent done = MenuHost.tapFor(change, "#update_phone_button_commit");
        assertEquals(UpdateDriverPhoneSucessActivity.class.getName(), done.getComponent().getClassName());
        MenuHost.shows(MenuHost.open(done), "手机号修改申请已提交，请等待审核");
        JsonObject driver = Store.object("driver");
        assertEquals("13900001111", driver.get("applyNewPhone").getAsString());
        assertTrue(driver.get("applyPhoneImgs").getAsString().startsWith(UPLOADED));
    }

    @Test
    public void transportCertificateIsSentWithItsPhotosAndAwaitsReview() throws Exception {
        Activity cert = MenuHost.tap(MenuHost.tap(home, "#driverInfoLayout"), "#netWorkCarTransportTv");
        MenuHost.click(cert, "#uploadPhotoBn");
        pickPhoto(cert, "original.jpg");
        MenuHost.click(cert, "#uploadCertificateInformationPhotoBn");
        pickPhoto(cert, "info.jpg");
        typeIn(cert, "#ertificates_number_et", "330100123456");
        typeIn(cert, "#certifying_authority_et", "杭州市交通运输局");
        typeIn(cert, "#carOwnerEt", "王师傅");
        MenuHost.click(cert, "#initial_collection_date_et");
        // The initial collection date is committed as the dialog opens it.
        AppHost.tap(MenuHost.dialogShows("#btn_dialog_commit"));
        MenuHost.click(cert, "#dueDateEt");
        Dialog due = ShadowDialog.getLatestDialog();
        ((WheelView<?>) due.findViewById(R.id.year_wheel)).setSelection(3);
        AppHost.waitFor(() -> true, 1000);
        AppHost.tap(due.findViewById(R.id.btn_dialog_commit));
        assertTrue(cert.findViewById(R.id.submitBtn).isEnabled());

        Intent query = MenuHost.tapFor(cert, "#submitBtn");
        // Type 1 matches the key "1" under which the certificate is stored.
        assertEquals(1, query.getIntExtra("type", -1));
        MenuHost.shows(MenuHost.open(query), "认证审核中");
        JsonObject cred = Store.object("menu").getAsJsonObject("creds").getAsJsonObject("1");
        assertEquals("330100123456", cred.get("credNo").getAsString());
        assertEquals("王师傅", cred.get("carOwner").getAsString());
        assertTrue(cred.get("originalPicUrl").getAsString().startsWith(UPLOADED));
        assertTrue(cred.get("infoPicUrl").getAsString().startsWith(UPLOADED));
    }

    /** The source dialog's album, and the album's answer. */
    private static void pickPhoto(Activity screen, String name) throws Exception {
        // Clears earlier starts, so the next started intent is the album's.
        drain();
        AppHost.tap(MenuHost.dialogShows("#select_phone_album_ll"));
        Intent album = AppHost.nextStarted(10000);
        File photo = jpeg(new File(screen.getCacheDir(), name), 64, 48);
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
    }

    /** The field's prompt dialog, typed in and confirmed. */
    private static void typeIn(Activity screen, String field, String text) throws Exception {
        MenuHost.click(screen, field);
        ((EditText) MenuHost.dialogShows("#net_work_car_cettification_et")).setText(text);
        AppHost.tap(MenuHost.dialogShows("#net_work_car_cettification_confirm"));
    }

    /** The camera app writes the photo to the file the screen prepared and answers RESULT_OK. */
    private static void takePhoto(Activity screen, Intent capture, Uri file) throws Exception {
        // Checks that the screen asked the camera before answering it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A portrait photo written to the path behind the screen's Uri.
        jpeg(new File(file.getPath()), 48, 64);
        // The result carries no data; the photo is already in the prepared file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /**
     * Creates the parent folders, fills a bitmap with a single colour and writes it as a JPEG at
     * quality 90. It returns the same file so calls can be chained.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void drain() {
        // Pops each queued started intent until none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not this step's
        }
    }

    private static JsonArray records() {
        return Store.object("menu").getAsJsonObject("health").getAsJsonArray("records");
    }
}

/*
 * Exercises the customer-service screens under Robolectric against the live Store appeal object.
 * Tests read that object to see what the app submitted, and some edit it to change what the next
 * screen shows. Setup loads the Store, logs in and builds the home activity. Screens started by a
 * tap are caught as Intents with started and built with open; others are opened straight from an
 * Intent. Order and fee-deduction appeals are filled in, confirmed in a dialog, checked in the
 * Store and followed through their history and detail pages; the push check and the course page's
 * study-time report are covered too.
 */
package com.peltemex.driver.leftmenu.customerservicecenter;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.walid.photopicker.PhotoPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Store;

/** The customer-service centre: the hub, FAQ, push check, order and fee-deduction appeals with their histories. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    /**
     * Kept so the drawer test can open the side menu on this instance.
     */
    private HomeActivity home;
    /**
     * Live Store object; tests read appeals, pushTests, deductionAppeals and studyTime from it and
     * add replies into it.
     */
    private JsonObject appeal;

    @Before
    public void openHome() throws Exception {
        AppHost.start();
        Store.load();
        appeal = Store.object("messageappeal");
        AppHost.login();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void hubOpensFromTheSideMenuWithTheTrainingBadgeAndAnswersAQuestion() throws Exception {
        // The view may not exist until the home screen finishes building, so the test waits for it
        // before opening the drawer.
        live(() -> home.findViewById(R.id.cbOnLineState) != null, 10000);
        MenuHost.openDrawer(home);
        // The side-menu entry tapped is the view with id cbOnLineState, and its tap must start the
        // hub.
        AppHost.tap(home.findViewById(R.id.cbOnLineState));
        Activity hub = open(started(CustomerServiceCenterActivity.class));
        // The badge sits in the same grid cell as the title, so it is found through the title's
        // parent; the training entry must show 2.
        live(() -> {
            View title = seek(hub.getWindow().getDecorView(), "岗前培训");
            return title != null && "2".contentEquals(((View) title.getParent()).<TextView>findViewById(R.id.self_help_grid_item_warn).getText());
        }, 10000);

        tap(hub, "常见问题");
        Activity faq = open(started(CustomerServiceCenterCommonProblemsActivity.class));
        live(() -> shows(faq, "为什么听不到新订单？"), 10000);
        tap(faq, "为什么听不到新订单？");
        Activity answer = open(started(CustomerServiceCenterQuestionAnswerActivity.class));
        live(() -> shows(answer, "请检查是否已出车、网络与定位是否正常，并在客服中心做一次推送检查。"), 10000);
    }

    @Test
    public void pushCheckReportsThePushTheWebsocketAndTheOnlineStatus() throws Exception {
        // Opened straight from an Intent, without the side menu.
        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceCenterActivity.class));
        live(() -> shows(hub, "推送检查"), 10000);
        // Clears dialogs from earlier steps so a leftover one cannot be the one searched.
        ShadowDialog.reset();
        tap(hub, "推送检查");
        live(() -> dialogView("#push_check_push_erroy") != null, 10000);
        assertEquals("正常", ((TextView) dialogView("#push_check_push_erroy")).getText().toString());
        // Exactly one recorded push test means the check sent one request.
        assertEquals(1, appeal.getAsJsonArray("pushTests").size());
        assertNotNull(dialogView("离线"));
    }

    @Test
    public void orderAppealWithAPhotoIsStoredShownAndListedInTheHistory() throws Exception {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), OrderComplaintActivity.class));
        live(() -> shows(list, "萧山国际机场"), 10000);
        tap(list, "萧山国际机场");
        Activity commit = open(started(OrderComplaintCommitActivity.class));
        AppHost.tap(commit.findViewById(R.id.rl_select_container));
        // The type picker is a PopupWindow kept in a private field, read by reflection to reach
        // its content view.
        PopupWindow types = ReflectionHelpers.getField(commit, "orderAppealSelectTypeView");
        // The types load asynchronously, so the parking-fee entry is awaited before it is tapped.
        live(() -> seek(types.getContentView(), "停车费") != null, 10000);
        tap(seek(types.getContentView(), "停车费"));
        ((EditText) commit.findViewById(R.id.sfeedback)).setText("乘客要求中途停车，停车费未计入");
        // the add-photo cell, the album (storage allowed), and the photo picker's answer (behind the gallery)
        shadowOf(commit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The add-photo cell opens a dialog whose album option starts the picker.
        AppHost.tap(commit.findViewById(R.id.complain_list_item_add_img_view));
        AppHost.tap(dialogView("#select_phone_album_ll"));
        // The picker's Intent is kept so the commit screen can be answered with a result for it.
        Intent album = started(PhotoPickerActivity.class);
        // A real 48x64 JPEG is written to the cache so the app can decode the returned path into a
        // thumbnail.
        File photo = new File(commit.getCacheDir(), "parking.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // picker_result carries the chosen paths as a string list, here a single file.
        shadowOf(commit).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        live(() -> ((ImageView) commit.findViewById(R.id.complain_list_item_img)).getDrawable() != null
                && commit.findViewById(R.id.complain_list_item_img).isShown(), 10000);
        AppHost.tap(commit.findViewById(R.id.order_complaint_commit));
        AppHost.tap(dialogView("确认"));
        // One stored appeal means the confirmation sent exactly one submission.
        live(() -> appeal.getAsJsonArray("appeals").size() == 1, 10000);
        JsonObject stored = appeal.getAsJsonArray("appeals").get(0).getAsJsonObject();
        assertEquals("202612100007", stored.get("orderId").getAsString());
        // Type 2 is what choosing the parking-fee entry sends.
        assertEquals("2", stored.get("type").getAsString());
        // The stored image is the uploaded URL, not the local cache path, so the upload finished
        // before the appeal was submitted.
        assertEquals("https://static.driverapp.example/upload/parking.jpg", stored.getAsJsonArray("appealOrderImageList").get(0).getAsString());
        Activity result = open(started(ComPlaintResultActivity.class));
        live(() -> shows(result, "乘客要求中途停车，停车费未计入"), 10000);

        // The list activity is still alive, so its history entry can be tapped after the result
        // page opened.
        AppHost.tap(list.findViewById(R.id.complaint_history_rl));
        Activity history = open(started(OrderComPlaintHistoryListActivity.class));
        live(() -> shows(history, "乘客要求中途停车，停车费未计入"), 10000);
        tap(history, "乘客要求中途停车，停车费未计入");
        Activity detail = open(started(QueryOrderAppealDetailActivity.class));
        live(() -> shows(detail, "处理中") && shows(detail, "乘客要求中途停车，停车费未计入"), 10000);
        assertTrue(shows(detail, "客服正在处理，请耐心等待"));
        // The re-appeal button stays hidden while the appeal's reply list is empty.
        assertFalse(detail.findViewById(R.id.btn_re).isShown());
        // once customer service has answered, the appeal may be made again
        JsonObject reply = new JsonObject();
        reply.addProperty("detail", "停车费已补发");
        // Adding to the stored reply array changes what the next detail request returns, with no
        // app action needed.
        stored.getAsJsonArray("reply").add(reply);
        tap(history, "乘客要求中途停车，停车费未计入");
        Activity answered = open(started(QueryOrderAppealDetailActivity.class));
        live(() -> answered.findViewById(R.id.btn_re).isShown(), 10000);
        AppHost.tap(answered.findViewById(R.id.btn_re));
        // Kept so the detail page can later be answered with a result for this Intent.
        Intent again = started(OrderComplaintCommitActivity.class);
        // made again (a new appeal, not answered yet): the reloaded detail no longer offers it
        JsonObject second = stored.deepCopy();
        second.add("reply", new JsonArray());
        appeal.getAsJsonArray("appeals").add(second);
        // RESULT_OK makes the detail page reload, and the data now holds an unanswered appeal, so
        // the button must hide.
        shadowOf(answered).receiveResult(again, Activity.RESULT_OK, null);
        live(() -> !answered.findViewById(R.id.btn_re).isShown(), 10000);
    }

    @Test
    public void feeDeductionAppealIsStoredAndShownInTheHistoryAndDetail() throws Exception {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), FeeDeductionActivity.class));
        live(() -> shows(list, "服务投诉扣款"), 10000);
        tap(list, "服务投诉扣款");
        Activity commit = open(started(OrderFreDeductionCommitActivity.class));
        ((EditText) commit.findViewById(R.id.sfeedback)).setText("该投诉与事实不符，乘客已撤回");
        AppHost.tap(commit.findViewById(R.id.order_complaint_commit));
        AppHost.tap(dialogView("确认"));
        // One stored deduction appeal means a single submission.
        live(() -> appeal.getAsJsonArray("deductionAppeals").size() == 1, 10000);
        // The stored period start ties the appeal to the deduction row that was tapped.
        assertEquals("2026-12-01", appeal.getAsJsonArray("deductionAppeals").get(0).getAsJsonObject().get("beginDateStr").getAsString());
        open(started(ComPlaintResultActivity.class));

        // The list activity is still alive, so its history entry opens the appeal history.
        AppHost.tap(list.findViewById(R.id.complaint_history_rl));
        Activity history = open(started(FeeDeductionHistoryActivity.class));
        live(() -> shows(history, "处理中"), 10000);
        tap(history, "处理中");
        Activity detail = open(started(QueryDeductionAppealDetailActivity.class));
        live(() -> shows(detail, "该投诉与事实不符，乘客已撤回"), 10000);
        // a period with no appeal: the stand-in refuses it, and the page shows no status
        Activity none = open(new Intent(RuntimeEnvironment.getApplication(), QueryDeductionAppealDetailActivity.class).putExtra("beginDate", "2026-11-01").putExtra("endDate", "2026-11-30"));
        MenuHost.toast("申诉不存在");
        // The status view stays hidden when the appeal request is refused.
        assertFalse(none.findViewById(R.id.status_details_info).isShown());
    }

    @Test
    public void coursePageReportsStudyTimeWhileItIsOpen() throws Exception {
        // as the classroom's course list opens a course (HlCrCoursesFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PelteMexCurriculumDetailsActivity.class);
        intent.putExtra("url", "https://app-pages.example/course/11");
        intent.putExtra("courseId", 11);
        intent.putExtra("courseStatus", 1);
        intent.putExtra("statusDesc", "学习中");
        Activity course = open(intent);
        // The course page hosts a third-party WebView, not android.webkit, so its page-finished
        // callback is called by hand.
        com.tencent.smtt.sdk.WebView page = course.findViewById(R.id.peltemex_curriculum_details);
        // the page engine reports the page loaded
        page.getWebViewClient().onPageFinished(page, "https://app-pages.example/course/11");
        // studyTime is keyed by the course id as a string; at least 5000 ms must be reported, and
        // the 15000 ms wait leaves room for reports while the page is open.
        live(() -> appeal.getAsJsonObject("studyTime").has("11") && appeal.getAsJsonObject("studyTime").get("11").getAsLong() >= 5000, 15000);
    }
}

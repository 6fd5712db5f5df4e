/*
 * Tests side-menu attendance features from a home screen that MenuHost opens before each test:
 * temperature clock-in and its history, leave requests and their history, and the health report
 * dialog. Outcomes are checked on screen and in the Store's "menu" object. Both clock-ins and
 * health reports land in its health "records" array, which records() returns. pick() fills the
 * two-wheel date dialog, where the first wheel is the day offset and the second is the hour.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.WheelView;
import com.peltemex.driver.views.dialog.HealthCommitedDialog;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Daily clock-in with the temperature and its history (A52, A53) and leave with its history (A54), the health report (B123), from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ClockInLeaveTest {
    /**
     * Reassigned by openHome before every test, so no test reuses another test's screen.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        home = MenuHost.openHome();
    }

    @Test
    public void temperatureClockInAsksAgainForAFeverAndIsStored() throws Exception {
        MenuHost.shows(home, "#punch");
        Activity main = MenuHost.tap(home, "#punch");
        TextView status = main.findViewById(R.id.tv_temperature);
        // Before any clock-in, the temperature status reads "未打卡".
        AppHost.waitFor(() -> "未打卡".contentEquals(status.getText()), 10000);

        Activity temperature = MenuHost.tap(main, "#temperature");
        EditText typed = temperature.findViewById(R.id.et_temperature);
        // The screen reads three digits as tenths of a degree: "365" is stored as "36.5" below, so
        // "385" is 38.5, which triggers the fever warning.
        typed.setText("385");
        MenuHost.click(temperature, "#commit");
        MenuHost.dialogShows("您的体温异常，根据防疫规定不能服务乘客，建议您及时就医，是否继续提交？");
        // Choosing 返回 abandons the submission, so no record may be stored.
        AppHost.tap(MenuHost.dialogShows("返回"));
        assertEquals(0, records().size());

        typed.setText("365");
        // tapFor returns the intent the tap started, and that intent must target
        // PunchSuccessActivity.
        assertEquals(PunchSuccessActivity.class.getName(), MenuHost.tapFor(temperature, "#commit").getComponent().getClassName());
        assertEquals("36.5", records().get(0).getAsJsonObject().get("value").getAsString());
        Activity again = MenuHost.tap(home, "#punch");
        // The reopened punch screen shows the status with the stored value and the degree sign.
        MenuHost.shows(again, "已打卡 36.5℃");
        // the temperature screen's "历史" lists it (A53)
        Activity history = MenuHost.tap(MenuHost.tap(again, "#temperature"), "历史");
        RecyclerView list = history.findViewById(R.id.rv_history);
        // The history holds exactly the one clock-in made above.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000);
    }

    @Test
    public void leaveNeedsBothTimesInOrderAndShowsInTheHistory() throws Exception {
        Activity leave = MenuHost.tap(home, "#txthol");
        MenuHost.click(leave, "#submit");
        // Submitting with no times chosen asks for the start time first.
        MenuHost.toast("请选择开始时间");

        pick(leave, "#llStart", 2, 8);
        // The start is day 2 at 08 and the end is day 1 at 18, so the end falls a day before the
        // start and is rejected.
        pick(leave, "#llEnd", 1, 18);
        MenuHost.click(leave, "#submit");
        MenuHost.toast("结束时间须晚于开始时间");

        // Day 3 at 18 is later than day 2 at 08, so this submission goes through.
        pick(leave, "#llEnd", 3, 18);
        MenuHost.click(leave, "#submit");
        MenuHost.toast("提交成功");
        // LocalDate prints as yyyy-MM-dd, so the expected start is today plus two days followed by
        // " 08:00:00".
        String start = LocalDate.now().plusDays(2) + " 08:00:00";
        assertEquals(start, Store.object("menu").getAsJsonArray("leave").get(0).getAsJsonObject().get("leaveStartTime").getAsString());

        Activity history = MenuHost.tap(leave, "历史");
        // The label and the time are separated by two spaces.
        MenuHost.shows(history, "请假开始时间  " + start);
        assertNull(AppHost.find(history.getWindow().getDecorView(), "提交时间"));
    }

    @Test
    public void healthReportNeedsEveryAnswerAndIsShownReadOnlyOnceSent() throws Exception {
        MenuHost.shows(home, "#health");
        MenuHost.click(home, "#health");
        // Submitting with no answers shows the fill-all toast and leaves the dialog open.
        AppHost.tap(MenuHost.dialogShows("#btn_positive"));
        MenuHost.toast("请全部填写后提交");
        Dialog report = ShadowDialog.getLatestDialog();
        // the fill-in dialog: no 知道了 of the read-only one, no warning before an answer
        assertFalse(report.findViewById(R.id.btn_know).isShown() || report.findViewById(R.id.tip1).isShown());
        // Three buttons are checked; the stored value below holds three answers, each equal to 1.
        for (int answer : new int[] {R.id.rb1, R.id.rb4, R.id.rb7}) {
            ((android.widget.RadioButton) report.findViewById(answer)).setChecked(true);
        }
        AppHost.tap(report.findViewById(R.id.btn_positive));
        MenuHost.toast("提交成功");
        assertEquals("{\"healthCode\":1,\"temperature\":1,\"disinfect\":1}",
                records().get(0).getAsJsonObject().get("value").getAsString());

        MenuHost.click(home, "#health");
        // Once a report is sent, the same menu entry opens the read-only HealthCommitedDialog.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HealthCommitedDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertNull(AppHost.find(sent.getWindow().getDecorView(), "4.核酸检测结果")); // none asked, none shown
        AppHost.tap(MenuHost.dialogShows("知道了"));

        // a report with the nucleic test: its date and picture are shown
        Store.object("menu").getAsJsonObject("health").addProperty("needNucleic", 1);
        records().get(0).getAsJsonObject().addProperty("value", "{\"healthCode\":1,\"temperature\":1,\"disinfect\":1,"
                + "\"nucleicStatus\":1,\"nucleicTime\":\"2026-12-17 08\",\"nucleicPicture\":\"https://static.driverapp.example/health/10086.png\"}");
        MenuHost.click(home, "#health");
        // The wait needs a dialog other than sent, because until the new one appears the latest
        // dialog is still the earlier one.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != sent && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog nucleic = ShadowDialog.getLatestDialog();
        ImageView picture = nucleic.findViewById(R.id.iv_know_icon);
        AppHost.waitFor(() -> picture.getDrawable() != null, 10000);
        // The picture is scrolled into view before its visible rectangle is checked.
        picture.requestRectangleOnScreen(new Rect(0, 0, picture.getWidth(), picture.getHeight()), true);
        assertTrue(AppHost.drawUntil(picture, () -> picture.getGlobalVisibleRect(new Rect())));
        assertEquals("2026-12-17 08", ((EditText) nucleic.findViewById(R.id.et_know_date)).getText().toString());
        assertTrue(nucleic.findViewById(R.id.et_know_date).isShown());
    }

    /** Opens the date dialog from the row and picks the day (0 = today) and hour. */
    private static void pick(Activity on, String row, int day, int hour) throws Exception {
        MenuHost.click(on, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.year_wheel)).setSelection(day);
        ((WheelView<?>) dialog.findViewById(R.id.month_wheel)).setSelection(hour);
        AppHost.waitFor(() -> true, 1000);
        AppHost.tap(dialog.findViewById(R.id.btn_dialog_commit));
    }

    /**
     * The health records array, shared by temperature, mask and disinfection clock-ins and by
     * health reports.
     */
    private static JsonArray records() {
        return Store.object("menu").getAsJsonObject("health").getAsJsonArray("records");
    }
}

/*
 * Tests what the customer-service entries and an invitation deep link open, with Robolectric. Each
 * test starts from the home screen that MenuHost.openHome opens. A screen is either built directly
 * with a plain intent through start, or taken from the next intent the app started. Assertions
 * read view text, started intents and the JSON that Store holds, and some tests change Store
 * before opening a screen so that the screen loads the changed data.
 */
package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.ActivityDriverHelp;
import com.peltemex.driver.acitivities.DetectResultContainerActivity;
import com.peltemex.driver.acitivities.HlPreWorkListActivity;
import com.peltemex.driver.acitivities.WebActivity;
import com.peltemex.driver.bonuspool.ActivityBonus;
import com.peltemex.driver.utils.HLCarLinkManager;
import com.peltemex.driver.views.widget.HlWebView;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/**
 * What the customer service centre's entries open (started as it starts them), and dispatch's
 * invitation link: classroom and exams (A57, A58), pre-job training (A59), notices (A60), reward
 * tasks (A55, A56), invitations (B121).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    /**
     * Runs before every test, so each test begins logged in on the home screen.
     */
    @Before
    public void openHome() throws Exception {
        MenuHost.openHome();
    }

    /**
     * A bare intent with no extras is how these screens are opened in these tests. setup() takes
     * the activity through to resumed and visible.
     */
    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void classroomShowsCoursesAndAnExamShowsItsScore() throws Exception {
        // The activity is passed null, and it starts the classroom page through an intent that is
        // picked up on the next line.
        DetectResultContainerActivity.startA(null, DetectResultContainerActivity.ResultPageType.CLASSROOM_FRAGMENT);
        Activity classroom = MenuHost.open(AppHost.nextStarted(10000));
        Activity courses = MenuHost.tap(classroom, "安全驾驶");
        MenuHost.shows(courses, "未学习");
        MenuHost.shows(courses, "夜间行车");
        // the course opens at its own page (the app joins its parameters to the query), which is served
        String page = ((WebView) MenuHost.tap(courses, "夜间行车").findViewById(R.id.peltemex_curriculum_details)).getUrl();
        // Only the prefix is compared, because the parameters appended after "id=12&" are not
        // fixed.
        assertTrue(page, page.startsWith("https://service.driverapp.example/CarDriver/page/course/12.html?id=12&"));
        // Fetching the URL proves the page is really served and is the course that was tapped.
        assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("<h1>夜间行车</h1>"));
        Activity papers = MenuHost.tap(classroom, "#mExamBtn");
        MenuHost.shows(papers, "安全驾驶考试");
        Activity exam = MenuHost.tap(papers, "安全驾驶考试");
        // the exam page reports its submission through the "peltemex" script bridge
        ((HlWebView) ((ViewGroup) exam.findViewById(R.id.mExamContainerFl)).getChildAt(0)).enterResult();
        Activity result = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(result, "很遗憾，未通过考试");
        // A score of 72 goes with the fail message shown above.
        assertEquals("72", MenuHost.text(result, R.id.mCrResultScoreTv));
    }

    @Test
    public void preJobCourseCompletesAfterItsStudyTimeAndUnlocksTheNext() throws Exception {
        // The course screen opens from the pre-job list row with that title.
        Activity course = MenuHost.tap(start(HlPreWorkListActivity.class), "平台服务规范");
        View done = MenuHost.shows(course, "#tv_confirm");
        // The button only becomes enabled, with the finish label, once its study timer has run.
        MenuHost.waitTimed(() -> done.isEnabled() && "完成培训".contentEquals(((android.widget.TextView) done).getText()), 20000);
        // the phone's clock runs ahead here; the stand-in counts the 3 s of study in real time
        Thread.sleep(3500);
        AppHost.tap(done);
        MenuHost.dialogShows("恭喜你已完成该课程的培训任务，去学习下一个课程吧！");
        // Completion is recorded in Store as trainStatus 1 on the preJob array's entry at index 1.
        assertEquals(1, Store.object("menutraining").getAsJsonArray("preJob").get(1).getAsJsonObject().get("trainStatus").getAsInt());
    }

    @Test
    public void noticeOpensItsPage() throws Exception {
        Activity help = start(ActivityDriverHelp.class);
        // The parent of the matched title is the row, which holds the tappable root view.
        View row = (View) MenuHost.shows(help, "新司机必读").getParent();
        AppHost.tap(row.findViewById(R.id.driver_notice_list_item_root));
        Intent page = AppHost.nextStarted(10000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://service.driverapp.example/CarDriver/page/notice/newdriver.html", page.getStringExtra("extra_url"));
        // with no notices set up, the fixed rows open theirs
        Store.object("menu").remove("notices");
        Activity fixed = start(ActivityDriverHelp.class);
        // tapFor returns the intent the tap started, and its URL ends with the page parameter of
        // that row.
        assertTrue(MenuHost.tapFor(fixed, "准入标准").getStringExtra("extra_url").endsWith("page=guideline"));
        assertTrue(MenuHost.tapFor(fixed, "违规处罚").getStringExtra("extra_url").endsWith("page=penalty"));
    }

    @Test
    public void rewardTaskOpensItsRules() throws Exception {
        Activity bonus = start(ActivityBonus.class);
        MenuHost.shows(bonus, "周末冲单奖");
        MenuHost.shows(MenuHost.tap(bonus, "周末冲单奖"), "周末两天内完成的专车订单");
    }

    @Test
    public void rewardHistoryListsEndedTasksByWhetherTheyWereReached() throws Exception {
        Activity bonus = start(ActivityBonus.class);
        // click switches the bonus screen to its history tab, where the ended task appears.
        MenuHost.click(bonus, "历史奖励");
        MenuHost.shows(bonus, "国庆冲单奖");
        // This opens the full history list, whose tabs are then compared.
        Activity history = MenuHost.tap(bonus, "#history_tast");
        MenuHost.shows(history, "早高峰冲单奖");
        // Switching to the reached tab shows the task that met its target.
        MenuHost.click(history, "已达标");
        MenuHost.shows(history, "国庆冲单奖");
    }

    @Test
    public void invitationIsAcceptedOnceAndThenShownAnswered() throws Exception {
        String link = "hlcar://order/invite?orderId=202612170009";
        // The link is passed to navigateByUrl as a deep link would be, and the app starts the
        // invitation screen.
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), link);
        Activity invite = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(invite, "杭州萧山国际机场");
        MenuHost.click(invite, "#mInvitePosBtn");
        MenuHost.toast("已接受邀请，请按时服务");
        // Opening the same link again shows the stored answer.
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), link);
        Activity again = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(again, "已接受邀请");
        // Once accepted, the single button stays but is disabled and the accept button is hidden.
        assertFalse(again.findViewById(R.id.mInviteSingleBtn).isEnabled());
        assertFalse(again.findViewById(R.id.mInvitePosBtn).isShown());

        // an unknown invitation: the toast, and none of its buttons
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://order/invite?orderId=202612179999");
        Activity unknown = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.toast("邀请不存在");
        // Neither button may be shown for an invitation that does not exist.
        assertFalse(unknown.findViewById(R.id.mInviteSingleBtn).isShown() || unknown.findViewById(R.id.mInvitePosBtn).isShown());
    }
}

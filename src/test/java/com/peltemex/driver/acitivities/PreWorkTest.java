package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** Pre-job training (A59): the course in training is studied for its time, then the next one opens. */
@RunWith(RobolectricTestRunner.class)
public class PreWorkTest {

    @Test
    public void courseIsCompletedAfterItsStudyTimeAndUnlocksTheNext() throws Exception {
        MenuHost.openHome();
        // as the customer service centre's "岗前培训" entry starts it
        Activity list = Robolectric.buildActivity(HlPreWorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HlPreWorkListActivity.class)).setup().get();
        Activity course = MenuHost.tap(list, "平台服务规范");
        View done = course.findViewById(R.id.tv_confirm);
        MenuHost.shows(course, "#tv_confirm");
        assertFalse(done.isEnabled());
        MenuHost.waitTimed(() -> done.isEnabled(), 20000);
        // the phone's clock runs ahead here; the stand-in counts the 3 s of study in real time
        Thread.sleep(3500);
        assertEquals("完成培训", MenuHost.text(course, R.id.tv_confirm));
        done.performClick();
        MenuHost.dialogShows("恭喜你已完成该课程的培训任务，去学习下一个课程吧！");
        assertEquals(2, preJob(0));
        assertEquals(1, preJob(1));
    }

    private static int preJob(int i) {
        return Store.object("menutraining").getAsJsonArray("preJob").get(i).getAsJsonObject().get("trainStatus").getAsInt();
    }
}

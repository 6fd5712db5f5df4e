package com.peltemex.driver.bonuspool;

import android.app.Activity;
import android.content.Intent;

import com.peltemex.driver.MenuHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reward tasks (A55) and a task's detail (A56). */
@RunWith(RobolectricTestRunner.class)
public class BonusTest {

    @Test
    public void currentTaskOpensItsRules() throws Exception {
        MenuHost.openHome();
        // as the customer service centre's "查询奖励活动" entry starts it
        Activity bonus = Robolectric.buildActivity(ActivityBonus.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBonus.class)).setup().get();
        MenuHost.shows(bonus, "周末冲单奖");
        Activity detail = MenuHost.tap(bonus, "#tast_ll");
        MenuHost.shows(detail, "周末两天内完成的专车订单");
    }
}

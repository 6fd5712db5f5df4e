package com.peltemex.driver.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.utils.HLCarLinkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** An invitation from dispatch (B121), opened by its link: accepted once, then shown as answered. */
@RunWith(RobolectricTestRunner.class)
public class InviteDriverTest {
    private static final String LINK = "hlcar://order/invite?orderId=202612170009";

    @Test
    public void invitationIsAcceptedOnceAndThenShownAnswered() throws Exception {
        MenuHost.openHome();
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), LINK);
        Activity invite = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(invite, "杭州萧山国际机场");
        MenuHost.click(invite, "#mInvitePosBtn");
        MenuHost.toast("已接受邀请，请按时服务");
        assertEquals("已接受邀请", Store.object("menu").getAsJsonArray("invites").get(0).getAsJsonObject().get("statusDesc").getAsString());

        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), LINK);
        Activity again = MenuHost.open(AppHost.nextStarted(10000));
        MenuHost.shows(again, "已接受邀请");
        assertFalse(again.findViewById(R.id.mInviteSingleBtn).isEnabled());
    }
}

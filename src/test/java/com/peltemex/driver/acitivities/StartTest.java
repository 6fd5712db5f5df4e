/*
 * Walks a new user's first launch across several screens, creating each screen from the intent the
 * previous one started, as the system would. The guide's policy dialog must be agreed to before
 * the pages can be used, the last guide page starts the splash, and the splash then starts the
 * host that shows LoginFragment with its phone and SMS-code fields.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new user's start: policy dialog, consent, guide pages, splash (client config from the stand-in), login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentLeadsThroughGuideAndSplashToLogin() throws Exception {
        AppHost.start();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Creating the guide shows the policy dialog at once; its agree button is found by its
        // text in the latest dialog.
        View consent = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意并继续");
        AppHost.tap(consent);
        ViewPager pages = guide.findViewById(R.id.vp_content);
        // Three guide pages; jumping to index 2 shows the last one, whose view starts the splash.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        // A condition that already holds, with no timeout, is used only to run pending main-looper
        // work, so the pager has built its last page before its child is read.
        AppHost.waitFor(() -> true, 0);
        // The pager's last child is taken as the page just shown.
        AppHost.tap(pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.guide_rl));
        Intent splash = AppHost.nextStarted(1000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        // The splash needs its client config before it moves on, so up to 10 s is allowed for it
        // to start the login host.
        Intent login = AppHost.nextStarted(10000);
        assertEquals(FragmentControlActivity.class.getName(), login.getComponent().getClassName());
        Activity host = Robolectric.buildActivity(FragmentControlActivity.class, login).setup().get();
        assertTrue(((FragmentControlActivity) host).getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
        assertNotNull(host.findViewById(R.id.txtPhone));
        assertNotNull(host.findViewById(R.id.txtSmsCode));
    }
}

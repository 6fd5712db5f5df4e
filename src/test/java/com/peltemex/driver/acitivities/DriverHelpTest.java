package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.peltemex.driver.MenuHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-driver notices (A60) the server configures, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class DriverHelpTest {

    @Test
    public void noticesFromTheServerOpenTheirPages() throws Exception {
        MenuHost.openHome();
        // as the customer service centre's "新司机必读" entry starts it
        Activity help = Robolectric.buildActivity(ActivityDriverHelp.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDriverHelp.class)).setup().get();
        MenuHost.shows(help, "新司机必读");
        Intent page = MenuHost.tapFor(help, "#driver_notice_list_item_root");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://service.driverapp.example/CarDriver/page/notice/newdriver.html", page.getStringExtra("extra_url"));
    }
}

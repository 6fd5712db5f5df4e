/*
 * Walks the auto-grab settings from the home screen through the settings screen, the auto-grab
 * page and its rule editor. It reads back values held in the Store, and after each change waits
 * for the Store to hold the new value before moving on.
 */
package com.peltemex.driver.leftmenu.divierinfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peltemex.driver.AppHost;
import com.peltemex.driver.MenuHost;
import com.peltemex.driver.R;
import com.peltemex.driver.views.WeelView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Automatic grabbing from the settings (B100) and its rules (B101). */
@RunWith(RobolectricTestRunner.class)
public class AutoGrabTest {

    @Test
    public void switchAndRulesAreStoredAndShownBack() throws Exception {
        Activity settings = MenuHost.tap(MenuHost.openHome(), "#txtSettings");
        Activity auto = MenuHost.tap(settings, "#auto_grab_rl");
        TextView week = auto.findViewById(R.id.weekSetting);
        // The weekday list arrives from the server, so its text is awaited before the other two
        // fields are read.
        AppHost.waitFor(() -> "周一,周二,周三,周四,周五".contentEquals(week.getText()), 10000);
        assertEquals("常驻地直线8KM", MenuHost.text(auto, R.id.placeSetting));
        assertEquals("未设置", MenuHost.text(auto, R.id.timeSetting));

        ((CompoundButton) auto.findViewById(R.id.switchEnableAotoOrder)).setChecked(true);
        // Checking the switch alone stores autoGrab as 1, with no save button.
        AppHost.waitFor(() -> "1".equals(Store.object("autograb").get("autoGrab").getAsString()), 10000);

        Activity edit = MenuHost.tap(auto, "#autoGrabRl");
        MenuHost.click(edit, "#auto_grab_button");
        // Saving before a time is chosen is refused with a toast.
        MenuHost.toast("请设置接单时间");

        // 20:00 until 2:00 the next day: the app shows "次日" and sends the hours alone
        MenuHost.click(edit, "#timeSettingRl");
        Dialog time = ShadowDialog.getLatestDialog();
        ((WheelView<?>) time.findViewById(R.id.main_wheelview)).setSelection(20);
        AppHost.waitFor(() -> "21:00".equals(((WheelView<?>) time.findViewById(R.id.child_wheelview)).getSelectionItem()), 5000);
        ((WheelView<?>) time.findViewById(R.id.child_wheelview)).setSelection(5);
        AppHost.waitFor(() -> true, 1000);
        AppHost.tap(time.findViewById(R.id.cimmit));
        assertEquals("20:00-次日2:00", MenuHost.text(edit, R.id.timeSetting));
        MenuHost.click(edit, "#auto_grab_button");
        AppHost.waitFor(() -> "20:00-2:00".equals(Store.object("autograb").get("grab_time").getAsString()), 10000);
        // Back on the auto-grab page the saved range is shown again with the next-day marker.
        AppHost.waitFor(() -> "20:00-次日2:00".contentEquals(((TextView) auto.findViewById(R.id.timeSetting)).getText()), 10000);
    }
}

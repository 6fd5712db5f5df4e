/*
 * Fixes the output of the date, digest, encoding, distance and time helpers on known inputs. It
 * also covers CountDownTask's ticks on Robolectric's paused main looper, whose clock idleFor moves
 * forward without real waiting.
 */
package com.peltemex.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.peltemex.driver.models.CarPoolingItemTranInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The formats and encodings that requests and screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void carpoolTripDateShowsMonthDayAndWeekday() {
        CarPoolingItemTranInfoModel tran = new CarPoolingItemTranInfoModel();
        tran.setTransDate("2026-12-17");
        // 2026-12-17 falls on a Thursday; the 20th, checked below, is a Sunday.
        assertEquals("12月17日 周四", tran.getFormatDate());
        assertEquals("星期日", DateForWeeK.getWeek(java.sql.Date.valueOf("2026-12-20").getTime()));
    }

    @Test
    public void signatureDigestIsLowerHexMd5AndAuthIsBase64() {
        // The standard MD5 test vector for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.encode("abc"));
        // A user:password pair, as basic authentication encodes it.
        assertEquals("MTAwODY6YWJj", Base64Coder.encodeString("10086:abc"));
    }

    @Test
    public void distancesAndDurationsReadAsTheRouteCardShowsThem() {
        // Under 1000 m the value stays in 米. 3540 is shown to one decimal of 公里, and 12345 as
        // whole 公里.
        assertEquals("850米", AMapUtil.getFriendlyLength(850));
        assertEquals("3.5公里", AMapUtil.getFriendlyLength(3540));
        assertEquals("12公里", AMapUtil.getFriendlyLength(12345));
        // 5100 s is 1 h 25 min.
        assertEquals("1小时25分钟", AMapUtil.getFriendlyTime(5100));
    }

    @Test
    public void countDownTicksEachSecondAndEndsOnceOnExpiryOrCancel() {
        List<String> events = new ArrayList<>();
        CountDownTask.CountDownListener listener = new CountDownTask.CountDownListener() {
            public void onStart(long secs) { events.add("start " + secs); }
            public void onProgress(long secs) { events.add("left " + secs); }
            public void onStop(boolean isCancel) { events.add(isCancel ? "cancelled" : "expired"); }
        };
        new CountDownTask(3, listener);
        // A 3 s count gives start, then 2 and 1 left, then expired; there is no "left 0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[start 3, left 2, left 1, expired]", events.toString());

        events.clear();
        CountDownTask task = new CountDownTask(60, listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cancelling after one tick reports cancelled once, and no ticks follow in the next 5 s.
        task.stop(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[start 60, left 59, cancelled]", events.toString());
    }
}

/*
 * Pins NumberUtil's amount formatting, its int parsing of bad input, and int2Bool's truth rule.
 */
package com.peltemex.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Amounts shown on the order and income screens go through NumberUtil.test; flags through int2Bool. */
public class NumberUtilTest {
    @Test
    public void amountsKeepTwoDecimalsAndDropAZeroTail() {
        // 3.456 is rounded to 3.46. "12.00" loses its fraction while "2.5" becomes "2.50", so only
        // an all-zero fraction is dropped.
        assertEquals("3.46", NumberUtil.test("3.456"));
        assertEquals("5", NumberUtil.test("5"));
        assertEquals("12", NumberUtil.test("12.00"));
        assertEquals("2.50", NumberUtil.test("2.5"));
    }

    @Test
    public void parseIntAnswersMinusOneForBadInput() {
        assertEquals(42, NumberUtil.parseInt("42"));
        assertEquals(NumberUtil.INVALID_INT, NumberUtil.parseInt("4x"));
        // Any nonzero value, negative ones included, counts as true.
        assertTrue(NumberUtil.int2Bool(-3));
        assertFalse(NumberUtil.int2Bool(0));
    }
}

/*
 * Plain JUnit checks of the pure scoring, level and text rules, with no Android runtime. The
 * expected values also fix the numbers the screen tests rely on.
 */
package com.jalnovik.rightontime.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest {
    @Test
    public void errorKeepsItsSignAndScoresFallToZeroAtFullError() {
        // The expected time comes first and the actual time second. The error is actual minus
        // expected: 2500 − 2000 = 500 (too slow), and 1500 − 2000 = −500 (too quick).
        assertEquals(500, ErrorUtils.calculateErrorRel(2000, 2500));
        assertEquals(-500, ErrorUtils.calculateErrorRel(2000, 1500));
        // The percentage is relative to the expected time: 500 / 2000 = 25%, and −250 / 2000 =
        // −12.5%. The Abs variant drops the sign.
        assertEquals(25.0f, ErrorUtils.calculateErrorPctRel(2000, 2500), 0.001f);
        assertEquals(-12.5f, ErrorUtils.calculateErrorPctRel(2000, 1750), 0.001f);
        assertEquals(12.5f, ErrorUtils.calculateErrorPctAbs(2000, 1750), 0.001f);
        // Scores fall from 2000 at no error to 697 at 10%, reach 0 at 100%, and never go negative
        // beyond it.
        assertEquals(2000, ErrorUtils.calculateScoreFromErrorPct(0));
        assertEquals(697, ErrorUtils.calculateScoreFromErrorPct(10));
        assertEquals(0, ErrorUtils.calculateScoreFromErrorPct(100));
        assertEquals(0, ErrorUtils.calculateScoreFromErrorPct(250));
    }

    @Test
    public void eachLevelAllowsLessErrorDownToOnePercent() {
        // Tolerance shrinks from 40% at level 1 to 35% at level 2, and is 1% from level 16 on.
        assertEquals(40, LevelUtils.getLevelTolerance(1), 0);
        assertEquals(35, LevelUtils.getLevelTolerance(2), 0);
        assertEquals(1, LevelUtils.getLevelTolerance(16), 0);
        assertEquals(1, LevelUtils.getLevelTolerance(40), 0);
        // The limit is inclusive: exactly 40% passes level 1, and 40.01% fails it.
        assertTrue(LevelUtils.hasPassedLevel(1, 40));
        assertFalse(LevelUtils.hasPassedLevel(1, 40.01f));
    }

    @Test
    public void errorsReadInMillisecondsUpToOneSecondThenInSeconds() {
        // Up to 1000 ms the text is in milliseconds. Above that it shows seconds with one decimal
        // at least up to 10.0, and whole seconds by 12345 ms.
        assertEquals("1000 milliseconds", StringUtils.convertMillisecondsToString(1000));
        assertEquals("1.0 seconds", StringUtils.convertMillisecondsToString(1001));
        assertEquals("1.5 seconds", StringUtils.convertMillisecondsToString(1500));
        assertEquals("10.0 seconds", StringUtils.convertMillisecondsToString(10000));
        assertEquals("12 seconds", StringUtils.convertMillisecondsToString(12345));
    }
}

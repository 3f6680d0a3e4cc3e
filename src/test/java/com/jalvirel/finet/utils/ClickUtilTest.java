/*
 * Checks ClickUtil's fast double-click guard against Robolectric's system clock. A first call
 * passes and a call 200 ms later is flagged. A call 350 ms after the first passes, so the flagged
 * call did not move the stored time.
 */
package com.jalvirel.finet.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilTest {

    @Test
    public void secondClickWithin300msIsRejectedAndDoesNotResetTheClock() {
        // Moves five seconds on, so the first call is well past any earlier stored click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertFalse(ClickUtil.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        assertTrue(ClickUtil.isFastDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        assertFalse(ClickUtil.isFastDoubleClick());
    }
}

/*
 * Checks with Robolectric's ShadowLog that RenLog drops messages below a static current level. The
 * test raises the level, logs at three levels and reads back what reached Android's log under
 * RenLog.TAG. The @After step puts the level back to 0 so the static setting doesn't carry into
 * later tests.
 */
package com.solnetia.renkol;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenLogTest
{
    @After
    public void resetLevel()
    {
        RenLog.setCurrentLevel(0);
    }

    @Test
    public void logDropsMessagesBelowTheCurrentLevel()
    {
        RenLog.setCurrentLevel(1);
        RenLog.Log(0, "info");
        RenLog.Log(1, "warning");
        RenLog.Log(2, "error");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(RenLog.TAG);
        // Level 0 is below 1 and is dropped, so only warning and error remain, in call order.
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("warning", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
    }
}

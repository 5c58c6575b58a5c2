/*
 * Resumes a saved real test with 2 seconds left and lets the time run out; the result is scored
 * and saved, and the next real test starts with full time.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.Phone;
import com.dratavo.nokia.RecordStoreHelper;

public class TimeUpTest {
    @Test
    public void aRealTestWhoseTimeRunsOutIsScoredAndTheNextOneHasTheFullTime() {
        AnxaMIDlet midlet = Phone.home();
        Phone.saveRealTest("Tim^2^7^2");

        // -6 opens the welcome-back page, and -6 resumes the test, which ends by itself once its 2
        // seconds are up.
        Phone.press(-6, -6);
        Phone.waitFor(() -> Phone.current() instanceof QuizLevelScreen, 20000);
        // The 2 right answers out of 50 give an IQ mark of 48.
        assertEquals(48, midlet.iqMark);
        assertEquals(2, midlet.score);
        // Scoring the test also removes the saved progress.
        assertNull(RecordStoreHelper.readRecord("savedData"));
        Phone.press(-6);
        assertArrayEquals(new String[] {"Tim^48"}, (String[]) Phone.field(Phone.current(), "standings"));

        Phone.press(-7, -6, '8', -6, -6);
        // The new test starts near full time instead of from the 2 seconds that were saved.
        assertTrue((Integer) Phone.field(Phone.current(), "secondsLeft") > 2095);
    }
}

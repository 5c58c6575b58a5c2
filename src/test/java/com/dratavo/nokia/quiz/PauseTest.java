/*
 * Checks the pause screen and the two ways out of it: a practice run is dropped with nothing
 * saved, and a real test is saved as name^score^question^seconds.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.HomeScreen;
import com.dratavo.nokia.IntroScreen;
import com.dratavo.nokia.Phone;
import com.dratavo.nokia.RecordStoreHelper;

public class PauseTest {
    @Test
    public void backPausesOkResumesAndBackAgainDropsAPracticeOrSavesARealTest() throws Exception {
        AnxaMIDlet midlet = Phone.home();
        // The last -7 pauses the practice run and the next one drops it, returning to the page it
        // was started from.
        Phone.press(-6, '2', -6, -2, -6, -7);
        Phone.press(-7);
        assertEquals(1, ((IntroScreen) Phone.current()).pageIndex);
        assertNull(RecordStoreHelper.readRecord("savedData"));

        // -1 goes back to page 0, whose -6 starts a real test, and answering once with '2' scores
        // 1.
        Phone.press(-1, -6, '2', -6, -7);
        QuizScreen quiz = (QuizScreen) Phone.current();
        assertEquals(true, Phone.field(quiz, "paused"));
        Thread.sleep(1100);
        // The expected time is one second below the field read after the sleep; for example 2045
        // would be drawn as 34:05.
        int left = (Integer) Phone.field(quiz, "secondsLeft") - 1;
        Calendar now = Calendar.getInstance();
        // The date is drawn as day/month/year with no zero padding, and only the seconds are
        // padded to two digits.
        assertTrue(Phone.drawn().startsWith("Test paused\nDate: " + now.get(Calendar.DAY_OF_MONTH) + "/"
                + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + "\nQuestion: 2/50\nTime left: "
                + left / 60 + ":" + (left % 60 < 10 ? "0" : "") + left % 60 + "\n"));
        Phone.press(-6);
        assertEquals(false, Phone.field(quiz, "paused"));
        assertEquals(2, Phone.field(quiz, "questionIndex"));

        Phone.press(-7);
        // Seconds are read after a further pause of over a second, so the saved seconds are the
        // field as it stands when the test is left.
        Thread.sleep(1100);
        left = (Integer) Phone.field(quiz, "secondsLeft");
        Phone.press(-7);
        assertSame(midlet.mainScreen, Phone.current());
        // Name A, score 1 and question 2 followed by those seconds.
        assertEquals("A^1^2^" + left, RecordStoreHelper.readRecord("savedData"));
        assertTrue(midlet.hasSavedData);
    }
}

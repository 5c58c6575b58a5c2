/*
 * Checks practice scoring over five answers and the three ways out of the results menu: back,
 * practice again, or the real test.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.IntroScreen;
import com.dratavo.nokia.Phone;

public class PracticeTest {
    @Test
    public void scoresTheFiveAnswersAndItsMenuGoesBackStartsPracticeAgainOrTheRealTest() {
        Phone.home();
        Phone.press(-6, '2', -6, -2, -6);
        assertEquals(false, Phone.field(Phone.current(), "examMode"));
        assertTrue((Integer) Phone.field(Phone.current(), "secondsLeft") > 175);
        // The fourth answer uses -4 twice to move to the third choice instead of a number key.
        Phone.press('1', -6, '1', -6, '4', -6, -4, -4, -6, '2', -6);
        assertEquals("You answered 3 of the 5 practice questions right.", results());
        Phone.press(-7);
        assertTrue(Phone.current() instanceof IntroScreen);

        // -2 then -6 on the intro reach practice, and '1' five times gets one answer right.
        Phone.press(-2, -6, '1', -6, '1', -6, '1', -6, '1', -6, '1', -6);
        assertEquals("You answered 1 of the 5 practice questions right.", results());
        // -6 on the first results item runs practice again.
        Phone.press(-6);
        assertEquals(false, Phone.field(Phone.current(), "examMode"));
        Phone.press('1', -6, '1', -6, '1', -6, '1', -6, '1', -6);
        results();
        // The second results item starts the real test.
        Phone.press(-2, -6);
        assertEquals(true, Phone.field(Phone.current(), "examMode"));
    }

    private String results() {
        Phone.waitFor(() -> Phone.current() instanceof PracticeResultsScreen);
        return String.join(" ", (String[]) Phone.field(Phone.current(), "resultLines"));
    }
}

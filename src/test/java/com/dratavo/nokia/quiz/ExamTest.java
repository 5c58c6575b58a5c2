/*
 * Runs a whole real test of 50 questions, checking the message after every five and the final IQ
 * mark, score and evaluation text.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.LoadingScreen;
import com.dratavo.nokia.Phone;

public class ExamTest {
    @Test
    public void fiftyQuestionsWithCheckpointsGiveTheIqMarkOfTheScoreAndItsEvaluation() {
        AnxaMIDlet midlet = Phone.home();
        // Multi-tap '2' gives A and '6' pressed twice gives n, so the name is "An"; -6 confirms it
        // and -6 on intro page 0 starts the real test.
        Phone.press(-6, '2', '6', '6', -6, -6);
        assertEquals(true, Phone.field(Phone.current(), "examMode"));
        // More than 2095 seconds left shows that the timer has only just started.
        assertTrue((Integer) Phone.field(Phone.current(), "secondsLeft") > 2095);
        // Five answers, of which three are right, bring up the first checkpoint message.
        Phone.press('2', -6, '3', -6, '3', -6, '1', -6, '1', -6);
        assertArrayEquals(new String[] {"Well done, An!", "You have answered 5 questions.", "45 questions are left.",
                "Press Yes to go on."}, (String[]) Phone.field(Phone.current(), "messageLines"));
        Phone.press(-6);
        assertEquals(false, Phone.field(Phone.current(), "showingMessage"));
        // questionIndex counts from 1, so after five answers it is 6.
        assertEquals(6, Phone.field(Phone.current(), "questionIndex"));
        assertEquals(3, Phone.field(Phone.current(), "score"));
        // The other 45 questions are all answered wrong, leaving the score at 3.
        Phone.answerRealTest(5, 0);
        assertTrue(Phone.current() instanceof LoadingScreen);
        // A loading screen comes before the level screen, so the wait is longer.
        Phone.waitFor(() -> Phone.current() instanceof QuizLevelScreen, 20000);
        assertEquals(50, midlet.iqMark);
        assertEquals(3, midlet.score);
        assertEquals("Well done, An!", ((QuizLevelScreen) Phone.current()).currentText);
        assertEquals("Your IQ mark is 50. You answered 3 of the 50 questions right.",
                String.join(" ", (String[]) Phone.field(Phone.current(), "levelLines")));
        assertEquals("This result is well below average. Rest and try again when you are fresh.",
                String.join(" ", (String[]) Phone.field(Phone.current(), "evaluationLines")));
    }
}

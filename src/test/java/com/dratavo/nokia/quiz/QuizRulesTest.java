/*
 * Checks the rules behind the quiz screens: which evaluation text each IQ mark gets, and which
 * keys can change the selected answer.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.dratavo.TextUtil;
import com.dratavo.XmlParser;
import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.Phone;

public class QuizRulesTest {
    @Test
    public void theEvaluationIsTheBandOfTheMarkOnEachSideOfEveryBandEdge() {
        AnxaMIDlet midlet = Phone.start();
        // The evaluations are the \r-separated lines inside the results element.
        String[] evaluations = TextUtil.split(new XmlParser(midlet.xmlParser.getElementText("results")).getElementText("evaluation"), "\r");
        // Each pair sits on both sides of an edge, so the bands are up to 70, 71 to 85, 86 to 100,
        // 101 to 115, 116 to 130, and 131 up.
        int[] marks = {70, 71, 85, 86, 100, 101, 115, 116, 130, 131};
        int[] bands = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5};
        for (int i = 0; i < marks.length; i++) {
            midlet.iqMark = marks[i];
            QuizLevelScreen level = new QuizLevelScreen(midlet);
            assertEquals("mark " + marks[i], evaluations[bands[i]], String.join(" ", (String[]) Phone.field(level, "evaluationLines")));
        }
    }

    @Test
    public void keysPastTheQuestionsNumberOfChoicesAreIgnored() {
        // A practice quiz is shown directly, without going through the menus.
        QuizScreen quiz = new QuizScreen(Phone.start(), false);
        AnxaMIDlet.display.setCurrent(quiz);
        Phone.waitFor(() -> Phone.current() == quiz);
        // '5' asks for a fifth choice, so it is ignored and the selection stays at choice 0.
        Phone.press('5');
        assertEquals(0, Phone.field(quiz, "selected"));
        // '4' picks index 3, the last choice, and -4 cannot move past it.
        Phone.press('4', -4);
        assertEquals(3, Phone.field(quiz, "selected"));
        Phone.press(-3);
        assertEquals(2, Phone.field(quiz, "selected"));
    }
}

/*
 * Checks the top-ten standings list: a new result goes above older ones with the same mark, a low
 * mark does not enter a full list, and the list is painted again after help.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.Phone;
import com.dratavo.nokia.RecordStoreHelper;

public class StandingsTest {
    @Test
    public void keepsTheTopTenHighestFirstWithTheNewerFirstOnATieAndDropsAResultBelowAFullListAndRedrawsAfterHelp() {
        AnxaMIDlet midlet = Phone.home();
        for (int i = 0; i < 10; i++) {
            // Ten stored results from 150 down to 60 fill the list.
            RecordStoreHelper.writeRecord("Standings", "P" + i + "^" + (150 - 10 * i));
        }
        // T at 140 goes above P1 at 140, and P9 at 60 falls off the end.
        String[] expected = {"P0^150", "T^140", "P1^140", "P2^130", "P3^120", "P4^110", "P5^100", "P6^90", "P7^80", "P8^70"};
        Phone.press(-6, '8', -6, -6);
        // 43 right answers give T an IQ mark of 140.
        Phone.answerRealTest(0, 43);
        Phone.waitFor(() -> Phone.current() instanceof QuizLevelScreen, 20000);
        Phone.press(-6);
        assertArrayEquals(expected, (String[]) Phone.field(Phone.current(), "standings"));
        Phone.press(-7);
        assertSame(midlet.mainScreen, Phone.current());

        Phone.press(-6, '8', -6, -6);
        // Five right answers give a mark below the last entry, 70, so the list stays the same.
        Phone.answerRealTest(0, 5);
        Phone.waitFor(() -> Phone.current() instanceof QuizLevelScreen, 20000);
        Phone.press(-6);
        assertArrayEquals(expected, (String[]) Phone.field(Phone.current(), "standings"));

        Object standings = Phone.current();
        int background = Phone.pixel(5, 17);
        Phone.press('*');
        // The help page paints its highlight color at the pixel that is watched here.
        Phone.waitFor(() -> Phone.pixel(5, 17) == AnxaMIDlet.highlightColor);
        Phone.press(-7);
        assertSame(standings, Phone.current());
        // The original pixel coming back shows that the standings were painted again.
        Phone.waitFor(() -> Phone.pixel(5, 17) == background);
    }
}

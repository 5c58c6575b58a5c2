/*
 * Walks the five intro pages, opens the text pages of two of them, and leaves the intro back to
 * name entry.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.quiz.NameEntryScreen;

public class IntroScreenTest {
    @Test
    public void movesBetweenItsFivePagesOpensTheTextPagesAndGoesBackToNameEntry() {
        Phone.home();
        Phone.press(-6, '2', -6);
        IntroScreen menu = (IntroScreen) Phone.current();
        assertEquals("Hello", ((String[]) Phone.field(menu, "introLines"))[0]);
        // Five presses of -2 from page 0 stop at the last page, 4, and do not wrap.
        Phone.press(-2, -2, -2, -2, -2);
        assertEquals(4, menu.pageIndex);
        Phone.press(-1, -6);
        assertEquals("About IQ", ((TextPageScreen) Phone.current()).currentText);
        assertTrue(((String[]) Phone.field(Phone.current(), "lines"))[0].startsWith("IQ stands for"));
        Phone.press(-7);
        // Returning from a text page keeps the page that opened it.
        assertEquals(3, menu.pageIndex);
        Phone.press(-2, -6);
        assertEquals("Test tips", ((TextPageScreen) Phone.current()).currentText);
        // Five presses of -1 from page 3 stop at page 0.
        Phone.press(-7, -1, -1, -1, -1, -1);
        assertEquals(0, menu.pageIndex);
        // -7 on the intro leaves it for the name entry screen.
        Phone.press(-7);
        assertTrue(Phone.current() instanceof NameEntryScreen);
    }
}

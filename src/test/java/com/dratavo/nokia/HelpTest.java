/*
 * Checks that '*' opens the help page from two different screens and that -7 returns to the very
 * screen that was shown before.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class HelpTest {
    @Test
    public void starOpensTheHelpPageAndBackReturnsToTheScreenItCameFrom() {
        Phone.home();
        // -6 on the first home item opens name entry, which is the first screen tried.
        Phone.press(-6);
        assertHelpReturnsTo(Phone.current());
        // '2' types a name and -6 confirms it, leading to the intro screen.
        Phone.press('2', -6);
        assertEquals(IntroScreen.class, Phone.current().getClass());
        assertHelpReturnsTo(Phone.current());
    }

    private void assertHelpReturnsTo(Displayable screen) {
        Phone.press('*');
        assertEquals("Help", ((TextPageScreen) Phone.current()).currentText);
        assertEquals(true, ((String[]) Phone.field(Phone.current(), "lines"))[0].startsWith("Use Up and Down"));
        Phone.press(-7);
        // The same object must come back, not a new screen of that class.
        assertSame(screen, Phone.current());
    }
}

/*
 * Drives the Exit item of the home menu, where one key declines the question and another ends the
 * MIDlet.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {
    @Test
    public void lastItemAsksToExitNoReturnsToTheMenuYesEndsTheMIDlet() {
        AnxaMIDlet midlet = Phone.home();
        // Up from the first item reaches the last one, Exit, and -6 opens its question.
        Phone.press(-1, -6);
        assertEquals(true, Phone.field(Phone.current(), "showingText"));
        assertEquals("Do you really want to", ((String[]) Phone.field(Phone.current(), "wrappedLines"))[0]);
        // -7 declines, so the menu returns and the same MIDlet stays current.
        Phone.press(-7);
        assertEquals(false, Phone.field(Phone.current(), "showingText"));
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Phone.press(-6, -6);
        // The emulator's launcher becoming current shows that the MIDlet has ended.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

/*
 * Opens a link page that scrolls and the About page from the home menu, checking both their
 * wrapped lines and how they return home.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextPagesTest {
    @Test
    public void opensLinkPagesThatScrollAndTheAboutPageWithTheManifestDetails() {
        Phone.home();
        // -2 moves to the second home item and -6 opens it.
        Phone.press(-2, -6);
        TextPageScreen page = (TextPageScreen) Phone.current();
        assertEquals("How it works", page.currentText);
        String[] lines = (String[]) Phone.field(page, "lines");
        assertTrue(lines[0].startsWith("The IQ test has 50"));
        // The wrapped lines joined with spaces must end with the whole practice sentence.
        assertEquals("A practice round of 5 questions and 3 minutes lets you try the test first.",
                String.join(" ", lines).substring(String.join(" ", lines).indexOf("A practice")));
        // One step down scrolls the page by one line.
        Phone.press(-2);
        assertEquals(1, Phone.field(page, "scrollOffset"));
        Phone.press(-7);
        assertTrue(Phone.current() instanceof HomeScreen);

        // Home keeps its cursor on the second item, so two more steps reach About.
        Phone.press(-2, -2, -6);
        assertEquals("About", page.currentText);
        lines = (String[]) Phone.field(page, "lines");
        assertEquals("IQ Test 1.0.0", lines[0]);
        assertEquals("Dratavo", lines[1]);
        assertEquals("Copyright (c) Dratavo", lines[3]);
        assertEquals("An IQ test for your phone.", lines[5]);
        Phone.press(-7);
        assertTrue(Phone.current() instanceof HomeScreen);
    }
}

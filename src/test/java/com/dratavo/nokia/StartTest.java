/*
 * Checks the start-up order: logo, then splash, then the five-item home menu.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void showsLogoThenSplashThenTheHomeMenu() {
        Phone.start();
        // 88,110 is the middle of the 176x208 screen, where the logo's color and then the splash's
        // color show.
        Phone.waitFor(() -> Phone.pixel(88, 110) == 0x333399);
        Phone.waitFor(() -> Phone.pixel(88, 110) == 0xff6600, 5000);
        Phone.home();
        assertTrue(Phone.current() instanceof HomeScreen);
        assertArrayEquals(new String[] {"Take the IQ test", "How it works", "Help", "About", "Exit"},
                (String[]) Phone.field(Phone.current(), "titles"));
    }
}

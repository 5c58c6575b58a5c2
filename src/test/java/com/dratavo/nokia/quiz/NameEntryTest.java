/*
 * Checks the empty-name error and multi-tap entry: the first letter is upper case, a pause commits
 * a letter, and -3 removes one.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.IntroScreen;
import com.dratavo.nokia.Phone;

public class NameEntryTest {
    @Test
    public void emptyNameShowsTheErrorAndMultiTapNameGoesOnToTheTestMenu() throws Exception {
        AnxaMIDlet midlet = Phone.home();
        Phone.press(-6);
        NameEntryScreen form = (NameEntryScreen) Phone.current();
        // Confirming an empty name shows the error on the same form instead of moving on.
        Phone.press(-6);
        assertEquals(true, Phone.field(form, "showingError"));
        assertSame(form, Phone.current());
        Phone.press(-7);
        assertEquals(false, Phone.field(form, "showingError"));
        assertSame(form, Phone.current());

        Phone.press('2', '2', '6', '6');
        // '2' twice gives B and '6' twice gives n.
        assertEquals("Bn", Phone.field(form, "nameInput").toString());
        // Waiting past the multi-tap pause commits n, so the next '6' starts a new letter.
        Thread.sleep(1300);
        // '6' gives m, '9' starts another letter, and -3 removes it again.
        Phone.press('6', '9', -3);
        assertEquals("Bnm", Phone.field(form, "nameInput").toString());
        Phone.press(-6);
        assertTrue(Phone.current() instanceof IntroScreen);
        assertEquals("Bnm", midlet.userName);
    }
}

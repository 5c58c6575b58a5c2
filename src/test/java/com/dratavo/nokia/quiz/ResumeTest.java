/*
 * Resumes saved progress at its question, score and time, then leaves the test and discards the
 * saved progress from name entry.
 */
package com.dratavo.nokia.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dratavo.nokia.AnxaMIDlet;
import com.dratavo.nokia.Phone;
import com.dratavo.nokia.RecordStoreHelper;

public class ResumeTest {
    @Test
    public void savedProgressIsResumedAtItsQuestionAndTimeOrDiscardedForANewName() {
        AnxaMIDlet midlet = Phone.home();
        // The record reads name Ann, score 4, question 12 and 2050 seconds.
        Phone.saveRealTest("Ann^4^12^2050");

        Phone.press(-6);
        assertTrue(Phone.drawn().contains("Welcome back, Ann\n"));
        Phone.press(-6);
        assertEquals(false, Phone.field(Phone.current(), "resuming"));
        // The question, the score and the text on screen all come from the record.
        assertEquals(12, Phone.field(Phone.current(), "questionIndex"));
        assertEquals(4, Phone.field(Phone.current(), "score"));
        assertEquals("Hot is to cold as tall is to ...", String.join(" ", (String[]) Phone.field(Phone.current(), "questionLines")));
        int left = (Integer) Phone.field(Phone.current(), "secondsLeft");
        // The timer restarts from 2050 seconds and may have ticked a few times since.
        assertTrue(left <= 2050 && left > 2040);

        Phone.press(-7);
        // -7 leaves the paused test and saves it; -6 opens name entry with the welcome-back page,
        // and -7 there discards the saved progress.
        Phone.press(-7, -6, -7);
        assertTrue(Phone.current() instanceof NameEntryScreen);
        assertNull(RecordStoreHelper.readRecord("savedData"));
        assertFalse(midlet.hasSavedData);
    }
}

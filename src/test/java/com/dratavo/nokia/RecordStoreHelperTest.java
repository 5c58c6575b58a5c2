/*
 * Checks the record store helper on a store that is absent, written twice, and then deleted.
 */
package com.dratavo.nokia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RecordStoreHelperTest {
    @Test
    public void readsNullForAnAbsentStoreKeepsTheFirstRecordAndDeletesTheStore() {
        Phone.start();
        assertNull(RecordStoreHelper.readRecord("savedData"));
        // The second write does not replace the first record read back.
        RecordStoreHelper.writeRecord("savedData", "Ann^3^7^1200");
        RecordStoreHelper.writeRecord("savedData", "Bob^1^2^300");
        assertEquals("Ann^3^7^1200", RecordStoreHelper.readRecord("savedData"));
        // After the delete, a read returns null just as it does for a store that never existed.
        RecordStoreHelper.deleteRecord("savedData");
        assertNull(RecordStoreHelper.readRecord("savedData"));
    }
}

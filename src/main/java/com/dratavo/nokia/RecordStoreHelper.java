package com.dratavo.nokia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordStoreHelper {
	/**
	 * Returns the UTF string in record 1 (record IDs start at 1). It returns null if the store is
	 * absent or empty, or if any error is thrown.
	 */
	public static String readRecord(String recordStoreName) {
		String result = null;
		try {
			RecordStore rs = null;

			try {
				// With createIfNecessary false, a missing store throws and no store is created.
				rs = RecordStore.openRecordStore(recordStoreName, false);

				if (rs.getNumRecords() > 0) {

					byte[] b = rs.getRecord(1);
					rs.closeRecordStore();
					rs = null;

					ByteArrayInputStream bain = new java.io.ByteArrayInputStream(b);
					DataInputStream dis = new java.io.DataInputStream(bain);

					result = dis.readUTF(); 

					bain.close();
					dis.close();
				}

				rs.closeRecordStore();

			} catch (RecordStoreException e) {
			} catch (IOException e) {
			}

		} catch (Throwable e) {
		}

		return result;
	}

	/**
	 * Each call appends a new record and never replaces one; readRecord only returns record 1.
	 */
	public static void writeRecord(String recordStoreName, String record) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, true);

			/** Data I want to write to persistent data storage file**/
			ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			DataOutputStream dos = new java.io.DataOutputStream(baos);
			// writeUTF throws for text over 65535 encoded bytes, and the error is ignored, so
			// nothing is written.
			dos.writeUTF(record);
			/** End of data I want to write to persistent data storage file**/

			byte[] record1 = baos.toByteArray();
			rs.addRecord(record1, 0, record1.length);

			baos.close();
			dos.close();
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		} finally {
			// The store is closed also when writing fails, so that it can be deleted later.
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Deletes the whole store; an error such as a missing store is ignored.
	 */
	public static void deleteRecord(String recordStoreName) {
		try {
			RecordStore.deleteRecordStore(recordStoreName);
		} catch (RecordStoreException e) {
		}
	}
}

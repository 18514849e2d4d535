/*
 * Reads and writes the saved login blob as record ResInfo.RecordStore_Id, using a new DataRecord
 * for each call. Each call opens the store, reads or writes, and closes it in finally.
 */
package com.braletro.data;

import com.braletro.exception.JstException;

public class DataADO {
	public byte[] readFromDatabase() throws JstException {
		System.out.println("readFromDatabase");
		byte[] temp = null;
		DataRecord recordPlayer = new DataRecord();
		if (recordPlayer != null) {
			try {
				if (recordPlayer.Record_Open()) {
					temp = recordPlayer.Record_Read(ResInfo.RecordStore_Id);
					System.out.println("Read Data succeed");
				} 
			} 
			catch (JstException exc) {
				System.out.println("ERROR:infoLastLogin readFromDatabase");
				// Rethrown after logging so the caller sees the store error. The finally block
				// still closes the store before it propagates.
				throw exc;
			}
			finally {
				recordPlayer.Record_Close();
				recordPlayer = null;
			}
		}
		return temp;
	}

	public void writeToDatabase(byte[] temp) throws JstException {
		System.out.println("writeToDatabase");
		DataRecord recordPlayer = new DataRecord();
		if (recordPlayer != null) {
			try {
				if (recordPlayer.Record_Open()) {
					recordPlayer.Record_Write(ResInfo.RecordStore_Id, temp);
				} 
			} 
			catch (JstException exc) {
				System.out.println("ERROR:infoLastLogin writeToDatabase");
				throw exc;
			}
			finally {
				recordPlayer.Record_Close();
				recordPlayer = null;
			}
		}
	}
}

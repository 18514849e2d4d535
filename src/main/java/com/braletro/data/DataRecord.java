/*
 * Wraps one MIDP RecordStore named ResInfo.RecordStore_Name. Callers call Record_Open before
 * Record_Read or Record_Write, and Record_Close afterwards; m_store holds the open store in
 * between. Every RecordStore exception is rethrown as a JstException carrying an operation code, a
 * short text and a ResInfo error code. All public methods are synchronized on the instance, so
 * calls on one instance do not interleave.
 */
package com.braletro.data;

import com.braletro.exception.JstException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class DataRecord {
	private RecordStore m_store = null;

	/**
	 * Returns true or throws: every failure path goes through ThrowException, so false is never
	 * returned. The true flag to openRecordStore creates the store when it is absent.
	 */
	public synchronized boolean Record_Open() throws JstException {
		boolean bRet = false;
		int nExpFun = ResInfo.rsfun_Open;
		String strExcepton = "Open Database";
		System.out.println(strExcepton);
		try {
			m_store = RecordStore.openRecordStore(
					ResInfo.RecordStore_Name, true);
			bRet = true;
		} catch (RecordStoreNotFoundException e) {
			ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreNotFoundException);
		} catch (RecordStoreFullException e) {
			ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreFullException);
		} catch (IllegalArgumentException e) {
			ThrowException(nExpFun, strExcepton, ResInfo.exprs_IllegalArgumentException);
		} catch (RecordStoreException e) {
			ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreException);
		} catch (Exception e) {
			ThrowException(nExpFun, strExcepton, ResInfo.exprs_Unknown);
		}
		return bRet;
	}

	/**
	 * Does nothing when no store is open. m_store is cleared only after a successful close,
	 * because a failed close throws before that line.
	 */
	public synchronized void Record_Close() throws JstException {
		if (m_store != null) {
			int nExpFun = ResInfo.rsfun_Close;
			String strExcepton = "Close Database";
			try {
				System.out.println(strExcepton);
				m_store.closeRecordStore();
			} catch (RecordStoreNotOpenException ex) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreNotOpenException);
			} catch (RecordStoreException ex) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreException);
			} catch (Exception e) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_Unknown);
			}
			m_store = null;
		}
	}

	/**
	 * Returns null when the store is not open, holds no records, or recordId is below 1, since
	 * record IDs start at 1. Otherwise it returns that record's bytes from getRecord.
	 */
	public synchronized byte[] Record_Read(int recordId)
			throws JstException {
		byte[] temp = null;
		int nExpFun = ResInfo.rsfun_Read;
		if (m_store != null) {
			String strExcepton = "Read Database.";
			System.out.println(strExcepton);
			try {
				int num = m_store.getNumRecords();
				if (num > 0 && recordId > 0) {
					temp = m_store.getRecord(recordId);
				}
			} catch (RecordStoreNotOpenException ex) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreNotOpenException);
			} catch (InvalidRecordIDException ex) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_InvalidRecordIDException);
			} catch (RecordStoreException ex) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_RecordStoreException);
			} catch (Exception e) {
				ThrowException(nExpFun, strExcepton, ResInfo.exprs_Unknown);
			}
		}
		return temp;
	}

	/**
	 * Treats the store as holding one record. If records exist, only recordId 1 is overwritten. If
	 * the store is empty, the data is appended and the returned ID replaces recordId; a new store
	 * numbers that record 1. Null data or a closed store makes the call do nothing.
	 */
	public synchronized void Record_Write(int recordId, byte[] data)
			throws JstException {
		int nExpFun = ResInfo.rsfun_Write;
		if ((m_store != null) && (data != null)) {
			String strException = "Write Database.";
			try {
				System.out.println(strException);
				int num = m_store.getNumRecords();
				if (num > 0) {
					if(recordId==1) 
					m_store.setRecord(recordId, data, 0, data.length);
				} else {
					int left = m_store.getSizeAvailable();
					// Free space must be strictly greater than the payload size. Otherwise the
					// RecordStoreFullException thrown here is caught below and reported like one
					// raised by the store.
					if (left > data.length) {
						recordId = m_store.addRecord(data, 0, data.length);
					} else {
						throw new RecordStoreFullException();
					}
				}
				if(recordId!=1)
					System.out.println("ERROR:recordPlayer recordId != 1");
			} catch (RecordStoreNotOpenException e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_RecordStoreNotOpenException);
			} catch (InvalidRecordIDException e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_InvalidRecordIDException);
			} catch (RecordStoreFullException e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_RecordStoreFullException);
			} catch (RecordStoreException e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_RecordStoreException);
			} catch (SecurityException e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_SecurityException);
			} catch (Exception e) {
				ThrowException(nExpFun, strException, ResInfo.exprs_Unknown);
			}
		}
	}

	/**
	 * Always throws, so the declared JstException return value is never produced.
	 */
	private JstException ThrowException(int nCode, String str, int nReserve)
			throws JstException {
		throw new JstException(nCode, str, nReserve);
	}
}

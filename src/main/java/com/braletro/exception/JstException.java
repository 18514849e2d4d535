/*
 * An exception that carries an integer code and a second reserved integer beside its message; both
 * are fixed at construction and read back through getters.
 */
package com.braletro.exception;

public class JstException extends Exception {

	private int m_nNumber=0;
	private int m_nReserve=0;
	public JstException(int nExceptionCode,String message,int nReserve)
	{
		super(message);
		m_nNumber=nExceptionCode;
		m_nReserve=nReserve;
	}
	public int GetExceptionCode()
	{
		return m_nNumber;
	}
	public int GetReserveCode()
	{
		return m_nReserve;
	}
}

/*
 * Checked exception that carries a string error code and message, which default to "-1" and
 * "unknown" unless a constructor replaces them. Subclasses assign the protected fields directly,
 * and toString prints the class name, code and message.
 */
package com.taobao.de.csdk.norrirel.exception;

import com.taobao.de.norrirel.model.KeyValuePair;

public class BaodianException extends Exception {
	private static final long serialVersionUID = 1L;

	private final static String ERROR_FOTMAT = "%s : errCode = %s - errMsg = %s";

	protected String errCode = "-1";
	protected String errMessage = "unknown";
	
	public BaodianException() {
	}
	
	public BaodianException(String error)
	{
	    // If parsing gives null, the default code and message stay in place.
	    KeyValuePair errorPair = KeyValuePair.getKeyValueFromStr(error);
	    if(errorPair != null)
	    {
	        errCode = errorPair.key;
	        errMessage = errorPair.value;
	    }
	}
	
	public BaodianException(String eCode, String eMsg)
	{
	    errCode = eCode;
	    errMessage = eMsg;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMessage() {
		return errMessage;
	}

	@Override
	public String toString() {
		return String.format(ERROR_FOTMAT, this.getClass().getName(), errCode,
				errMessage);
	}
}

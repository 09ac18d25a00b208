/*
 * Exception preset with the auth-expired entry's code, and with that constant's name, through the
 * default enum toString, as its message.
 */
package com.taobao.de.csdk.norrirel.exception;

public class BaodianAuthExpairException extends BaodianException {

	private static final long serialVersionUID = 1L;
	
	public BaodianAuthExpairException()
	{
	    errCode = BaodianExceptionInfo.BE_RSP_ERR_AUTH_EXPAIRED.getErrCode();
        errMessage = BaodianExceptionInfo.BE_RSP_ERR_AUTH_EXPAIRED.toString();
	}

}

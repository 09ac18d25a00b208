/*
 * Lists error kinds, each with a numeric string code read through getErrCode. The constant's own
 * name comes from the default enum toString.
 */
package com.taobao.de.csdk.norrirel.exception;

public enum BaodianExceptionInfo {
    BE_UNIQUE_ID_ERR("1001"),
    BE_GET_LOTTERY_RESULT_ERR("1002"),
    BE_GET_LOTTERY_NO_EVENT_KEY("1003"),
    BE_GET_LOTTERY_NO_ACCOUNT_ID("1004"),
    BE_GET_LOTTERY_INVALID_CONTEXT("1005"),
    
	BE_RSP_ERR_IS_NULL("2001"),
	BE_RSP_ERR_AUTH_EXPAIRED("2002"),
	BE_RSP_ERR_RSP_IS_INVALID("2003"),  // 收到服务器的错误格式数据
	
	BE_NETWORK_ERROR("3010"),
	BE_UPDATE_VERSION_NAME_ERROR("4001"),
	
	BE_COMMON_ERROR_PARAM_INVLID("10001");
	
	
	String mErrCode;
	
	BaodianExceptionInfo(String errCode){
		mErrCode = errCode;
	}
	
	public String getErrCode(){
		return mErrCode;
	}
}

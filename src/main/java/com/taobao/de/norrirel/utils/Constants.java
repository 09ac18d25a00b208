package com.taobao.de.norrirel.utils;

import java.util.Map;

/**
 * 常量
 *
 */
public class Constants {

    /**
     * Holds the message map; its contents come from ErrorMessageMap.
     */
    public static final Map<String, String> errorMessages = new ErrorMessageMap();

    /**
     * 错误码定义
     */
    public enum ErrorCode {

        /**
         * Codes are strings grouped by prefix: 1xxx request, 2xxx response, 3xxx network, 10001
         * parameter.
         */
        BE_UNIQUE_ID_ERR("1001"),
        BE_GET_LOTTERY_RESULT_ERR("1002"),//request get lottery result error
        BE_GET_LOTTERY_NO_EVENT_KEY("1003"),//request get lottery no event key
        BE_GET_LOTTERY_NO_ACCOUNT_ID("1004"),//request get lottery no account id
        BE_GET_LOTTERY_INVALID_CONTEXT("1005"),//request get lottery invalid context



        //rsp err
        BE_RSP_ERR_IS_NULL("2001"),//response error is null
        BE_RSP_ERR_AUTH_EXPAIRED("2002"),//response error auth expaired
        BE_RSP_ERR_RSP_IS_INVALID("2003"),//response isnot valid


        BE_NETWORK_ERROR("3010"),
        //
        BE_COMMON_ERROR_PARAM_INVLID("10001")//parameter invalid
        ;

        String errCode;

        private ErrorCode(String code) {
            errCode = code;
        }

        /**
         * Returns the code as a string, e.g. "1001" for BE_UNIQUE_ID_ERR.
         */
        public String getErrCode() {
            return errCode;
        }
    }

}

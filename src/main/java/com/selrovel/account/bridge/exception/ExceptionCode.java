package com.selrovel.account.bridge.exception;

/**
 * 异常代码汇总类
 */
public class ExceptionCode {

    /**
     * 未定义异常
     */
    public static final String UNKNOWN_EXCEPTION = "900001";

    /**
     * 必须字段为空
     */
    public static final String MISS_DATE = "900002";

    /**
     * IO异常
     */
    public static final String IO_EXCEPTION = "900010";

    /**
     * JSON异常
     */
    public static final String JSON_EXCEPTION = "900011";

}

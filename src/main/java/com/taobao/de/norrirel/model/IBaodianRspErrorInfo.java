/*
 * Splits each result into a top-level part and a business-level part, each with a code, a message
 * and a success flag.
 */
package com.taobao.de.norrirel.model;

/**
 * 用于针对提供错误信息pojo的抽象,统一外部与pojo交互的方式
 */
public interface IBaodianRspErrorInfo {
	String getTopErrCode();
	String getTopErrMsg();
	boolean isTopSuccess();
	String getBzErrCode();
	String getBzErrMsg();
	boolean isBzSuccess();
}

/*
 * Declares the init step that PayManagerWrapper.createWrapper runs once on each manager it
 * creates.
 */
package com.norrirel.smspay;

public interface IInnerPayManager {
	/**
	 * payManager初始化
	 * 
	 */
	public void init();
}

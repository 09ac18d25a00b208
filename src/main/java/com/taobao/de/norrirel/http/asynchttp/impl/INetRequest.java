/*
 * Request contract: a URL, a string parameter map extended one pair or one map at a time, and
 * keyed value lookup.
 */
package com.taobao.de.norrirel.http.asynchttp.impl;

import java.util.Map;

public interface INetRequest {

	public Map<String, String> getParams();

	public String getUrl();

	public Object getValue(String key);
	
	public void addParam(String key, String value);
	
	public void addParams(Map<String, String> params);

}

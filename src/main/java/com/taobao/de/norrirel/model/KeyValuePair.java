/*
 * Converts between a key and value pair and one string that joins them with an underscore.
 */
package com.taobao.de.norrirel.model;

import android.text.TextUtils;

public class KeyValuePair {
	public String key;
	public String value;
	public KeyValuePair(String key,String value)
	{
		this.key=key;
		this.value=value;
	}
	public static KeyValuePair getKeyValueFromStr(String keyValueStr)
	{
		// conroller_action
		KeyValuePair pair=null;
		if(!TextUtils.isEmpty(keyValueStr))
		{
			// Splits at the first underscore, so "a_b_c" gives key "a" and value "b_c". A leading
			// underscore, a trailing underscore or no underscore at all yields null.
			int index=keyValueStr.indexOf("_");
			if(index>0&&index!=keyValueStr.length()-1)
			{
				pair=new KeyValuePair(keyValueStr.substring(0,index),keyValueStr.substring(index+1));
			}
		}
		return pair;
	}
	
	public static String getStrFromKeyValue(KeyValuePair pair)
	{
		return pair==null?null:pair.toString();
	}
	public String toString()
	{
		String str=null;
		// Returns null unless both parts are non-empty, so a pair with an empty part has no string
		// form.
		if((!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)))
		{
			str=key+"_"+value;
		}
		return str;
	}
}

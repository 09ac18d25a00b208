/*
 * Base for models built from JSON. The constructor passes the object to the subclass's
 * parseFromJson and keeps its boolean result as the flag that isAvailable returns.
 */
package com.taobao.de.norrirel.model;

import org.json.JSONObject;

public abstract class JsonModel {
	private boolean available;
	
	public JsonModel(JSONObject json)
	{
		parse(json);
	}
	protected abstract boolean parseFromJson(JSONObject json);
	
	private void parse(JSONObject json)
	{
		this.available = parseFromJson(json);
	}
	protected boolean isAvailable()
	{
		return available;
	}
}

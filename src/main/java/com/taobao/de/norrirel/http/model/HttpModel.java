/*
 * Base type whose toString renders the runtime object's fields as JSON using Gson.
 */
package com.taobao.de.norrirel.http.model;

import com.google.gson.Gson;

public class HttpModel {
	public String toString(){
		return new Gson().toJson(this);
	}
}

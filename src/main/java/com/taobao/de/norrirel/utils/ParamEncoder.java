/*
 * URL-encodes one value as UTF-8 so it can be placed in a page parameter.
 */
package com.taobao.de.norrirel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 页面参数编码：UTF-8 的 URL 编码，null 编成空串。
 */
public class ParamEncoder {

    private ParamEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Spaces become "+" and reserved characters are percent-encoded, for example "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this fallback returns the raw, unencoded value only
            // if that fails.
            return value;
        }
    }
}

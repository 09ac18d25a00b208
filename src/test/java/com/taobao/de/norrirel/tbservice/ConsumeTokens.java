/*
 * Builds signed consume tokens for the tests: of() turns key and value pairs into JSON, encodes
 * its GBK bytes in Base64 with two characters swapped, and sign() appends the checksum.
 */
package com.taobao.de.norrirel.tbservice;

import com.taobao.de.norrirel.utils.ChecksumUtils;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Base64;

/** Consume tokens as TokenBean reads them: version-Base64(GBK JSON)-hex CRC32, '+' written '.', '/' written '_'. */
public final class ConsumeTokens {

    private ConsumeTokens() {
    }

    /** A signed token of the given keys and values, e.g. of("amount", 300, "option", 8). */
    public static String of(Object... keyValues) {
        try {
            JSONObject json = new JSONObject();
            // Pairs are read two at a time. A last key without a value is dropped, and a repeated
            // key keeps its last value.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            // Only '+' and '/' are replaced, so '=' padding stays and the body never contains '-'.
            String body = Base64.getEncoder().encodeToString(json.toString().getBytes(Charset.forName("GBK")))
                    .replace('+', '.').replace('/', '_');
            // Version 1 is always used.
            return sign("1-" + body);
        } catch (Exception e) {
            // Any failure, such as a key that is not a String, is rethrown unchecked, so tests
            // need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** prefix + "-" + hex CRC32 of prefix's UTF-8 bytes. */
    static String sign(String prefix) {
        return prefix + "-" + Long.toHexString(ChecksumUtils.checksum(prefix));
    }
}

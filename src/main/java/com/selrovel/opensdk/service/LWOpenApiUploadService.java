/*
 * Uploads raw image bytes under a file name; the answer's "value" supplies Share's picture and
 * thumbnail.
 */
package com.selrovel.opensdk.service;

import com.selrovel.opensdk.exception.ServiceException;

import org.json.JSONObject;

public interface LWOpenApiUploadService {

    /**
     * The whole answer, whose "value" holds the picture and thumbnail URLs; null on failure.
     */
    JSONObject uploadImage(byte[] data, String fileName) throws ServiceException;
}

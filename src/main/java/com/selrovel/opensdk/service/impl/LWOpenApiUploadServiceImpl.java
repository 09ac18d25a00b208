/*
 * Uploads raw image bytes through the inherited image POST helper and checks the response
 * envelope. It returns the whole response object, not only its "value", so callers read the
 * picture and thumbnail URLs from inside "value" themselves.
 */
package com.selrovel.opensdk.service.impl;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiUploadService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LWOpenApiUploadServiceImpl extends BaseService implements LWOpenApiUploadService {

    @Override
    public JSONObject uploadImage(byte[] data, String fileName) throws ServiceException {
        try {
            JSONObject jsonObject = new JSONObject(doPostImage(data, fileName));
            jsonObject.has("thumbnail");
            if (!checkResponse(jsonObject)) {
                throw new ServiceException(jsonObject.getString("error"), jsonObject.getString("error_description"));
            } else {
                if (jsonObject.has("value")) {
                    // The full envelope is returned, so a caller such as the share service must
                    // itself read "value" and then "picture" and "thumbnail".
                    return jsonObject;
                } else {
                    // A successful response without "value" returns null, which the share service
                    // treats as meaning no URLs to cache.
                    return null;
                }
            }

        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

}

/*
 * Posts share messages to three destinations: feed, a friend, or the current session. Before
 * posting, any attached image is uploaded once, and its picture and thumbnail URLs are cached in
 * the default SharedPreferences under a hash of the bytes. Repeat shares of the same image then
 * reuse the URLs instead of uploading again. The prepared Share is serialized with fastjson into
 * the "message" POST parameter, and checkResponse's verdict is returned. Both the cache and the
 * preferences lookup depend on LWAuthManager's mContext being set.
 */
package com.selrovel.opensdk.service.impl;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selrovel.opensdk.auth.LWAuthManager;
import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.Share;
import com.selrovel.opensdk.net.BaseService;
import com.selrovel.opensdk.service.LWOpenApiShareService;
import com.selrovel.opensdk.service.LWOpenApiUploadService;
import com.selrovel.opensdk.utils.GMStringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LWOpenApiShareSeviceImpl extends BaseService implements LWOpenApiShareService {

    /**
     * Each share service owns its own upload service, which performs the image upload inside
     * uploadShareImage.
     */
    private LWOpenApiUploadService mOpenApiUploadService = new LWOpenApiUploadServiceImpl();

    private void savePictureUrl(String key, String url, String thumbnail) {
        // Takes its Context from LWAuthManager's mContext, so that context must be set before any
        // image share.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LWAuthManager.getInstance().mContext);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, url);
        ed.putString(key + "_thumbnail", thumbnail);
        // apply() writes asynchronously and exists from API 9 onward; older platforms fall back to
        // the synchronous commit().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    /**
     * share must be non-null, since its fields are read immediately.
     */
    private Share uploadShareImage(Share share) throws ServiceException, JSONException {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LWAuthManager.getInstance().mContext);
        // Runs only when there are image bytes and a non-empty file name. The cache key is the MD5
        // of Arrays.toString(imageData): bytes {1, 2} are hashed as the text "[1, 2]", so
        // identical contents always give the same key.
        if (share.getImageData() != null && (!TextUtils.isEmpty(share.getFileName()))) {
            // uploaded picture urls are cached in the preferences
            String key = GMStringUtil.MD5(Arrays.toString(share.getImageData()));
            String picture = sp.getString(key, null);
            String thumbnail = sp.getString(key + "_thumbnail", null);
            // Both URLs must be cached; if either is missing, the image is uploaded again and both
            // entries are overwritten.
            if (TextUtils.isEmpty(picture) || TextUtils.isEmpty(thumbnail)) {
                JSONObject responseObj = mOpenApiUploadService.uploadImage(share.getImageData(), share.getFileName());
                // uploadImage returns null when the response has no "value". In that case nothing
                // is cached, and whatever picture and thumbnail were read from the cache (possibly
                // null) are still set on the share.
                if (responseObj != null) {
                    // A "value" object lacking "picture" or "thumbnail" throws JSONException,
                    // which the public share methods turn into "900002".
                    picture = responseObj.getJSONObject("value").getString("picture");
                    thumbnail = responseObj.getJSONObject("value").getString("thumbnail");
                    savePictureUrl(key, picture, thumbnail);
                }
            }
            share.setPicture(picture);
            share.setThumbnail(thumbnail);
            // The raw bytes are replaced with an empty array so the serialized message carries
            // only the URLs, not the image.
            share.setImageData(new byte[0]);
        }

        share.getMediaData();
        return share;
    }

    @Override
    public boolean shareMessageToFeed(Share share) throws ServiceException {
        try {
            // The image step runs before the POST, so an upload failure raises ServiceException
            // and no share is posted.
            String json = com.alibaba.fastjson.JSONObject.toJSONString(uploadShareImage(share));
            Map<String, String> params = new HashMap<String, String>();
            params.put("message", json);
            String jsonString = doPost("/share/post", params);
            JSONObject jsonObject = new JSONObject(jsonString);
            return checkResponse(jsonObject);
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

    @Override
    public boolean shareMessageToFriend(Share share) throws ServiceException {
        try {
            String json = com.alibaba.fastjson.JSONObject.toJSONString(uploadShareImage(share));
            Map<String, String> params = new HashMap<String, String>();
            params.put("message", json);
            // Same preparation and envelope handling as shareMessageToFeed; only the endpoint
            // differs.
            String jsonString = doPost("/share/message", params);
            JSONObject jsonObject = new JSONObject(jsonString);
            return checkResponse(jsonObject);
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }

    }

    @Override
    public boolean shareMessageToSession(Share share) throws ServiceException {
        if (share != null) {
            share.toString();
        }
        try {
            String json = com.alibaba.fastjson.JSONObject.toJSONString(uploadShareImage(share));
            Map<String, String> params = new HashMap<String, String>();
            params.put("message", json);
            // Posts to the conversation endpoint; the boolean again only reflects checkResponse.
            String jsonString = doPost("/share/conversation", params);
            JSONObject jsonObject = new JSONObject(jsonString);
            return checkResponse(jsonObject);
        } catch (JSONException e) {
            throw new ServiceException("900002", "服务数据不完整");
        } catch (IOException e) {
            throw new ServiceException("900002", "服务数据不完整");
        }
    }

}

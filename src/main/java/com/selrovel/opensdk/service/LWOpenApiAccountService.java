/*
 * Account calls of the social service: opening an event page or a public account page by id, each
 * returning a boolean, and reading the signed-in user's own profile.
 */
package com.selrovel.opensdk.service;

import android.content.Context;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.UserGameInfo;

public interface LWOpenApiAccountService {

    /**
     * 打开来往活动页
     */
    boolean openLWEvent(Context context, String activityID);

    /**
     * 打开公众账号页
     */
    boolean openLWPubAccount(Context context, String pubAccountID);

    /**
     * 当前用户的信息
     */
    UserGameInfo requestAccountInfo() throws ServiceException;
}

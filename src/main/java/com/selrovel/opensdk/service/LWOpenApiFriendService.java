/*
 * Friend calls of the social service. The two friend lists are paged by offset and size and split
 * by whether the friend plays the game; the recent contacts come unpaged.
 */
package com.selrovel.opensdk.service;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.UserGameInfo;
import com.selrovel.opensdk.model.UserInfo;

import java.util.List;

public interface LWOpenApiFriendService {

    /**
     * 玩这个游戏的好友
     */
    List<UserInfo> requestFriendList(int offset, int size) throws ServiceException;

    /**
     * 没有玩这个游戏的好友
     */
    List<UserInfo> requestNonGameFriendList(int offset, int size) throws ServiceException;

    /**
     * 最近联系人
     */
    List<UserGameInfo> requestRecentSessionList() throws ServiceException;
}

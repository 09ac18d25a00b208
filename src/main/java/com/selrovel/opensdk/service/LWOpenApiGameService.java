/*
 * Game calls of the social service: notices, ranking pages, the user's best scores, sending a
 * notice and uploading scores. Every call throws ServiceException on failure.
 */
package com.selrovel.opensdk.service;

import com.selrovel.opensdk.exception.ServiceException;
import com.selrovel.opensdk.model.GameRank;
import com.selrovel.opensdk.model.Notice;
import com.selrovel.opensdk.model.Rank;
import com.selrovel.opensdk.model.RankList;
import com.selrovel.opensdk.model.RollUps;

import java.util.ArrayList;
import java.util.List;

public interface LWOpenApiGameService {

    /**
     * Paged by offset and size, filtered by type.
     */
    List<Notice> requestHistoryNoticeList(String type, int offset, int size) throws ServiceException;

    List<Notice> requestNoticeList() throws ServiceException;

    /**
     * 好友排行榜
     */
    RankList requestRankList(String key, RollUps rollUp, int offset, int size) throws ServiceException;

    /**
     * 当前用户在 rankList 各个 key 上的最好成绩，可能为 null
     */
    GameRank requestSelfGameInfo(ArrayList<Rank> rankList) throws ServiceException;

    /**
     * Sends text to one user by id; the boolean is the server's answer.
     */
    boolean sendNoticeToUser(String receiverID, String noticeInfo) throws ServiceException;

    boolean startGame() throws ServiceException;

    /**
     * Two upload forms: one key with value and rollUp, or several Rank entries at once. Both take
     * a context string and answer with a GameRank.
     */
    GameRank upLoadValue(String key, int value, RollUps rollUp, String context) throws ServiceException;

    GameRank upLoadValue(ArrayList<Rank> rankList, String context) throws ServiceException;
}

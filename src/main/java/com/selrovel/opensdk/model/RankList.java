/*
 * Bean for one page of a board's ranking; list is null until set, and its order is the server's.
 */
package com.selrovel.opensdk.model;

import java.util.List;

/**
 * One page of a board's ranking among the user and its friends: JSON {list:[UserGameInfo]}, best
 * first.
 */
public class RankList {

    private List<UserGameInfo> list;

    public List<UserGameInfo> getList() {
        return list;
    }

    public void setList(List<UserGameInfo> list) {
        this.list = list;
    }
}

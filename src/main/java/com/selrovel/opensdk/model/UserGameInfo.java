/*
 * Extends UserInfo with score and place for rank lists. Both are ints defaulting to 0, so a 0 rank
 * means it was not part of a ranking answer.
 */
package com.selrovel.opensdk.model;

/**
 * A social user in the game. In a rank list it also carries its score and its place (from 1);
 * elsewhere both stay 0.
 */
public class UserGameInfo extends UserInfo {

    private int score;

    private int rank;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

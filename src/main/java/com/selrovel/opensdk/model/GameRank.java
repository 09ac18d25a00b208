/*
 * Bean for the best-scores answer; ranks stays null until it is set, so readers check it before
 * iterating.
 */
package com.selrovel.opensdk.model;

import java.util.List;

/**
 * The user's best scores: JSON {ranks:[Rank]}, one for each asked board that has a score.
 */
public class GameRank {

    private List<Rank> ranks;

    public List<Rank> getRanks() {
        return ranks;
    }

    public void setRanks(List<Rank> ranks) {
        this.ranks = ranks;
    }
}

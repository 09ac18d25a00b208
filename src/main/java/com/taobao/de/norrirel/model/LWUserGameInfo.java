/*
 * Rank list entry that adds a score and a one-based place to LwUserInfo's nick, id and head image.
 * The values are set once in the constructor and are only read afterwards.
 */
package com.taobao.de.norrirel.model;

/**
 * A social user on a rank list, with the score and the place (from 1) it holds there.
 */
public class LWUserGameInfo extends LwUserInfo {

	protected int score;

	protected int rank;

	public LWUserGameInfo(String userNick, String userId, String userHeadImage, int score, int rank) {
		super(userNick, userId, userHeadImage);
		this.score = score;
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public int getRank() {
		return rank;
	}
}

/*
 * Keeps a user's nickname, id and avatar image, built either directly or from the SDK's
 * UserGameInfo or UserInfo. Both factories map getName to the nickname and getAvatar to the head
 * image. Both return null for null input rather than an empty object.
 */
package com.taobao.de.norrirel.model;

import com.selrovel.opensdk.model.UserGameInfo;
import com.selrovel.opensdk.model.UserInfo;

public class LwUserInfo {

	protected String userNick;
	protected String userHeadImage;

	protected String userId;

	public LwUserInfo() {
	}

	/**
	 * Arguments come in the order nick, id, image, which differs from the field order; both
	 * factories rely on this order.
	 */
	public LwUserInfo(String userNick, String userId, String userHeadImage) {
		this.userNick = userNick;
		this.userHeadImage = userHeadImage;
		this.userId = userId;
	}

	public static LwUserInfo buildLwUserInfoFromGameInfo(UserGameInfo gameInfo) {
		if (gameInfo == null) {
			return null;
		}

		return new LwUserInfo(gameInfo.getName(), gameInfo.getUserId(),
				gameInfo.getAvatar());
	}

	public static LwUserInfo buildLwUserInfoFromUserInfo(UserInfo info) {
		if (info == null) {
			return null;
		}

		
		return new LwUserInfo(info.getName(), info.getUserId(),
				info.getAvatar());
	}

	public String getUserHeadImage() {
		return userHeadImage;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNick() {
		return userNick;
	}
}

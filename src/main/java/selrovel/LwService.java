/*
 * Wraps LWOpenApi's account, friend, share and game services so that callers get plain values.
 * Every public member except getAccessToken runs its SDK call through call, which logs any
 * exception and returns a fixed fallback, so callers see null or false rather than an exception.
 * The constructor initialises the SDK, and login later exchanges the AuthManager session for a
 * social token using the same key and secret. Share methods build a Share through picture, link
 * and to. Score methods build each Rank through rank, so every upload and lookup uses ROLL_UP.
 * Paging methods turn cursor and count into the offset cursor * count.
 */
package selrovel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.selrovel.account.bridge.service.impl.TokenExchangeServiceImpl;
import com.selrovel.opensdk.LWOpenApi;
import com.selrovel.opensdk.auth.LWAuthManager;
import com.selrovel.opensdk.model.GameRank;
import com.selrovel.opensdk.model.Notice;
import com.selrovel.opensdk.model.Rank;
import com.selrovel.opensdk.model.RollUps;
import com.selrovel.opensdk.model.Share;
import com.selrovel.opensdk.model.UserGameInfo;
import com.selrovel.opensdk.model.UserInfo;
import com.selrovel.opensdk.service.LWOpenApiGameService;
import com.selrovel.opensdk.utils.ImageUtil;
import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.model.LWUserGameInfo;
import com.taobao.de.norrirel.model.LwUserInfo;
import com.taobao.de.norrirel.service.BaodianService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 来往服务代理类: BaodianService's side of the social SDK. Each member runs one LWOpenApi service
 * call on the caller's thread and turns any failure into null (or false), which BaodianService
 * hands on to the game. cursor is a page number from 0, count the page size.
 */
public class LwService {

    private static final String TAG = "LwService";

    /**
     * The period of every score this class uploads and ranks.
     */
    private static final RollUps ROLL_UP = RollUps.ALL;

    /**
     * Upload name of picture bytes; a non-empty name makes the share service upload them.
     */
    private static final String PICTURE_NAME = "picture.jpg";

    /**
     * Outside the constructor these three are read only by login: context gives the stored
     * session, and the key and secret go to the bridge exchange.
     */
    private final Context context;
    private final String appKey;
    private final String appSecret;

    /**
     * Lets a lambda body throw checked exceptions, such as the JSON and bridge failures in login,
     * so that call can catch all of them in one place.
     */
    private interface Job<T> {
        T run() throws Exception;
    }

    public LwService(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        // Runs on every construction, with the same key and secret that login later sends to the
        // bridge.
        LWOpenApi.init(context, appKey, appSecret);
    }

    /**
     * Runs job on the calling thread. Any Exception, checked or runtime, is logged at warning
     * level by its toString alone and replaced by onError. A null list from the SDK, for example,
     * raises a NullPointerException in a loop and ends here. Errors are not caught.
     */
    private static <T> T call(Job<T> job, T onError) {
        try {
            return job.run();
        } catch (Exception e) {
            Log.w(TAG, e.toString());
            return onError;
        }
    }

    private static LWOpenApiGameService game() {
        return LWOpenApi.instance().getGameService();
    }

    /**
     * This member is not wrapped in call, so an SDK exception reaches the caller.
     */
    public String getAccessToken() {
        return LWOpenApi.instance().getAccessToken();
    }

    /**
     * Trades the stored Taobao session for a social token through the account bridge and saves it.
     * Without a Taobao session there is nothing to trade. When the bridge finds no social account
     * for the Taobao account, or the exchange fails, the host's handler gets
     * BAODIAN_SERVICE_THIS_TB_ACCOUNT_HAVE_NO_LW_ACCOUNT.
     */
    public void login() {
        final String session = AuthManager.getInstance().getSession().getAuthToken(context);
        if (TextUtils.isEmpty(session)) {
            return;
        }
        // The bridge's result map is wrapped in a JSONObject and passed on as a string. A bridge
        // ServiceException, a JSON failure or a false from verifyAndSaveAuthInfo all leave saved
        // false.
        boolean saved = call(() -> LWAuthManager.getInstance().verifyAndSaveAuthInfo(new JSONObject(
                new TokenExchangeServiceImpl().getLWTokenByTopSessionSync(session, appKey, appSecret))
                .toString()), false);
        // The handler is optional. With none set, a failed exchange is silent, as is the
        // empty-session return above.
        Handler handler = BaodianService.getService().getAppHandler();
        if (!saved && handler != null) {
            handler.sendEmptyMessage(BaodianService.BAODIAN_SERVICE_THIS_TB_ACCOUNT_HAVE_NO_LW_ACCOUNT);
        }
    }

    public LwUserInfo getCurrentUser() {
        return call(() -> LwUserInfo.buildLwUserInfoFromGameInfo(
                LWOpenApi.instance().getAccountService().requestAccountInfo()), null);
    }

    /**
     * Friends who have the game.
     */
    public List<LwUserInfo> getFriends(int cursor, int count) {
        // With cursor 2 and count 20, the SDK is asked for 20 friends starting at offset 40.
        return call(() -> users(LWOpenApi.instance().getFriendService()
                .requestFriendList(cursor * count, count)), null);
    }

    public List<LwUserInfo> getFriendsNotInGame(int cursor, int count) {
        return call(() -> users(LWOpenApi.instance().getFriendService()
                .requestNonGameFriendList(cursor * count, count)), null);
    }

    /**
     * Keeps the SDK's order. A null list throws in the loop, which call turns into null.
     */
    private static List<LwUserInfo> users(List<UserInfo> infos) {
        List<LwUserInfo> users = new ArrayList<LwUserInfo>();
        for (UserInfo info : infos) {
            users.add(LwUserInfo.buildLwUserInfoFromUserInfo(info));
        }
        return users;
    }

    public boolean shareLocalImageToFeed(byte[] picBinary, String title, String desc) {
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFeed(picture(picBinary, null, title, desc)), false);
    }

    public boolean shareLocalImageToFriend(String friendUID, byte[] picBinary, String title, String desc) {
        // The receiver is set on the Share only after picture has built it; the same holds for
        // every friend share.
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFriend(to(friendUID, picture(picBinary, null, title, desc))), false);
    }

    public boolean shareOnlineImageToFeed(String imageUrl, String title, String desc) {
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFeed(picture(null, imageUrl, title, desc)), false);
    }

    public boolean shareOnlineImageToFriend(String targetUserid, String imageUrl, String title, String desc) {
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFriend(to(targetUserid, picture(null, imageUrl, title, desc))), false);
    }

    public boolean shareLinkToFeed(String url, String title, String desc, String imgLocalPath,
                                   String thirdSiteName) {
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFeed(link(url, title, desc, imgLocalPath, thirdSiteName)), false);
    }

    public boolean shareLinkToFriend(String url, String title, String desc, String imgLocalPath,
                                     String thirdSiteName, String targetUserid) {
        return call(() -> LWOpenApi.instance().getShareService()
                .shareMessageToFriend(to(targetUserid, link(url, title, desc, imgLocalPath, thirdSiteName))), false);
    }

    /**
     * Local bytes (uploaded first) or an online picture URL.
     */
    private static Share picture(byte[] picBinary, String imageUrl, String title, String desc) {
        Share share = new Share();
        share.setTitle(title);
        share.setDescription(desc);
        // Bytes and their file name are always set together. The URL is set every time, so a local
        // share carries a null picture URL and an online share carries no bytes.
        if (picBinary != null) {
            share.setImageData(picBinary);
            share.setFileName(PICTURE_NAME);
        }
        share.setPicture(imageUrl);
        return share;
    }

    /**
     * A link with an optional cover read from imgLocalPath (compressed, then uploaded).
     */
    private static Share link(String url, String title, String desc, String imgLocalPath, String thirdSiteName) {
        // Starts from a picture share with neither bytes nor URL, so only the cover read from
        // imgLocalPath, if any, gives it an image.
        Share share = picture(null, null, title, desc);
        share.setUrl(url);
        share.setSource(thirdSiteName);
        if (!TextUtils.isEmpty(imgLocalPath)) {
            share.setImageData(ImageUtil.compressImageByPath(imgLocalPath));
            // The upload keeps the local file's own name, whereas raw bytes always go up as
            // PICTURE_NAME.
            share.setFileName(new File(imgLocalPath).getName());
        }
        return share;
    }

    /**
     * Changes and returns the same Share, so it can wrap picture or link inline.
     */
    private static Share to(String receiver, Share share) {
        share.setReceiver(receiver);
        return share;
    }

    public List<Notice> getNotices() {
        return call(() -> game().requestNoticeList(), null);
    }

    public boolean sendMsg(String userId, String msg) {
        return call(() -> game().sendNoticeToUser(userId, msg), false);
    }

    /**
     * Uploads each board's score; the server keeps the best one.
     */
    public boolean updateUserGameRank(Map<String, Integer> rankList) {
        // A null map or a null score fails on unboxing into rank's int and yields false. True only
        // means upLoadValue returned without throwing.
        return call(() -> {
            ArrayList<Rank> ranks = new ArrayList<Rank>();
            for (Map.Entry<String, Integer> entry : rankList.entrySet()) {
                ranks.add(rank(entry.getKey(), entry.getValue()));
            }
            game().upLoadValue(ranks, null);
            return true;
        }, false);
    }

    /**
     * Every Rank carries exactly one rollup, the value of ROLL_UP.
     */
    private static Rank rank(String key, int value) {
        Rank rank = new Rank();
        rank.setKey(key);
        rank.setValue(value);
        ArrayList<String> rollUps = new ArrayList<String>();
        rollUps.add(ROLL_UP.getValue());
        rank.setRollUps(rollUps);
        return rank;
    }

    /**
     * The board's ranking among the user and its friends, best first.
     */
    public List<LWUserGameInfo> getRankList(String rankName, int cursor, int count) {
        return call(() -> {
            List<LWUserGameInfo> users = new ArrayList<LWUserGameInfo>();
            // Asks for the page at cursor * count, using the ROLL_UP the uploads use. A null
            // result or a null list ends in null through call.
            for (UserGameInfo user : game().requestRankList(rankName, ROLL_UP, cursor * count, count).getList()) {
                users.add(new LWUserGameInfo(user.getName(), user.getUserId(), user.getAvatar(),
                        user.getScore(), user.getRank()));
            }
            return users;
        }, null);
    }

    /**
     * The user's best score on each board that has one.
     */
    public Map<String, Integer> getMyMaxGameRank(List<String> ranks) {
        return call(() -> {
            ArrayList<Rank> asked = new ArrayList<Rank>();
            for (String key : ranks) {
                // Asked ranks carry value 0; only the keys of the reply are read back here.
                asked.add(rank(key, 0));
            }
            GameRank best = game().requestSelfGameInfo(asked);
            Map<String, Integer> values = new HashMap<String, Integer>();
            // A null GameRank gives an empty map rather than null. A key repeated in the reply
            // keeps its last value.
            for (Rank rank : best == null ? new ArrayList<Rank>() : best.getRanks()) {
                values.put(rank.getKey(), rank.getValue());
            }
            return values;
        }, null);
    }
}

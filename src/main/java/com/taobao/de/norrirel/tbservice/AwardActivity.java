/*
 * Opens a web page for a lucky draw and, once it is ready, calls a script function in it with the
 * app key, event key, a timestamp, the account id, a try key and the login token. start() packs
 * the parameters into the launch call, and initParams() reads them back from the intent on
 * creation. If any parameter is empty, only a toast is shown and no init task runs. The page
 * closes the activity when it reaches the close URL.
 */
package com.taobao.de.norrirel.tbservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.de.norrirel.auth.AuthManager;
import com.taobao.de.norrirel.service.BaodianService;
import com.taobao.de.norrirel.utils.ParamEncoder;
import com.taobao.de.norrirel.web.BrowserMonitorActivity;

import executor.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class AwardActivity extends BrowserMonitorActivity {

	private String eventKey;
	/**
	 * Kept as a string because it arrives as an intent extra, and it is checked for emptiness
	 * rather than parsed.
	 */
	private String tryMax;
	private String accountId;
	String lotteryPrefix;
	private String appKey;

	/**
	 * accountId and eventKey go through ParamEncoder, while try_max is passed as a plain decimal
	 * string.
	 */
	public static void start(Context context, String accountId,String eventKey, int tryMax) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("account_id", ParamEncoder.encode(accountId));
		urlParams.put("event_key", ParamEncoder.encode(eventKey));
		// A tryMax of 0 or less becomes an empty string, which initParams() then rejects. For
		// example, start(ctx, "a", "e", 0) shows the invalid-params toast.
		if (tryMax > 0) {
			urlParams.put("try_max", String.valueOf(tryMax));
		} else {
			urlParams.put("try_max", "");
		}
		// The request code -1 is passed because this screen returns no result through a request
		// code.
		launch(context, AwardActivity.class, -1,"https://h5.m.taobao.com/mgame/lucky.html","http://sdk-close.example/h5/lucky_draw/close",urlParams);
	}



	@Override
	protected void onCloseUrlLoaded() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultCode is set after super.onCreate so that this value is the one reported back to
		// BaodianService callers.
		resultCode = BaodianService.BAODIAN_SERVICE_AWARD_BACK;
		initParams();
	}

	/**
	 * 参数有效性检查
	 */
	private void initParams() {
		appKey = BaodianService.getService().getClinetInfo().getAppkey();
		Intent intent = getIntent();
		if (intent != null) {
			eventKey = intent.getStringExtra("event_key");
			accountId = intent.getStringExtra("account_id");
			tryMax = intent.getStringExtra("try_max");
		}
		// All four values must be non-empty. A missing intent leaves the three extras null, so
		// that case fails here too.
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(eventKey)
				|| TextUtils.isEmpty(accountId)  || TextUtils.isEmpty(tryMax)) {
			showToast(getResources().getString(getStringIdByName("ali_de_bd_string_v2_jili_invailable_params")));
			return;
		}

		// The init task runs only when validation has passed.
		TaskExecutor.execute(new AwardInitTask(this));
	}


	@Override
	protected void onPageReady() {

	}

	@Override
	protected void initView() {
		View rootView = LayoutInflater.from(this)
				.inflate(getLayoutIdByName("ali_de_bd_award_activity_layout"), null, false);
		webView = (WebView) rootView.findViewById(getViewIdByName("ali_de_bd_award_webview"));
		setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setTitleBackground(getColorIdByName("setTitleViewBackgroudColor"));
	}

	@Override
	protected void loadGameUrl() {
		super.loadGameUrl();
		String token = AuthManager.getInstance().getLoginInfo().getToken();
		// Each string argument is escaped so that it stays inside its single quotes. The timestamp
		// is numeric and is inserted as it is.
		String url = String.format("javascript:gameSdk(\'%s\',\'%s\',\'%s\',\'%s\',\'%s\',\'%s\')", escapeJs(appKey),
				escapeJs(eventKey), System.currentTimeMillis(), escapeJs(accountId), escapeJs(getTryKey()), escapeJs(token));
		webView.loadUrl(url);
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.' || c == '#' || c == '@' || c == ',' || c == ':') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Joins the prefix and the try count with '#', so a prefix "p" and tryMax "3" give "p#3".
	 */
	protected String getTryKey() {
		return lotteryPrefix + "#" + tryMax;
	}
}

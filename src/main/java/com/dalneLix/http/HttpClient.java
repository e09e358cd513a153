/*
 * Sends the app's HTTP requests through one shared asynchronous client and picks each request's
 * endpoint from process-wide settings held in Const. initBestUri should run first: it splits the
 * stored transit addresses, then asks a proxy selector for a proxy IP and, if none comes back, a
 * direct selector for a base URL, and finally uploads the pending log. get and post then choose a
 * route in order: through the proxy to BASE_URL when Const.g_IsOpenVPN is set, else the chosen URL
 * plus "/proxy.php", else BASE_URL. submitFile posts a log file through InterfaceServer and
 * deletes it only when the server confirms. The class also holds result codes, parameter names and
 * action names.
 */
package com.dalneLix.http;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dalneLix.Const;
import com.dalneLix.Utility.InterfaceServer;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpClient {

	/**
	 * Distinct integer codes from 9000 to 9013, each different, so a receiver can tell the
	 * outcomes apart in one switch.
	 */
	public static final int SUCCESS = 9000;
	public static final int LOGIN_SUCCESS = 9001;
	public static final int TIME_OUT = 9002;
	public static final int CONNECT_ERROR = 9003;
	public static final int SERVER_RETURN_ERROR = 9004;
	public static final int BALANCE_SUCCESS = 9005;
	public static final int CALL_BACK_SUCCESS = 9006;
	public static final int INFO_GET_SUCCESS = 9007;
	public static final int CHARGE_SUCCESS = 9008;
	public static final int MODIPASS_SUCCESS = 9009;
	public static final int CALL_OUT = 9010;
	public static final int HANG_UP = 9011;

	public static final int GETSIPACCOUNT_SUCCESS = 9012;
	public static final int GETSIPACCOUNT_FAILED = 9013;

	/**
	 * Fallback endpoint, and also the target whenever the proxy route is on. It is public and
	 * non-final and is read at call time, so reassigning it redirects every later get or post.
	 */
	public static String BASE_URL = "http://203.0.113.52:8006/api.php";
	public static String ZHIBO_URL = "http://203.0.113.79:8881/sipapi/sipapi.php";
	public static String ABNORMAL_URL = "http://203.0.113.61:8008/abnormal.php";
	
	public static String AD_URL = "http://ad.service.example:8008/vipsystem/ad.php";
	public static String API_URL = "";
	public static String COMBINE_URL = "http://ad.service.example:8008/";

	public static String TOKEN = "YOUR_TOKEN";
	/**
	 * Request parameter names. Some pairs share one wire name: TAG_API and TAG_API_URL,
	 * TAG_SHARE_DATA and TAG_DATA_NUM, TAG_CARD_MOBILE and TAG_PAY_MOBILE. Editing one name in a
	 * pair leaves the other unchanged.
	 */
	public static String TAG_ACTION = "act";
	public static String TAG_MD5 = "md5";
	public static String TAG_MOBILE = "mobile";
	public static String TAG_SOFTID = "softId";
	public static String TAG_TYPE = "type";
	public static String TAG_CERT = "cert";
	public static String TAG_PLATFORM = "platform";
	public static String TAG_MONEY = "menoy";
	public static String TAG_PWD = "password";
	public static String TAG_PIN = "pin";
	public static String TAG_API = "apiurl";
	public static String TAG_ACCOUNT = "account";
	public static String TAG_OLDPASS = "oldPassword";
	public static String TAG_NEWPASS = "newPassword";
	public static String TAG_CALL_NUM = "callee";
	public static String TAG_VERSION = "versionNum";
	public static String TAG_TIME = "time";
	public static String TAG_SIGN = "sign";
	public static String TAG_RECOMMEND = "recommended";
	public static String TAG_CODE = "code";
	public static String TAG_NEW_PASSWORD = "newPass";
	public static String TAG_API_URL = "apiurl";

	public static String TAG_CARD_MOBILE = "payMobile";
	public static String TAG_CARD_NUM = "cardNum";
	public static String TAG_CARD_PWD = "cardPass";

	public static String TAG_SHARE_TOTAL = "totalFlow";
	public static String TAG_SHARE_MOBILE = "shareMobile";
	public static String TAG_SHARE_DATA = "flowNum";

	public static String TAG_PAGE = "page";
	public static String TAG_NEWS_ID = "newsId";

	public static String TAG_DATA_NUM = "flowNum";

	public static String TAG_PAY_MOBILE = "payMobile";

	public static String TAG_DRAWNUM = "drawNum";

	public static String TAG_ALIAS = "alias";
	public static String TAG_PERSONAL_SIGN = "personalSign";
	public static String TAG_BIRTHDAY = "birthday";
	public static String TAG_SEX = "sex";
	public static String TAG_HEADIMAGE = "headImage";
	public static String TAG_MODEL = "model";

	public static String TAG_VOICE_PAYC_ID = "voicePayC_Id";
	public static String TAG_COMMODITY_TYPE = "commodityType";

	// ACTION
	// SplashActivity
	public static String ACT_ONE_NEWS = "getOneNews";
	public static String ACT_REG_CODE = "regcode";
	public static String ACT_REGISTER = "reg";
	public static String ACT_LOGIN = "login";
	public static String ACT_FIND_PWD_CODE = "forgetcode";
	public static String ACT_FIND_PWD = "forget";
	// MainTabActivity
	public static String ACT_WELCOME = "interlude";
	public static String ACT_AD_PIC = "homeImage";
	// DataBalanceActivity
	public static String ACT_DATA_CHARGE = "payFlow";
	public static String ACT_DATA_EXCHANGE_LIST = "exchFlowList";
	public static String ACT_DATA_SHARE = "shareFlow";
	// NewNotesListActivity
	public static String ACT_NEWS_LIST = "newsList";
	// AboutActivity
	public static String ACT_WEBSITE = "website";
	public static String ACT_ABOUT = "aboutUs";
	public static String ACT_HELP = "help";
	// MeActivity
	public static String ACT_BACK_CALL = "callBack";
	public static String ACT_PERSONAL_INFO = "personalFigure";
	public static String ACT_MESSAGE_LIST = "messages";
	public static String ACT_DATA_AVAILABLE = "drawFlowList";
	public static String ACT_DATA_GET = "drawFlow";
	// RechargeByTelephoneCard
	public static String ACT_VOICE_CHARGE = "voicePay";
	// MyPersonalInfoActivity
	public static String ACT_PROFILE = "personalInfo";
	// CalledSideFigure
	public static String ACT_USAGE = "sideFigures";
	// GetSipAccountActivity
	public static String ACT_SIP_ACCOUNT = "sipAccount";
	// ModifiPasswordActivity
	public static String ACT_CHANGE_PWD = "changePassword";
	public static String ACT_EXCHFLOW = "exchFlow";
	// DialedSideFigureActivity
	public static String ACT_PERSONAL_FIGURES = "personalFigures";

	public static String ACT_GET_PERSON_INFO = "getPersonalInfo";
	public static String ACT_SET_PERSON_INFO = "setPersonalInfo";

	public static String ACT_ONLINE_PAY = "getVoicePay";
	public static String ACT_THIRD_PAY = "thirdPayVoice";

	public static String ANDROID = "android";

	public static String LOGIN = "login";
	public static String BALANCE = "balance";
	public static String CALL = "call";
	public static String MESSAGE = "getmsg";
	public static String PAY = "pay";
	public static String MODIPASS = "modipass";

	// 每个请求使用自己的HttpContext（以共享的为父），同时发出的请求不会互相读到对方的连接
	private static AsyncHttpClient client = new AsyncHttpClient() {
		// With the wrapper, lookups still fall through to the shared parent context. Attributes
		// the library writes during this request stay in the child and are dropped with it.
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType,
				ResponseHandlerInterface responseHandler, Context context) {
			return super.sendRequest(client, new BasicHttpContext(httpContext),
					uriRequest, contentType, responseHandler, context);
		}
	};

	/**
	 * Neither branch here turns on Const.g_IsOpenVPN. get and post check that flag separately, so
	 * a proxy IP chosen here is used only once the flag is set elsewhere.
	 */
	public static void initBestUri(Context cxt) {
		if (Const.iTransitAddress.length() > 0) {
			// The list is pipe-separated, so "a|b|c" becomes the three entries a, b and c. The
			// pipe is escaped because split takes a regex, and a bare | would split between every
			// character.
			Const.TransitUrl = Const.iTransitAddress.split("\\|");
			Const.saveUserInfo(cxt);

		}
		LinkSelectorProxy linkSelectorProxy = new LinkSelectorProxy();
		String vpn = linkSelectorProxy.chooseUrl(cxt);
		// A null proxy IP sends selection to the direct path. On the proxy path, Const.mBestURL
		// keeps whatever value it had before.
		if (vpn == null) {
			// 代理ip为空时，改用直连链接选择策略
			LinkSelector linkSelector = new LinkSelector();
			Const.mBestURL = linkSelector.chooseUrl(cxt);
			Const.saveUserInfo(cxt);
			Log.e("test", "vpn = null Const.mBestURL = " + Const.mBestURL);
		} else {
			Const.g_ProxyIp = vpn;
			Log.e("test", "vpn != null Const.g_ProxyIp = " + Const.g_ProxyIp);
		}
		// Runs on both paths, after the endpoint settings have been updated.
		submitFile(cxt, "log.txt");
	}

	/**
	 * Chooses the target at call time, in priority order: the proxy to BASE_URL, then the selected
	 * host, then BASE_URL.
	 */
	public static void get(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.e("test", "Common.g_IsOpenVPN = " + Const.g_IsOpenVPN);

		// 通过代理访问
		if (Const.g_IsOpenVPN) {
			// The proxy route is written into the shared client's parameters. It therefore stays
			// in effect for later requests on this client, including those that take the other
			// branches.
			HttpHost proxy = new HttpHost(Const.g_ProxyIp, Const.g_ProxyPort);
			client.getHttpClient().getParams()
					.setParameter("http.route.default-proxy", proxy);
			client.get(BASE_URL, params, responseHandler);
		}// 未使用代理时，使用LinkSelector选出的Const.mBestURL
		else if (Const.mBestURL != null && Const.mBestURL.length() > 1) {
			client.get(Const.mBestURL + "/proxy.php", params, responseHandler);
		}// 最后真底就算都没有的情况下只能用默认的BASE_URL
		else {
			client.get(BASE_URL, params, responseHandler);
		}
	}

	/**
	 * Uses the same three-way routing as get, sent as POST.
	 */
	public static void post(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {

		// Registers both timeout types as retryable with the library. The registration is static,
		// so it covers every request made through AsyncHttpClient, not only this post.
		AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);// 当超时.
		AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);// 当链接超时

		Log.e("test", "Common.g_IsOpenVPN = " + Const.g_IsOpenVPN);

		// 通过代理访问
		if (Const.g_IsOpenVPN) {
			HttpHost proxy = new HttpHost(Const.g_ProxyIp, Const.g_ProxyPort);
			client.getHttpClient().getParams()
					.setParameter("http.route.default-proxy", proxy);
			client.post(BASE_URL, params, responseHandler);
		}// 未使用代理时，使用LinkSelector选出的Const.mBestURL
		else if (Const.mBestURL != null && Const.mBestURL.length() > 1) {
			client.post(Const.mBestURL + "/proxy.php", params, responseHandler);
		}// 最后真底就算都没有的情况下只能用默认的BASE_URL
		else {
			client.post(BASE_URL, params, responseHandler);
		}
	}

	/**
	 * Always posts straight to BASE_URL and skips Const.mBestURL. It sets no proxy itself, but any
	 * proxy parameter that an earlier get or post left on the shared client still applies.
	 */
	public static void postForSetPersonInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {

		AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);// 当超时.
		AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);// 当链接超时
		client.post(BASE_URL, params, responseHandler);
	}

	/**
	 * Posts to ZHIBO_URL with no endpoint selection and no retry registration of its own.
	 */
	public static void postZhiBo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(ZHIBO_URL, params, responseHandler);
	}

	// 提交日志文件
	public static void submitFile(final Context context, final String fileName) {

		// All steps sit in one try, so any exception is only logged and never reaches the caller,
		// such as initBestUri.
		try {
			Const.mLinkSelector = true;// 重新确保启动选择策略
			// The path is relative to the app's private files directory. File.length() returns 0
			// both for an empty file and for a missing one, so either case returns without
			// uploading.
			final File file = new File(context.getFilesDir(), fileName);
			if (file.length() == 0) {
				Log.e("test", "submitFile return");
				return;
			}

			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String time = sdf.format(d);
			// A setting of "0" discards the log without sending it.
			if (Const.g_Uploadlog.equals("0")) {
				Const.mLinkSelector = true;
				file.delete();
				return;
			}

			// Uses the xUtils RequestParams type rather than the loopj one, because this upload
			// goes through InterfaceServer and not the shared client. The log is attached as the
			// body part "abnfile".
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			params.addBodyParameter("abnfile", file);
			params.addBodyParameter(TAG_ACTION, "abnormal");

			// Identifies the sender by Const.mobile when it is non-empty, otherwise by
			// Const.iModel.
			if (Const.mobile != null && Const.mobile.length() > 0) {
				params.addBodyParameter(TAG_MOBILE, Const.mobile);
			} 
			else {
				params.addBodyParameter(TAG_MOBILE, Const.iModel);
			}
			
			params.addBodyParameter("softid", Const.softId);

			RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					Log.e("test", "submitFile start");
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo.toString() == null) {
						return;
					} else {
						// The reply is read as pipe-separated fields, and the log is deleted only
						// when there are exactly two fields and the first is "1". For example,
						// "1|ok" deletes the log, while "0|busy" or "1" keeps it for the next
						// submitFile call.
						String[] abnormalstr = responseInfo.result.toString()
								.split("\\|");
						Log.e("test", "######abnormal submit suc:"
								+ responseInfo.result + " Suc:"
								+ abnormalstr + "##########");
						if (abnormalstr.length == 2) {
							if (abnormalstr[0].equals("1")) {
								File file = new File(context.getFilesDir(),
										fileName);
								file.delete();// 正常提交就删除此文件
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure the log is kept, so the next submitFile call sends it again.
					Const.mLinkSelector = true;
					Log.e("test", "submitFile onFailure " + msg);
				}
			};

			// The upload is asynchronous, so submitFile returns before any of these callbacks run.
			InterfaceServer.getInstance().requestInterface(params,
					requestCallBack, ABNORMAL_URL);
		} catch (Exception e) {
			Log.e("test", "submitFile Exception " + e.getMessage());
			e.printStackTrace();
		}
	}

}

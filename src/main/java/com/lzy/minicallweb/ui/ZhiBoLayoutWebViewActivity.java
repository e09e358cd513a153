/*
 * Places a call through pjsua and shows its progress in a full-screen web view. onCreate reads the
 * url and number from the intent, starts listening to the phone's call state, routes pjsua
 * callbacks through ZhiBoForCallback to the handler, and loads the page. onStart places the call
 * once. The handler is the hub: call states, registration failures, bridge messages and hang-up
 * requests all arrive there and drive page loads, speaker mode, pjsua restarts and finishing.
 * onDestroy stops the phone listener and clears the web view's history and cache.
 */
package com.lzy.minicallweb.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalneLix.http.HttpClient;
import com.kwapp.net.fastdevelop.utils.FDDialogUtil;
import com.kwapp.net.fastdevelop.utils.FDToastUtil;
import com.lzy.minicallweb.Const;
import com.lzy.minicallweb.R;
import com.lzy.minicallweb.control.JavaScriptInterface;
import com.lzy.minicallweb.utility.Utils;

import java.lang.ref.WeakReference;

import org.pjsip.pjsua.PjsuaAppCallback;
import org.pjsip.pjsua.pjsua;

public class ZhiBoLayoutWebViewActivity extends BaseActivity {
    @InjectView(R.id.title_layout)
    RelativeLayout mTitleLayout;
    @InjectView(R.id.webview)
    WebView mWebView;
    /**
     * Set when the phone's own line rings. After that, the next idle state finishes this screen.
     */
    private boolean hasRung = false;
    private String mCallNumber = "";
    private String mUrl = "";
    private ZhiBoForCallback callback;
    private TelephonyManager mTelManager;
    private MobilePhoneStateListener mPhoneStateListener = new MobilePhoneStateListener();
    /**
     * Stays true for the life of the activity, so onStart dials only once.
     */
    private boolean isCallPlaced = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        ButterKnife.inject(this);
        initTelListener();
        mTitleLayout.setVisibility(View.GONE);

        mUrl = getIntent().getExtras().getString("url");
        mCallNumber = getIntent().getStringExtra("number");
        Log.e("test", mCallNumber + "  url = " + mUrl);

        if (callback == null) {
            callback = new ZhiBoForCallback(handler);
        }

        // pjsua reports to this callback, which holds the handler weakly and turns each event into
        // a handler message.
        pjsua.setCallbackObject(callback);

        final WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);

        // Pages that declare no charset are decoded as GBK.
        setting.setDefaultTextEncodingName("GBK");

        mWebView.addJavascriptInterface(new JavaScriptInterface(this, handler, mApplication),
                "JavaScriptInterface");

        if (getIntent().hasExtra("url")) {
            mWebView.loadUrl(getIntent().getExtras().getString("url"));
        } else {
            mWebView.loadUrl(Const.SETTING);
        }

        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on key down hangs up and closes. The return value consumes both the down
                // and up of Back, so the web view never handles it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    pjsua.pjsuaHangup(true);
                    finish();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The number is injected only on the waiting and success pages. mCallNumber holds
                // whatever value onStart last gave it.
                if (url.equals(Const.CALL_BACK_WAITING) || url.equals(Const.CALL_SUCCESS)) {

                    mWebView.loadUrl("javascript:setcallnumber('" + mCallNumber + "')");
                }
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // 只在第一次显示时呼叫，回到本界面时不再呼叫
        if (isCallPlaced) {
            return;
        }
        isCallPlaced = true;

        // The call log gets the number as received. analysePhoneNumber then rewrites mCallNumber,
        // and that rewritten form is what pjsua dials and what later pages receive.
        Utils.insertCallLog(this, mCallNumber, "");

        mCallNumber = Utils.analysePhoneNumber(mCallNumber);

        pjsua.pjsuaMakeCall(mCallNumber);

    }


    private void initTelListener() {
        mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_CALL_STATE sends call-state changes to MobilePhoneStateListener until onDestroy
        // switches it to LISTEN_NONE.
        mTelManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first closes any dialog that is showing, so only one dialog is ever
            // up.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case LOADING_DIALOG:
                    mDialog = FDDialogUtil.create(ZhiBoLayoutWebViewActivity.this,
                            msg.getData().getString("msg"),
                            -1, null, null,
                            2);
                    mDialog.setCancelable(false);
                    break;
                case TOAST:
                case HttpClient.CONNECT_ERROR:
                case HttpClient.SERVER_RETURN_ERROR:
                    FDToastUtil.show(mApplication, msg.getData().getString("msg"));
                    // Here a toast or an HTTP error also ends the screen.
                    finish();
                    break;
                case NO_NETWORK:
                    Utils.goNetworkSetting(ZhiBoLayoutWebViewActivity.this);
                    break;
                case ZHIBO_CLI_RESTART:
                    pjsua.pjsuaRestart();
                    break;
                case ZHIBO_STR_INFO:

                    Log.i("test", "status = " + msg.obj);
                    // msg.obj is the state string built in oncallstate. "5" loads the success
                    // page, "6" shows a toast and closes, and any other value is only logged.
                    if (msg.obj.equals("5")) {
                        Log.e("test", "Const.CALL_SUCCESS + " + mCallNumber);
                        mWebView.loadUrl(Const.CALL_SUCCESS);
                    } else if (msg.obj.equals("6")) {
                        Log.e("test", "Const.CALL");
                        FDToastUtil.show(mApplication, "通話已终止！");
                        finish();
                    }
                    break;
                case HttpClient.CALL_BACK_SUCCESS:
                    //呼叫成功，按设置开关免提
                    Log.e("test", "CALL_BACK_SUCCESS");
                    // The speaker is switched on or off to match the user's setting once the call
                    // succeeds.
                    if (mApplication.isSpeaker()) {
                        Utils.OpenPhoneSpeaker(ZhiBoLayoutWebViewActivity.this, true);
                    } else {
                        Utils.OpenPhoneSpeaker(ZhiBoLayoutWebViewActivity.this, false);
                    }
                    break;
                case HttpClient.HANG_UP:
                    pjsua.pjsuaHangup(true);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private class MobilePhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // A ring must be seen before an idle state closes the screen, so an idle report
                // that comes before any ring is ignored.
                case TelephonyManager.CALL_STATE_RINGING:
                    hasRung = true;
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (hasRung) {
                        finish();
                    }
                    break;

            }

        }

    }
    @Override
    protected void onDestroy() {
        // Unregistering stops phone-state reports from calling finish on a destroyed activity.
        mTelManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
        }
        super.onDestroy();
    }

    public class ZhiBoForCallback extends PjsuaAppCallback {
        /**
         * A weak reference keeps pjsua's hold on this callback from keeping the handler, and
         * through it the activity, alive.
         */
        private WeakReference<Handler> ui_handler;

        public ZhiBoForCallback(Handler in_ui_handler) {
            set_ui_handler(in_ui_handler);
        }

        public void set_ui_handler(Handler in_ui_handler) {
            ui_handler = new WeakReference<Handler>(in_ui_handler);
        }

        @Override
        public void onStarted(String msg) {
        }

        @Override
        public void onregstate(int isreg, int regcode) {

            Handler ui = ui_handler.get();
            Log.i("test", "test: " + isreg + "regcode: " + regcode);
            // Any isreg other than 200 marks the SDK as not ready and queues a pjsua restart 100
            // ms later. Exactly 200 marks it ready.
            if (isreg != 200) {
                isInitZHIBOSDK = false;
                Message msg = Message.obtain(ui, ZHIBO_CLI_RESTART);
                ui.sendMessageDelayed(msg, 100);
            } else {
                isInitZHIBOSDK = true;
            }
        }

        @Override
        public void oncallstate(int state) {
            Log.e("test", "status === " + state);
            Handler ui = ui_handler.get();

            // The int state is sent as a string, which is why the handler compares msg.obj with
            // "5" and "6".
            Message msg = Message.obtain(ui, ZHIBO_STR_INFO, state + "");
            msg.sendToTarget();
        }

        @Override
        public void onStopped(int restart) {
            Handler ui = ui_handler.get();
            // A non-zero restart value queues ZHIBO_CLI_RESTART, and zero queues ZHIBO_CLI_STOP,
            // each after 100 ms.
            if (restart != 0) {
                Message msg = Message.obtain(ui, ZHIBO_CLI_RESTART);
                ui.sendMessageDelayed(msg, 100);

            } else {
                Message msg = Message.obtain(ui, ZHIBO_CLI_STOP);
                ui.sendMessageDelayed(msg, 100);
            }
        }
    }
}

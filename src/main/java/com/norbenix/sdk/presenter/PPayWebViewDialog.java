/*
 * Drives the in-app payment web page: it routes page events and JavaScript calls into this
 * handler, launches external pay apps or the browser, and then polls the server for the order
 * result. The WebView client and the JavaScript methods never act directly; they queue messages,
 * and handleMessage starts the app launch, the browser jump, closing or real-name check on the
 * handler's thread. payUrl and the static APP_PAY_TYPE are written when a pay link is caught and
 * read later: payUrl when the app is launched, APP_PAY_TYPE when a verified success is reported.
 * askOrder runs the result poll off the calling thread, retrying until a signed success, a cancel
 * code or the retry budget ends it.
 */
package com.norbenix.sdk.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norbenix.sdk.activity.SetRealNameDialog;
import com.norbenix.sdk.bean.ClientOrderBean;
import com.norbenix.sdk.bean.RealyNameOffBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVPayWebViewDialog;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.utils.BaiDuUtils;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.GdtActionUtils;
import com.norbenix.sdk.utils.KuaiShouUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.TouTiaoUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public class PPayWebViewDialog extends BaseJsBridge {
    /**
     * Static, so it is shared by every instance; stays "PTB" unless a scheme pay message is
     * handled, and is passed to each success report in askOrderQuen.
     */
    public static String APP_PAY_TYPE = "PTB";
    /**
     * Set while a real-name request is in flight so repeated calls are ignored; cleared only in
     * onLockOpen.
     */
    private boolean callRealNameVertifyLock = false;
    private IVPayWebViewDialog ivPayWebViewDialog;
    /**
     * Message codes for handleMessage; the JavaScript methods and the WebView client send them
     * instead of acting on their own threads.
     */
    private static final int APP_EXIT_PAY = 1;
    private static final int APP_REAL_NAME = 5;
    private static final int APP_JUMP_WEB_PAY = 12;
    private static final int WEIXIN_PAY = 30;
    private static final int ALI_PAY = 31;
    /**
     * Last pay-scheme URL caught by the WebView client; weixinPay and alipay open whatever value
     * is here when their message is handled.
     */
    private String payUrl;

    public PPayWebViewDialog(IVPayWebViewDialog ivPayWebViewDialog) {
        this.ivPayWebViewDialog = ivPayWebViewDialog;
    }

    /**
     * After any single message is handled, every other queued message and callback on this handler
     * is dropped, so duplicates of one pay event queued by several WebView callbacks lead to one
     * launch.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case APP_EXIT_PAY://关闭dialog
                ivPayWebViewDialog.closeDialog();
                break;
            case APP_JUMP_WEB_PAY://跳转网页支付
                // msg.obj is the raw string passed from page JavaScript to jumpWebPay.
                String webPayUrl = (String) msg.obj;
                Log.e("urlWeb", "handleMessage: " + webPayUrl);
                Uri uri_h5s = Uri.parse(webPayUrl);
                Intent it_h5s = new Intent(Intent.ACTION_VIEW, uri_h5s);
                it_h5s.addCategory(Intent.CATEGORY_BROWSABLE);
                // A null component leaves the intent implicit, so the system picks a browsable app
                // for the URL.
                it_h5s.setComponent(null);
                ivPayWebViewDialog.getActivity().startActivity(it_h5s);
                break;
            case WEIXIN_PAY:
                // The label is stored before launching so a later verified success is reported
                // under this pay type.
                PPayWebViewDialog.APP_PAY_TYPE = "微信";
                weixinPay();
                break;
            case ALI_PAY:
                PPayWebViewDialog.APP_PAY_TYPE = "支付宝";
                alipay();
                break;
            case APP_REAL_NAME:
                this.callRealNameVertify();
                break;
        }
        // For example, onPageStarted and shouldOverrideUrlLoading can both queue WEIXIN_PAY for
        // the same link; the first one handled clears the second.
        removeCallbacksAndMessages(null);
    }

    /**
     * Opens payUrl with ACTION_VIEW only when the package checked here is installed, otherwise
     * shows a resource string toast; alipay follows the same pattern for its own package.
     */
    private void weixinPay() {
        boolean appInstalled = CommUtils.isAppInstalled(ivPayWebViewDialog.getActivity(), "com.tencent.mm");
        if (appInstalled) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(payUrl);
            intent.setData(content_url);
            ivPayWebViewDialog.getActivity().startActivity(intent);
        } else {
            //没有安装微信,给出Tost提示
            ToastUtils.showText(CommUtils.getStringId(ivPayWebViewDialog.getActivity(), "w668_wjcdwx"));
        }
    }

    private void alipay() {
        boolean appInstalled = CommUtils.isAppInstalled(ivPayWebViewDialog.getActivity(), "com.eg.android.AlipayGphone");
        if (appInstalled) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(payUrl);
            intent.setData(content_url);
            ivPayWebViewDialog.getActivity().startActivity(intent);
        } else {
            //没有安装支付宝,给出Tost提示
            ToastUtils.showText(CommUtils.getStringId(ivPayWebViewDialog.getActivity(), "w668_wjcdzfb"));
        }
    }

    /**
     * Asks the server whether the real-name dialog applies to the logged-in user, sending the
     * public parameters plus the stored login token.
     */
    public void callRealNameVertify() {
        // Guard against overlapping requests; the lock is released by onLockOpen whatever the
        // outcome.
        if (callRealNameVertifyLock == false) {
            callRealNameVertifyLock = true;
            ivPayWebViewDialog.showLoading();

            HashMap<String, String> map = PramsUtils.getPubicPrams();
            String user_token = BeanUtils.getInstance().getUserInforBean().getUser_token();
            map.put("login_token", user_token);
            NetUtils.postString(UrlUtils.SET_REALLYNAME_OFF, RealyNameOffBean.class, map, new HttpCallBackListener() {
                @Override
                public void onSucsess(Object obj) {
                    if (obj != null) {
                        RealyNameOffBean realyNameOffBean = (RealyNameOffBean) obj;
                        String errno = String.valueOf(realyNameOffBean.getErrno());
                        String msg = realyNameOffBean.getMsg();
                        if (TextUtils.equals(errno, "0")) {
                            //请求成功
                            RealyNameOffBean.DataBean data = realyNameOffBean.getData();
                            if (data != null) {
                                String status = String.valueOf(data.getStatus());
                                String content = String.valueOf(data.getContent());
                                String is_bind_card = String.valueOf(data.getIs_bind_card());
                                // With is_bind_card equal to "1" nothing is shown; any other
                                // value, including "null" from a missing field, goes on to the
                                // dialog.
                                if (!TextUtils.equals(String.valueOf(is_bind_card), "1")) {
                                    //只有在没有绑定银行卡的情况下才会出现实名认证框
                                    boolean isCanOff = TextUtils.equals(status, "1");
                                    // True only when the server sent a non-empty game_type.
                                    boolean ishasGameType = TextUtils.isEmpty(data.getGame_type()) ? false : true;
                                    SetRealNameDialog.getIntence(ivPayWebViewDialog.getActivity(), content, isCanOff, ishasGameType, ivPayWebViewDialog.getRefrashDataListener()).showDia();
                                }
                            }

                        } else {
                            ToastUtils.showText("errno=" + errno + "----msg=" + msg);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String msg) {
                    ToastUtils.showText("errorCode=" + errorCode + "----msg=" + msg);
                }

                @Override
                public void onLockOpen() {
                    // Reopens the guard and hides the loading view so the user can trigger the
                    // check again.
                    PPayWebViewDialog.this.callRealNameVertifyLock = false;
                    ivPayWebViewDialog.dismLoading();
                }
            });
        }
    }

    /**
     * Polls on a new thread with a budget of 100 attempts, working on a copy so the ts and sign
     * keys added per attempt never touch the caller's map.
     */
    public void askOrder(final Map<String, String> map) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.putAll(map);
                askOrderQuen(hashMap, false, 100);
            }
        }).start();
    }

    /**
     * Each attempt restamps ts and sign on the same map, then sends it; errors and unknown errno
     * values call back with count - 1, so from 100 the last real attempt runs at count 1 and count
     * 0 reports failure.
     */
    private void askOrderQuen(final HashMap<String, String> pubMap, boolean isOpen, final int count) {

        if (CommUtils.isNetworkConnected(ivPayWebViewDialog.getActivity())) {
            // With the count used up, or no network at all, the failure callback is posted to the
            // main looper instead of sending.
            if (count >= 1) {// 没有结果时重试,剩余次数用完为止
                pubMap.put("ts", "" + System.currentTimeMillis());
                pubMap.put("sign", PramsUtils.getSignAd(pubMap));
                Log.e("askOrderQuen", "askOrderQuen: " + pubMap);
                // Kept so the reply can be matched to this order's game_sn.
                final String askOrderId = pubMap.get("game_sn");
                //发起查询请求
                NetUtils.postString(UrlUtils.ASK_ORDER, ClientOrderBean.class, pubMap, new HttpCallBackListener() {
                    @Override
                    public void onSucsess(Object obj) {
                        if (obj != null) {
                            ClientOrderBean cob = (ClientOrderBean) obj;
                            String errnoA = String.valueOf(cob.getErrno());
                            String msgA = String.valueOf(cob.getMsg());
                            if (TextUtils.equals(errnoA, "0")) {
                                ClientOrderBean.DataBean data = cob.getData();
                                if (data != null) {
                                    String status = String.valueOf(data.getStatus());
                                    String game_sn = String.valueOf(data.getGame_sn());
                                    // Success needs both "succ" and a matching game_sn; any other
                                    // status or a different game_sn ends the poll with payCancel.
                                    if (TextUtils.equals("succ", status) && TextUtils.equals(askOrderId, game_sn)) {
                                        //需要验证签名
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        String order_sn = String.valueOf(data.getOrder_sn());
                                        String payment = String.valueOf(data.getPayment());
                                        String money = String.valueOf(data.getMoney());
                                        String n = String.valueOf(data.getN());
                                        hashMap.put("status", status);
                                        hashMap.put("game_sn", game_sn);
                                        hashMap.put("order_sn", order_sn);
                                        hashMap.put("payment", payment);
                                        hashMap.put("money", money);
                                        hashMap.put("n", n);
                                        // The six reply fields are signed locally the same way
                                        // outgoing parameters are, and the result must equal the
                                        // server's sign.
                                        String signAd = PramsUtils.getSignAd(hashMap);//生成的签名

                                        String sign = String.valueOf(data.getSign());//获取的签名

                                        Log.e("postStringAccount", "signAd: " + signAd + "----sign=" + sign);
                                        // Only a matching signature reports success to the four
                                        // reporting helpers and the SDK listener; on a mismatch
                                        // nothing is reported and polling stops.
                                        if (TextUtils.equals(signAd, sign)) {
                                            //都相等,说明数据是真的
                                            TouTiaoUtils.getInstance().paySuccess(APP_PAY_TYPE);
                                            GdtActionUtils.getIntence().gdtPayAPP(APP_PAY_TYPE);
                                            KuaiShouUtils.getInstance().paySuccess(APP_PAY_TYPE);
                                            BaiDuUtils.getInstance().paySuccess(APP_PAY_TYPE);
                                            BeanUtils.getInstance().getSdkCallbackListener().paySucess();
                                            //额外上报一个支付成功
                                            HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                                            String pay = "支付成功并上报";
                                            pubicPrams.put("pay", pay);
                                            Log.e("string", pay + pubicPrams.toString());
                                            NetUtils.postCrashError(UrlUtils.SDK_CRASH, pubicPrams);
                                        }
                                    } else {
                                        //处理其他状态
                                        BeanUtils.getInstance().getSdkCallbackListener().payCancel();
                                    }
                                } else {
                                    ToastUtils.showText("" + msgA);
                                }
                            } else if (TextUtils.equals(errnoA, "1002")) {
                                BeanUtils.getInstance().getSdkCallbackListener().payCancel();
                            } else {
                                //状态码错误继续查询
                                askOrderQuen(pubMap, false, count - 1);
                            }
                        }
                    }

                    // A failed request uses one attempt and retries straight away, with no delay
                    // between tries.
                    @Override
                    public void onError(String errorCode, String msg) {
                        //请求出错继续请求
                        askOrderQuen(pubMap, false, count - 1);
                    }

                    @Override
                    public void onLockOpen() {
                    }
                });
            } else {
                // Budget spent, for example after 100 failed attempts from askOrder.
                new Handler(Looper.getMainLooper()).post(payFialRunnable);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(payFialRunnable);
        }
    }

    // 没有网络或重试次数用完时在主线程回调失败(关闭支付页后 destory 会清掉本 Handler 的消息), 结果由订单查询决定
    private final Runnable payFialRunnable = new Runnable() {
        @Override
        public void run() {
            BeanUtils.getInstance().getSdkCallbackListener().payFial();
        }
    };

    /**
     * Called from page JavaScript off the main thread; it only queues the URL so the browser is
     * opened from handleMessage.
     */
    @JavascriptInterface
    public void jumpWebPay(String url) {
        Message.obtain(PPayWebViewDialog.this, APP_JUMP_WEB_PAY, url).sendToTarget();
    }

    @JavascriptInterface
    public void closeView() {
        Message.obtain(PPayWebViewDialog.this, APP_EXIT_PAY, null).sendToTarget();
    }

    @JavascriptInterface
    public void callRealName() {
        Message.obtain(PPayWebViewDialog.this, APP_REAL_NAME, null).sendToTarget();
    }


    /**
     * Builds a client that spots pay-scheme links while the page loads and drives the progress
     * view; every callback that spots one stores payUrl and queues the matching pay message.
     */
    public WebViewClient getWebViewClient() {


        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    PPayWebViewDialog.this.ivPayWebViewDialog.hideProgress();
                } catch (Exception e) {
                }
                // Any URL starting with "weixin" matches, with or without "://".
                if (url.startsWith("weixin")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(WEIXIN_PAY, 0);
                }
                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(ALI_PAY, 0);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("url", "onPageStarted " + url);
                try {
                    PPayWebViewDialog.this.ivPayWebViewDialog.showProgress();
                } catch (Exception e) {
                }
                if (url.startsWith("weixin")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(WEIXIN_PAY, 0);
                }
                if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(ALI_PAY, 0);
                }
            }

            // Used from API 21 on; returning true keeps the WebView from loading the pay scheme
            // itself, while all other URLs get the default behaviour.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean flg = false;
                String url = request.getUrl().toString();
                Log.e("url", "shouldOverride " + url);
                if (url.startsWith("weixin")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(WEIXIN_PAY, 0);
                    flg = true;
                } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(ALI_PAY, 0);
                    flg = true;
                } else {
                    flg = super.shouldOverrideUrlLoading(view, request);
                }
                return flg;
            }

            // Older overload for the same check, taking the URL as a string.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flg = false;
                if (url.startsWith("weixin")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(WEIXIN_PAY, 0);
                    flg = true;
                } else if (url.startsWith("alipay://") || url.startsWith("alipays://") || url.startsWith("alipayqr://")) {
                    PPayWebViewDialog.this.payUrl = url;
                    sendEmptyMessageDelayed(ALI_PAY, 0);
                    flg = true;
                } else {
                    flg = super.shouldOverrideUrlLoading(view, url);
                }
                return flg;
            }
        };
        return webViewClient;
    }

    /**
     * Passes load progress to the view and hides the progress bar when the page title signals a
     * failed load.
     */
    public WebChromeClient getWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient() {
            //加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                PPayWebViewDialog.this.ivPayWebViewDialog.setProgressValue(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Matches a title holding the localized error text from resources or the literal
                // "404".
                if (title.contains(CommUtils.getStringId(ivPayWebViewDialog.getActivity(), "w668_wywfdk")) || title.contains("404")) {
                    try {
                        PPayWebViewDialog.this.ivPayWebViewDialog.hideProgress();
                    } catch (Exception e) {
                    }
                }

            }
        };
        return webChromeClient;
    }

}

/*
 * Connects a game page running in a WebView to the native room, both ways. The page calls the
 * @JavascriptInterface methods. Most of them post work to the WebView's thread, where it becomes a
 * RoomMessage on the shared EventBus or a call into the chat or RTM helpers. Answers go back as
 * script strings run through callJs in the same WebView. The closing entry points dismiss the
 * dialog held by the base bridge. The host sets the config, start time, source code and view size,
 * which getConfig, gameLoaded, the size getters and the gameFrom checks then read.
 */
package com.prilelor.livevoice.utils;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.analytics.AnalyticsUtils;
import app.event.model.RoomMessage;
import events.EventBus;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.webJs.GameConfig;
import com.prilelor.livevoice.model.webJs.GameConfigData;
import com.prilelor.livevoice.model.webJs.PopGiftParams;
import com.prilelor.livevoice.net.message.BaiShunGameConfig;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.view.web.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GameJsBridge extends BaseJsBridge {
    /**
     * Allows only a dotted identifier path, so "game.onConfig" matches and "f();g" or "" do not.
     * The jsCallback name is pasted straight into a javascript: URL, so this keeps it to a single
     * function reference.
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    /**
     * Both audio flags start as true and only native code changes them. The page learns of a
     * change only when it next calls isGameMusicOpen or isGameSoundOpen.
     */
    private boolean mGameSoundOpen = true;
    private boolean mGameMusicOpen = true;
    private BaiShunGameConfig mBaishunConfig = null;
    /**
     * Stays -1 until setGameFrom is called. The value 10 enables newTppClose, joyCoinChange,
     * clickRecharge and recharge, and 9 enables onBalanceUpdate; any other value makes those calls
     * do nothing.
     */
    private int gameFrom = -1;
    /**
     * Returned to the page unchanged by getWebViewHeight and getWebViewWidth; both stay 0 until
     * the host sets them.
     */
    private int webViewHeight = 0;
    private int webViewWidth = 0;
    /**
     * Epoch milliseconds that gameLoaded subtracts from the current time. If setStartTime is never
     * called it stays 0, and the reported duration becomes the full current time.
     */
    private long mStartTime;

    public GameJsBridge(Activity activity, WebView webView) {
        super(activity, webView);
    }

    public GameJsBridge(Activity activity, WebView webView, DialogHelper dialogUtil) {
        super(activity, webView, dialogUtil);
    }

    public GameJsBridge(Activity activity, WebView webView, DialogHelper dialogUtil, MessageCallback messageCallback) {
        super(activity, webView, dialogUtil, messageCallback);
    }

    public GameJsBridge(Activity activity, WebView webView, LoadingView loadingView, DialogHelper dialogUtil, MessageCallback messageCallback) {
        super(activity, webView, loadingView, dialogUtil, messageCallback);
    }

    public void setDialogUtil(DialogHelper dialogUtil) {
        setMDialogUtil(dialogUtil);
    }

    /**
     * Posted because JavaScript interface calls arrive on a background thread, while loadUrl must
     * run on the WebView's thread. The script is appended as is, so callers must pass a complete
     * expression.
     */
    private void callJs(String script) {
        Log.d("BSGAME", "Call JS : " + script);
        getMWebView().post(() -> getMWebView().loadUrl("javascript:" + script));
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setWebViewHeight(int height) {
        this.webViewHeight = height;
    }

    public void setWebViewWidth(int width) {
        webViewWidth = width;
    }

    public void setGameFrom(int gameFrom) {
        this.gameFrom = gameFrom;
    }

    public void setGameConfig(BaiShunGameConfig config) {
        mBaishunConfig = config;
    }

    public BaiShunGameConfig getGameConfig() {
        return mBaishunConfig;
    }

    public int getGameFrom() {
        return gameFrom;
    }

    // region JavaScript DIY Interface

    @JavascriptInterface
    public void newTppClose() {
        // Only the source-10 game may close itself through this entry.
        if (gameFrom == 10) {
            closeGame();
        }
    }

    /**
     * 充值结果回调接口
     */
    public void joyCoinChange() {
        // Native-only, with no @JavascriptInterface. The gameFrom check runs on the WebView
        // thread, and callJs then posts once more before the script runs.
        getMWebView().post(() -> {
            if (gameFrom == 10) {
                callJs("HttpTool.NativeToJs('recharge')");
            }
        });
    }

    @JavascriptInterface
    public boolean isGameMusicOpen() {
        CommonUtils.logDebug("GameDebug", "Music Get : " + mGameMusicOpen);
        return mGameMusicOpen;
    }

    @JavascriptInterface
    public boolean isGameSoundOpen() {
        CommonUtils.logDebug("GameDebug", "Sound Get : " + mGameSoundOpen);
        return mGameSoundOpen;
    }

    public void setGameMusicOpen(boolean gameMusicOpen) {
        CommonUtils.logDebug("GameDebug", "Music : " + gameMusicOpen);
        mGameMusicOpen = gameMusicOpen;
    }

    public void setGameSoundOpen(boolean gameSoundOpen) {
        CommonUtils.logDebug("GameDebug", "Sound : " + gameSoundOpen);
        mGameSoundOpen = gameSoundOpen;
    }

    /**
     * DIY接口, H5拉起充值面板.
     */
    @JavascriptInterface
    public void insufficient() {
        // Same path as pay, so the recharge panel opens with code 11.
        pay();
    }

    /**
     * DIY接口, H5广播游戏界面添加或者移除.
     *
     * @param link : 游戏跳转拼接的CP参数.
     */
    @JavascriptInterface
    public void leaveRoomGame(String link) {
        // The page's link string is forwarded inside the event without any checks.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forLink(link)));
    }

    /**
     * DIY接口, 游戏房间加载完毕.
     */
    @JavascriptInterface
    public void loadFinished() {
        // Event type 68 tells room listeners the game room finished loading.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forType(68)));
    }

    /**
     * DIY接口, 通知原生显示/隐藏底部的确认/取消按钮.
     *
     * @param bShow :  true= show, false= hide.
     */
    @JavascriptInterface
    public void setBottomIconDisplay(boolean bShow) {
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forGroupFlag(bShow)));
    }

    /**
     * 通用接口, 切换webView的大小, true 大屏幕, false 小屏幕.
     *
     * @param fullScreen: flag.
     */
    @JavascriptInterface
    public void changeGameSize(boolean fullScreen) {
        // Uses a width and height of 0, so listeners get only the full-screen flag with a zero
        // size.
        changeGameSize(fullScreen, 0, 0);
    }

    /**
     * 通用接口, 切换webView的大小, true 大屏幕, false 小屏幕.
     *
     * @param fullScreen: flag.
     */
    @JavascriptInterface
    public void changeGameSize(boolean fullScreen, int vWidth, int vHeight) {
        getMWebView().post(()-> {
            CommonUtils.logDebug("GameSizeDebug", "Change Size : " + fullScreen + "  Width : " + vWidth + "  Height : " + vHeight);
            // The page gives its size in dp, which is converted to pixels with the application
            // context before the toggle event is posted.
            EventBus.getInstance().post(RoomMessage.forToggle(
                    fullScreen,
                    DensityUtils.dpToPx(LiveVoiceApplication.getInstance(), vWidth),
                    DensityUtils.dpToPx(LiveVoiceApplication.getInstance(), vHeight)));

        });
    }

    /**
     * DIY接口, H5退出当前游戏界面、返回房间界面.
     */
    @JavascriptInterface
    public void exitGameRoom() {
        // Posts the sync message so the room screen takes back control.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.ofSync()));
    }

    /**
     * DIY接口, 主动拉起充值面板.
     */
    @JavascriptInterface
    public void pay() {
        // Code 11 with -1 in the typeId, amount and random slots, where popUpBottomRecharge sends
        // code 77 with the page's values. The current game id goes in last, as it does there.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forRatedAmount(11, -1, -1, -1, getMCurrentGameId())));
    }

    /**
     * 通用游戏接口, 游戏加载完成.
     *
     * @param json : 配置信息.
     */
    @JavascriptInterface
    public void gameLoaded(String json) {
        Log.d("BSGAME", "游戏调用gameLoaded");
        HashMap<String, String> hm = new HashMap<>();
        // Stored as a string of milliseconds: a start of 1000 and a current time of 4500 give
        // "3500". The json argument is not read.
        hm.put("duration", System.currentTimeMillis() - mStartTime + "");
        hm.put("gameId", getMCurrentGameId());
        // Gson turns the two-entry map into a flat JSON object string for the usage report.
        UsageApiImpl.get().report(getMWebView().getContext(), "event_baishun_game", new Gson().toJson(hm));
    }

    /**
     * 通用游戏接口, 游戏发起充值.
     */
    @JavascriptInterface
    public void gameRecharge(String json) {
        Log.d("BSGAME", "游戏调用gameRecharge");
        // The json argument is ignored; this runs the same recharge path as pay.
        pay();
    }

    /**
     * 通用游戏接口, 游戏登录成功打点.
     */
    @JavascriptInterface
    public void loginSuccess() {
        AnalyticsUtils.logEvent(LiveVoiceApplication.getInstance(), "H5_GAME_LOGIN_SUCCESS", getMCurrentGameId());
    }

    /**
     * 通用游戏接口, H5获取基本配置信息.
     *
     * @param json : 配置信息.
     */
    @JavascriptInterface
    public void getConfig(String json) {
        Log.d("BSGAME", "游戏调用getConfig");
        try {
            // Copies the host-provided config into the page's shape, nesting currency icon and
            // scene mode inside GameConfig. If setGameConfig was never called, the first getter
            // throws, the catch below logs it, and the page gets no callback.
            GameConfigData gameConfigData = new GameConfigData();
            gameConfigData.setAppChannel(mBaishunConfig.getAppChannel());
            gameConfigData.setAppId(mBaishunConfig.getAppId());
            gameConfigData.setUserId(mBaishunConfig.getUserId());
            gameConfigData.setCode(mBaishunConfig.getCode());
            gameConfigData.setRoomId(mBaishunConfig.getRoomId());
            gameConfigData.setGameMode(mBaishunConfig.getGameMode());
            gameConfigData.setLanguage(mBaishunConfig.getLanguage());
            gameConfigData.setGsp(mBaishunConfig.getGsp());

            GameConfig config = new GameConfig();
            config.setCurrencyIcon(mBaishunConfig.getCurrencyIcon());
            config.setSceneMode(mBaishunConfig.getSceneMode());
            gameConfigData.setGameConfig(config);

            // The page must send a JSON object. A missing jsCallback key gives "" from optString,
            // which fails the pattern, so nothing is called back.
            JSONObject jsonObject = new JSONObject(json);
            String callBack = jsonObject.optString("jsCallback");
            if (!JS_CALLBACK_NAME.matcher(callBack).matches()) {
                Log.e("getConfig ERROR", "invalid jsCallback");
                return;
            }
            // Produces a call such as onCfg({...}), with the serialized config as the only
            // argument.
            callJs(callBack + "(" + new Gson().toJson(gameConfigData) + ")");
        } catch (Exception e) {
            // Catches malformed JSON from the page as well as a missing config, so neither reaches
            // the JavaScript thread.
            Log.e("getConfig ERROR", e.getMessage());
        }
    }

    /**
     * 通用游戏接口, 调用后H5关闭当前页面 (游戏关卡页面退出).
     */
    @JavascriptInterface
    public void closeCurWebView() {
        // closeCurWebView, closePage, closeGame and closePageNew share this check. The dialog is
        // dismissed only when an activity exists, is not finishing and a dialog helper was
        // supplied; otherwise the call does nothing.
        if (getMActivity() != null) {
            if (!getMActivity().isFinishing() && getMDialogUtil() != null) {
                getMDialogUtil().dismiss();
            }
        }
    }

    /**
     * 通用游戏接口, 调用后H5关闭H5页面 (游戏结束退出).
     */
    @JavascriptInterface
    public void closePage() {
        if (getMActivity() != null) {
            if (!getMActivity().isFinishing() && getMDialogUtil() != null) {
                getMDialogUtil().dismiss();
            }
        }
    }

    /**
     * DIY接口, 游戏充值.
     */
    @JavascriptInterface
    public void clickRecharge() {
        // Only source-10 games can open recharge from this button.
        if (gameFrom == 10) {
            pay();
        }
    }

    /**
     * 通用接口, 唤醒游戏充值.
     */
    @JavascriptInterface
    public void recharge() {
        // Same gate as clickRecharge: other sources ignore the call.
        if (gameFrom == 10) {
            pay();
        }
    }

    /* 关闭/退出游戏.*/
    @JavascriptInterface
    public void closeGame() {
        if (getMActivity() != null) {
            if (!getMActivity().isFinishing() && getMDialogUtil() != null) {
                getMDialogUtil().dismiss();
            }
        }
    }

    /**
     * DIY接口, 非常规游戏关闭.
     */
    @JavascriptInterface
    public String closePageNew(String json) {
        if (getMActivity() != null) {
            if (!getMActivity().isFinishing() && getMDialogUtil() != null) {
                getMDialogUtil().dismiss();
            }
        }

        // The page gets a synchronous reply built by the base bridge, with this method's name and
        // empty fields.
        return buildReturnData("closePageNew", "", "", "");
    }

    /**
     * 自动上麦.
     */
    @JavascriptInterface
    public void pickMic() {
        // Posted so that taking a seat runs on the WebView thread.
        getMWebView().post(()-> ChatUtils2.sendAutoTakePosition());
    }

    @JavascriptInterface
    public boolean isOnMic() {
        // Read straight from the room state singleton on the calling thread, with no post.
        return RoomState2.getInstance().getOnMic();
    }

    @JavascriptInterface
    public void requestMsgByBuffer(byte[] bytes) {
        // Forwarded at once on the JavaScript thread, unlike most calls here, which are posted
        // first.
        ChatUtils2.sendCommonGameRequest(bytes);
    }

    @JavascriptInterface
    public String refreshVirtualImageNew(String msg) {
        // Sends the same type-78 event as refreshVirtualImage, and also returns a reply for the
        // page. The msg argument is not read.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forType(78)));
        return buildReturnData("refreshVirtualImageNew", "", "", "");
    }

    @JavascriptInterface
    public void refreshVirtualImage() {
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forType(78)));
    }

    @JavascriptInterface
    public void closeUserInfoView() {
        // Type 79 asks room listeners to close the user info view. The New variant below does the
        // same and also returns a reply.
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forType(79)));
    }

    @JavascriptInterface
    public String closeUserInfoViewNew(String msg) {
        getMWebView().post(()-> EventBus.getInstance().post(RoomMessage.forType(79)));
        return buildReturnData("closeUserInfoViewNew", "", "", "");
    }

    /**
     * @param json : 含 uid、avatar、name 的参数.
     */
    @JavascriptInterface
    public String popUpGiftListNew(String json) {
        // Reads uid, avatar and name from the page's JSON and passes them to the three-argument
        // overload.
        PopGiftParams params = new Gson().fromJson(json, PopGiftParams.class);
        popUpGiftList(params.getUid(), params.getAvatar(), params.getName());
        return buildReturnData("popUpGiftListNew", "", "", "");
    }

    /**
     * @param uid : 用户ID
     */
    @JavascriptInterface
    public void popUpGiftList(String uid, String avatar, String name) {
        getMWebView().post(()-> {
            // Wraps the user in a single seat entry, because the type-6 gift-list event carries a
            // list of room positions.
            NtUser user = NtUser.newBuilder().setUid(uid).setAvatar(avatar).setName(name).build();
            List<NtVoiceRoomPosition> items = new ArrayList<>();
            items.add(NtVoiceRoomPosition.newBuilder()
                    .setBroadcaster(NtVoiceRoomBroadcaster.newBuilder()
                            .setUser(user))
                    .build());
            EventBus.getInstance().post(RoomMessage.forItems(6, items));
        });
    }

    /**
     * 与关闭游戏相同.
     *
     * @param onDestroy : flag.
     */
    @JavascriptInterface
    public void destroy(String onDestroy) {
        Log.d("BSGAME", "游戏调用destroy");
        // The onDestroy argument is ignored; the call follows the closeGame dismiss path.
        closeGame();
    }

    /**
     * @param uid : 用户ID
     */
    @JavascriptInterface
    public void popUpUserInfoView(String uid) {
        // Uses "chat_item" as the source when the page gives none.
        getMWebView().post(()-> ChatUtils2.getUserInfo(uid, "chat_item"));
    }

    /**
     * @param uid  : 用户ID
     * @param from : 来源.
     */
    @JavascriptInterface
    public void popUpUserInfoView(String uid, String from) {
        getMWebView().post(()-> ChatUtils2.getUserInfo(uid, from));
    }

    /**
     * @param channelInfo : channel name.
     * @param key         : rtm token.
     */
    @JavascriptInterface
    public void joinGameChannel(String channelInfo, String key) {
        getMWebView().post(()-> RtmManager.get().joinGameChannel(channelInfo, key));
    }

    /**
     * @param channelInfo : channel name.
     * @param key         : rtm token.
     * @param once        : flag, 未使用.
     */
    @JavascriptInterface
    public void joinGameChannel(String channelInfo, String key, int once) {
        // The once argument is ignored, so this behaves exactly like the two-argument overload.
        getMWebView().post(()-> RtmManager.get().joinGameChannel(channelInfo, key));
    }

    /**
     * 拉起底部充值面板.
     *
     * @param typeId : 充值界面的Type ID.
     */
    @JavascriptInterface
    public void popUpBottomRecharge(int typeId, int amount, int random) {
        getMWebView().post(()-> {
            // Code 77 passes the page's typeId, amount and random, plus the current game id, to
            // the recharge listener.
            EventBus.getInstance().post(RoomMessage.forRatedAmount(77, typeId, amount, random, getMCurrentGameId()));
        });
    }

    /**
     * 关闭加载页.
     */
    @JavascriptInterface
    public void hideSplash() {
        // Delegates to the base bridge's loading-page close with an empty argument.
        closeLoadingPage("");
    }

    @JavascriptInterface
    public int getWebViewHeight() {
        return webViewHeight;
    }

    @JavascriptInterface
    public int getWebViewWidth() {
        return webViewWidth;
    }

    /**
     * Baishun.
     **/
    public void updateWallet() {
        getMWebView().post(()-> {
            // Skipped when no config was set. Otherwise the page's walletUpdate gets an object
            // holding only the configured userId.
            if (mBaishunConfig != null) {
                // 更新钱包
                Map<String, String> hm = new HashMap<>();
                hm.put("userId", mBaishunConfig.getUserId());
                callJs("walletUpdate(" + new Gson().toJson(hm) + ")");
            }
        });
    }


    // 更新钱包.
    public void onBalanceUpdate() {
        getMWebView().post(()-> {
            // Only source-9 games get this call, always with the fixed argument 0.
            if (gameFrom == 9) {
                callJs("onBalanceUpdate(0)");
            }
        });
    }
}

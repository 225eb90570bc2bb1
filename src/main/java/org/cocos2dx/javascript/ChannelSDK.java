/*
 * Connects the game's JavaScript layer to UCGameSdk. The first login on an instance creates a
 * main-looper handler, registers the event receiver and starts init. The receiver's init-success
 * handler then posts the actual login. Results come back asynchronously through the receiver,
 * which reports login, account switch and exit to JavaScript through app.callJsFunction. Init,
 * login, pay and exit run on the UI thread through the static app activity from the base class, so
 * the base init() must have set it before any of these calls.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;

public class ChannelSDK extends ChannelSDKBase{
    static final String TAG = "JiangHuT aligames";
    /**
     * Per instance, like the receiver it registers: once true, login on this instance skips init
     * and receiver registration.
     */
    private boolean Aligames_IS_INITED = false;
    public static int gameId = 0; // 渠道SDK申请到的 game id
    public static String sign_key = "YOUR_SIGN_KEY";  //渠道SDK申请到的sign_key
    private Handler handler;

    @Override
    public void login(String account) {
        // Only the first call runs init, and its login comes later from the init-success event. A
        // second call while init is still pending takes the else branch and may reach the SDK
        // before it is initialized; that exception is only printed.
        if (!Aligames_IS_INITED) {
            Aligames_IS_INITED = true;
            // The handler must exist before the receiver is registered, because onInitSucc posts
            // through it.
            handler = new Handler(Looper.getMainLooper());
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
            ucNetworkAndInitUCGameSDK();
            // checkUpdate is not overridden here, so the base class's empty body runs.
            checkUpdate();
        } else {
            // 调用登录接口
            ucLoginUCGameSDK();
        }
    }

    @Override
    public void logout() {
        try {
            // The JavaScript logout callback fires as soon as the SDK call returns, without
            // waiting for the logout events; if either exception is thrown, JavaScript is not
            // told.
            UCGameSdk.defaultSdk().logout(app, null);
            app.callJsFunction("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String doExitGame() {
        // The base returns an empty string, which is ignored. The SDK exit runs later on the UI
        // thread, so "1" is returned before it starts, and the exit event handler is what calls
        // back into JavaScript.
        super.doExitGame();
        app.runOnUiThread(() -> {
            try {
                UCGameSdk.defaultSdk().exit(app, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return "1";
    }

    /**
     * 初始化UCGameSDK
     */
    public void ucNetworkAndInitUCGameSDK() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化
                ParamInfo gameParamInfo = new ParamInfo();
                // gameId is the static field, so it must be set before the first login for init to
                // use it.
                gameParamInfo.setGameId(gameId);
                //游戏的横竖屏设置
                gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("gameParams", gameParamInfo);
                //是否已经请求并同意了权限
                sdkParams.put("game_had_request_permission", false);
                try {
                    UCGameSdk.defaultSdk().initSdk(app, sdkParams);
                } catch (AliLackActivityException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Called both by the init-success handler and by repeat login calls. Failures here are only
     * printed, so JavaScript gets no callback for them.
     */
    public void ucLoginUCGameSDK() {

        app.runOnUiThread(() -> {
            try {
                Log.d(TAG, "ucLoginUCGameSDK 开始 ");
                UCGameSdk.defaultSdk().login(app, null);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (AliNotInitException e) {
                e.printStackTrace();
            }
        });
    }
    
    @Override
    public void loginSwitchSuccess(String sid,String uid) {
        try {
            SDKParams params = new SDKParams();
            params.put("sid", sid);
            params.put("success", true);
            params.put("account_id",uid);
            // Both exceptions are dropped without logging, so a failed switch report leaves no
            // trace.
            UCGameSdk.defaultSdk().switchAccountCallback(app, params);
           } catch (AliNotInitException e) {
            } catch (AliLackActivityException e2) {
          }

    }

    @Override
    public void pay(String orderInfo) {
        super.pay(orderInfo);
        app.runOnUiThread(() -> {
            try {
                // All seven keys are required. A missing one, for example signType, makes
                // getString throw, the catch below logs it as a failed charge, and the SDK pay
                // call is never made.
                JSONObject orderDict = new JSONObject(orderInfo);
                String cpOrderId = orderDict.getString("cpOrderId"); // 游戏创建的cp 订单号
                String accountId = orderDict.getString("accountId"); // 用户 id
                String amount = orderDict.getString("amount"); // 支付金额
                String callbackInfo = orderDict.getString("callbackInfo");
                String notifyUrl = orderDict.getString("notifyUrl");
                String sign = orderDict.getString("sign"); // 签名数据
                String signType = orderDict.getString("signType"); // 签名类型
                SDKParams sdkParams = new SDKParams();
                sdkParams.put("callbackInfo", callbackInfo);
                sdkParams.put("notifyUrl", notifyUrl);
                sdkParams.put("amount", amount);
                sdkParams.put("cpOrderId", cpOrderId);
                sdkParams.put("accountId", accountId);
                sdkParams.put("signType", signType);
                sdkParams.put("sign", sign);
                /* 支付调用方法 */
                UCGameSdk.defaultSdk().pay(app, sdkParams);
                
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "charge failed - Exception: " + e.toString() + "\n");
            }
        });

     }

    SDKEventReceiver receiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d(TAG, "初始化成功");
            // Login is posted to the main looper rather than called inline, and it then hops to
            // the UI thread again inside ucLoginUCGameSDK.
            handler.post(()-> ucLoginUCGameSDK());
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            Toast.makeText(app, "init failed", Toast.LENGTH_SHORT).show();
            // Each failure event starts init again, with no count or delay here.
            ucNetworkAndInitUCGameSDK();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Toast.makeText(app, "登录成功", Toast.LENGTH_LONG).show();
            Log.d(TAG, "LoginSucc sid = " + sid);
            // 将 sid 回传给游戏
            app.callJsFunction("cc.lj.channelMgr.loginPlatformTempTokenCallback(\"" + sid + "\")");
         }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Log.d(TAG, "LoginFailed desc = " + desc);
            Toast.makeText(app, "登录失败", Toast.LENGTH_LONG).show();
         }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String desc) {
            Log.d(TAG, "onAccountSwitchRequest sid = " + desc);
            Toast.makeText(app, "切换账号", Toast.LENGTH_LONG).show();

            // Sent with the same text as logout(), so the game handles a switch request as a
            // sign-out.
            app.callJsFunction("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")");
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d(TAG, "logout succ");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d(TAG,"logout failed");
        }

        @Subscribe(event = 15)
        private void onExit(String data) {
            app.callJsFunction("cc.lj.channelMgr.doExitGame()");
         }

        @Subscribe(event = 16)
        private void onExitCanceled(String data) {

        }
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo info) {
            // Order details are joined as amount,orderId,payWay for the log only, and only when
            // info is non-null; "pay succ" is logged either way, and JavaScript is not notified.
            if (info != null) {
                String data = info.getOrderAmount() + "," + info.getOrderId()
                        + "," + info.getPayWay();
                Log.d(TAG,"下单成功: " + data + "\n");
            }
            Log.i(TAG, "pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo info) {
            if (info != null) {
                String data = info.getOrderAmount() + "," + info.getOrderId()
                        + "," + info.getPayWay();
                Log.d(TAG,"页面关闭,订单信息: " + data + "\n");
            }
            Log.i(TAG, "页面关闭");
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister before dropping the reference; this instance's login never registers it
        // again, since its init flag stays set.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        receiver = null;
        Log.e(TAG, "=========> onDestroy");
    }

    /**
     * Static, so it hides the base method rather than overriding it.
     */
    public static void onApplicationCreate(Application application){
    }
}

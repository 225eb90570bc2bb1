/*
 * Stand-in for the UC game SDK, a sign-in and billing service that is not to be had here. It logs
 * each call with its params and answers as the SDK does, by events that it posts on the main
 * looper to every registered receiver's method annotated @Subscribe with that event. It signs in
 * with a session id of its own and never takes money: a pay is answered as a closed pay page.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

public class UCGameSdk {
    static final String TAG = "UCGameSdk";
    private static final UCGameSdk defaultSdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    /** The game's activity that initSdk was given; a call from another one finds the SDK not inited. */
    private Activity initedActivity;

    public static UCGameSdk defaultSdk() {
        return defaultSdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        Log.d(TAG, "registerSDKEventReceiver " + receiver);
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        Log.d(TAG, "unregisterSDKEventReceiver " + receiver);
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "initSdk " + params);
        checkActivity(activity);
        initedActivity = activity;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "login " + params);
        checkInited(activity);
        post(4, UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        Log.d(TAG, "logout " + params);
        checkInited(activity);
        post(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "exit " + params);
        checkActivity(activity);
        post(15, "exit confirmed");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
        Log.d(TAG, "pay " + params);
        checkActivity(activity);
        // No payment is made here: the pay page is closed unpaid.
        post(8, new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount")));
    }

    public void switchAccountCallback(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        Log.d(TAG, "switchAccountCallback " + params);
        checkActivity(activity);
    }

    private void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInited(Activity activity) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        if (activity != initedActivity) {
            throw new AliNotInitException();
        }
    }

    /** Delivers the event later, on the main looper, to the receivers registered by then. */
    private void post(int event, Object argument) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        if (method.getParameterCount() == 0) {
                            method.invoke(receiver);
                        } else {
                            method.invoke(receiver, argument);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
}

/*
 * Robolectric tests that drive AppActivity's static channel calls and read the results from two
 * logs: UCGameSdk logs each SDK call with its params, and Cocos2dxJavascriptJavaBridge logs each
 * script meant for the game's JS. SDK answers and JS calls are queued on the main looper, so each
 * step idles it before asserting. Each test gets a fresh activity in start and destroys it in
 * destroy. The counts asserted assume the logs hold only this test's entries.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cn.gundam.sdk.shell.even.Subscribe;

/** Channel calls: from AppActivity's static calls through ChannelSDK and the UC SDK to JS. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * A complete order in the JSON form AppActivity.pay takes; payLackingAKeyIsLoggedAndNotMade
     * removes the sign pair from it.
     */
    private static final String ORDER = "{\"cpOrderId\":\"cp-7\",\"accountId\":\"acc\",\"amount\":\"6.00\","
            + "\"callbackInfo\":\"cb\",\"notifyUrl\":\"http://localhost/notify\",\"sign\":\"s1\",\"signType\":\"MD5\"}";
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    @Test
    public void firstLoginInitsThenLogsInAndLaterLoginsAreAtOnce() {
        // The first login has to init the SDK, and then reaches login too, as the counts below
        // show.
        AppActivity.loginPlatform("token");
        idle();
        assertEquals(1, sdkCalls("initSdk").size());
        assertTrue(sdkCalls("initSdk").get(0).contains("gameId=0, orientation=PORTRAIT"));
        assertEquals(1, sdkCalls("registerSDKEventReceiver").size());
        List<String> js = js();
        assertEquals(1, js.size());
        // The 32 hex digits are the session id from UCGameSdk's login: a random UUID with its
        // dashes removed.
        assertTrue(js.get(0), js.get(0).matches("cc\\.lj\\.channelMgr\\.loginPlatformTempTokenCallback\\(\"[0-9a-f]{32}\"\\)"));

        AppActivity.loginPlatform("token");
        idle();
        assertEquals(1, sdkCalls("initSdk").size());
        // 2, because the first loginPlatform also reached login once init had answered. The second
        // did not init again.
        assertEquals(2, sdkCalls("login").size());
        assertEquals(2, js().size());

        // A recreated activity inits its own channel SDK again, so its login is answered too.
        controller.destroy();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.loginPlatform("token");
        idle();
        // A second initSdk is needed because UCGameSdk treats only the activity given to initSdk
        // as inited. Without it, the new activity's login would throw AliNotInitException and send
        // no JS.
        assertEquals(2, sdkCalls("initSdk").size());
        assertEquals(3, js().size());
    }

    @Test
    public void logoutCallsBackOnlyOnceInited() {
        // UCGameSdk logs logout before it checks init, so this call counts toward the 2 below,
        // even though it throws and sends no JS.
        AppActivity.logoutPlatform("token");
        idle();
        assertTrue(js().isEmpty());

        AppActivity.loginPlatform("token");
        idle();
        AppActivity.logoutPlatform("token");
        idle();
        assertEquals(2, sdkCalls("logout").size());
        // Index 1, because index 0 holds the login callback.
        assertEquals("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")", js().get(1));
    }

    @Test
    public void accountSwitchRequestLogsJsOutAndSwitchSuccessReachesSdk() throws Exception {
        AppActivity.loginPlatform("token");
        idle();
        // channelSDK is a private static field of AppActivity, read by reflection to reach the
        // receiver that UCGameSdk would call.
        Field field = AppActivity.class.getDeclaredField("channelSDK");
        field.setAccessible(true);
        Object receiver = ((ChannelSDK) field.get(null)).receiver;
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            // UCGameSdk never posts event 23, so each handler for it is called by hand with the
            // one string argument.
            if (subscribe != null && subscribe.event() == 23) {
                method.setAccessible(true);
                method.invoke(receiver, "switch");
            }
        }
        idle();
        assertEquals("cc.lj.channelMgr.logoutPlatformCallback(\"signOut complete\")", js().get(1));

        // Read without idling, so this call must reach the SDK synchronously.
        AppActivity.loginSwitchSuccess("sid-2", "uid-2");
        String call = sdkCalls("switchAccountCallback").get(0);
        assertTrue(call, call.contains("sid=sid-2") && call.contains("success=true") && call.contains("account_id=uid-2"));
    }

    @Test
    public void payHandsAllKeysToSdkAndIsAnsweredUnpaid() {
        AppActivity.loginPlatform("token");
        idle();
        AppActivity.pay(ORDER);
        idle();
        // The params are logged through the map's toString, which prints key=value pairs, so each
        // pair is searched for as text.
        String call = sdkCalls("pay").get(0);
        for (String pair : new String[] {"cpOrderId=cp-7", "accountId=acc", "amount=6.00", "callbackInfo=cb",
                "notifyUrl=http://localhost/notify", "sign=s1", "signType=MD5"}) {
            assertTrue(pair, call.contains(pair));
        }
        // Built from the OrderInfo that UCGameSdk hands back: amount 6.00, order id cp-7 and pay
        // way 0, in that order, followed by a newline.
        assertTrue(channelLogs().contains("页面关闭,订单信息: 6.00,cp-7,0\n"));
    }

    @Test
    public void payLackingAKeyIsLoggedAndNotMade() {
        AppActivity.pay(ORDER.replace("\"sign\":\"s1\",", ""));
        idle();
        // No pay line was logged, so the order was stopped before the SDK. There was also no login
        // first.
        assertTrue(sdkCalls("pay").isEmpty());
        assertTrue(channelLogs().stream().anyMatch(log -> log.startsWith("charge failed")));
    }

    @Test
    public void exitAnswersOneAndConfirmedExitReachesJs() {
        AppActivity.loginPlatform("token");
        idle();
        // The "1" comes back at once. The JS call arrives only after idling, from the event that
        // exit posts.
        assertEquals("1", AppActivity.exitGame());
        idle();
        assertEquals("cc.lj.channelMgr.doExitGame()", js().get(1));
    }

    @Test
    public void channelStateAndDefaultHooks() {
        // "" is the answer when no login in this test has inited the SDK.
        assertEquals("", AppActivity.isChannelSdkInit());
        assertEquals("", AppActivity.payAli("{}"));
        assertEquals("", AppActivity.payWX("{}"));
        AppActivity.SDKInit("{}");
        AppActivity.privacyAgree();
        AppActivity.logEventIAP("6", "1", "o", "p", "CNY");
        AppActivity.getProductDetails("p");
        AppActivity.openPlatformMarket("pkg");
        AppActivity.logoutPlatformRestart();
        AppActivity.getVerifiedInfo();
        AppActivity.submitActorCreatorInfo("{}");
        AppActivity.updateAId("a");
        idle();
        // None of these hooks sends a script to JS, even after the looper has run.
        assertTrue(js().isEmpty());
    }

    @Test
    public void channelIdComesFromManifestShopEnElseOfficial() {
        // With the manifest as built, shopEn reads as the literal __SHOP_EN__, and ChannelId
        // answers that with Official.
        assertEquals("__SHOP_EN__", AppActivity.getLocalShopEn());
        assertEquals("Official", AppActivity.ChannelId());

        Bundle metaData = new Bundle();
        metaData.putString("shopEn", "uc");
        // Both calls read the meta-data on every call, so swapping it in the shadow package info
        // changes their answers without a restart.
        shadowOf(AppActivity.app.getPackageManager())
                .getInternalMutablePackageInfo(AppActivity.app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("uc", AppActivity.getLocalShopEn());
        assertEquals("uc", AppActivity.ChannelId());
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where SDK events and GL-thread work
        // are posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> js() {
        return messages("Cocos2dxJavascriptJavaBridge");
    }

    private static List<String> channelLogs() {
        return messages(ChannelSDK.TAG);
    }

    private static List<String> sdkCalls(String call) {
        // The space after the name means a call name never matches a longer name that begins with
        // it.
        return messages("UCGameSdk").stream().filter(msg -> msg.startsWith(call + " ")).collect(Collectors.toList());
    }

    private static List<String> messages(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}

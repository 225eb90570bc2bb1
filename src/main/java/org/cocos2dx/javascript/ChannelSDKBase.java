/*
 * Default bridge between the cocos2d JavaScript side and a channel SDK. Every hook here is empty
 * or returns a fixed value, and a channel subclass overrides only the calls it supports. The
 * static app, set in init, is shared by all instances and subclasses for UI-thread work and
 * JavaScript callbacks.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelSDKBase {
    /**
     * Null until init runs. getLocalShopEn and subclass methods dereference it, so init must come
     * first.
     */
    public static AppActivity app;
    /**
     * Returned by isSDKInit; nothing in this code changes it from empty.
     */
    public static String SDK_INIT = "";
    // 保存游戏的AppActivity
    public void init(Context context, AppActivity UIActivity) {
        app = UIActivity;
    }
    // cocos2d调用SDK初始化
    public void initSDK(String jsonObject) {

    }
    //SDK初始化完毕？
    public String isSDKInit() {
        return SDK_INIT;
    }

    // cocos2d调用登录
    public void login(String account) {

    }
    public void loginSwitchSuccess(String sid,String uid) {

    }
    // 注销登录
    public void logout() {

    }

    public void privacyAgree()
    {

    }

    public void consumeOwnedPurchase(String productId) {

    }

    public void consumeOwnedPurchaseReOrder(String orderId) {

    }

    // cocos2d请求支付
    public void pay(String orderInfo) {

    }

    public String payAli(String ali) {

        return "";
    }

    public String payWX(String wx) {

        return "";
    }

    // 调用SDK获取真实的游戏角色
    public void loginActorWithId(String account) {

    }


    // 调用SDK创建角色
    public void createActorWithId(String account) {

    }


    // 提交角色和服务器信息给SDK
    public void submitActorInfo(String actorInfo) {

    }


    public void submitActorCreatorInfo(String actorInfo) {

    }


    public void updatePlayerId(String userName) {

    }

    public void updateAId(String aId) {
        
    }
    public void onNewIntent(Intent intent) {
    }

     public void getProductDetails(String IAPList) {
    }

    public void verifyIAPIfNeeded(String str) {
    }

    public void logEventIAP(String price, String currency, String productId, String productName, String productScale) {
    }

    public void trackingIOLogEvent(String eventName) {
    }

    public void doOpenPlatformMarket(String url) {

    }
    /**
     * Reads the shopEn meta-data from the app's manifest entry. The fallback "__SHOP_EN__" is
     * returned when there is no meta-data bundle, when the key is absent, or when the package
     * lookup throws.
     */
    public String getLocalShopEn() {
        try {
            ApplicationInfo appInfo = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                String shopEN = bundle.getString("shopEn");
                if (shopEN != null) {
                    return shopEN;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "__SHOP_EN__";
    }
    public void showBBSSdk(String str) {
        
    }

    /**
     * ChannelSDK calls this before its own exit and ignores the empty result.
     */
    public String doExitGame() {
        return"";
    }
    /**
     * Returns null by default, as getIMIEStatus does, so callers must allow for null.
     */
    public String getLocalMac()
    {
        return null;
    }
    public String getIMIEStatus()
    {
        return null;
    }


    public void showInAppReview(String imgs) {
    
    }
    public void doGetVerifiedInfo() {
       
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
       
        
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Static, so a subclass can only hide it, not override it.
     */
    public static void onApplicationCreate(Application application){
    }
    
    /**
     * 敏感权限申请通过后回调(onCreate中)
     */
    public  void onStoragePermissionsAvailabledOnCreate() {
    }
    /**
     * 敏感权限申请通过后回调
     */
    public  void onStoragePermissionsAvailable() {
    }

    /**
     * Empty here. ChannelSDK calls it right after starting init and does not override it.
     */
    public void checkUpdate() {
    }

    public void stopHeart(String str) {
    }

    public void logoutRestart() {
    }
    public void logoutEasy() {
    }
}

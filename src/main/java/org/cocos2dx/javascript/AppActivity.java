/*
 * Hosts the Cocos2d-x game view and offers static entry points for the game's script layer. These
 * report locale, package, memory and device facts, keep key-value strings as files on external
 * storage, and pass login, payment, actor and platform calls to one ChannelSDK instance. onCreate
 * sets the static app, mSharedPreferences and channelSDK fields that most of these methods read,
 * so they depend on onCreate having run first. Lifecycle callbacks go to SDKWrapper and, for most
 * of them, to channelSDK too. At startup, downloaded hot-update assets are deleted when the
 * bundled manifest version is not older. The inCheckPermissions flag is shared by the storage
 * check, the permission result and the settings dialog, so a request is launched only once.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    static final String TAG = "JiangHuT Activity";
    /**
     * Set to the running activity in onCreate; the static methods use it as their Context and for
     * runOnUiThread.
     */
    public static AppActivity app;
    /**
     * Written by updatePlayerId and returned by getCurPlayerId; it stays empty until the first
     * update.
     */
    public static String PLAYER_ID = "";
    /**
     * Returned by getPushToken; nothing in this class assigns it.
     */
    public static String PUSH_TOKEN = "";
    /**
     * Holds PRIVACY_KEY, which createActorWithId sets to true and onCreate reads on later
     * launches.
     */
    private static SharedPreferences mSharedPreferences;
    private static final String PRIVACY_FILE = "privacy_file_v2";
    private static final String PRIVACY_KEY = "privacy_key";

    private static ChannelSDK channelSDK;

    /**
     * True while a storage request or settings screen has been launched, or once the permission
     * was granted, so CheckExternalStoragePermissionsAvaiable does not launch it again; only a
     * denial that still allows a rationale sets it back to false.
     */
    public static boolean inCheckPermissions = false;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any other static call, because those read app as their Context.
        app = this;
        mSharedPreferences = this.getSharedPreferences(PRIVACY_FILE, Activity.MODE_PRIVATE);
        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.getInstance().init(this);
        channelSDK = new ChannelSDK();
        // Created on each onCreate and replaces any earlier instance held in the static field.
        channelSDK.init(this, this);
        // The flag is true only after an earlier run reached createActorWithId, so on a first
        // launch the channel SDK is not told about storage here.
        if(mSharedPreferences.getBoolean(PRIVACY_KEY, false) == true){
            channelSDK.onStoragePermissionsAvailabledOnCreate();
        }
        checkUpdate();
        // DO OTHER INITIALIZATION ABOVE

        if (!isTaskRoot()) {
            // When another activity is already the task root, the asset cleanup below is skipped;
            // the SDKs above are still initialised.
            return;
        }
        //包内版本不低于已下载版本时，删除已下载的热更新资源
        String version_content1 = getJsonByAssets("version.manifest", this);
        // Manifest of the downloaded hot update in internal storage; getJsonByFilesDir gives an
        // empty string when it is missing, and then the check below is skipped.
        String jsonpath = getFilesDir().getAbsolutePath() + "/jh-remote-asset/project.manifest";
        String version_content2 = getJsonByFilesDir(jsonpath);
        if (version_content2.length() > 0) {
            String version1 = readJsonVersion(version_content1);
            String version2 = readJsonVersion(version_content2);
            // The download is removed when the bundled version is equal or newer, e.g. bundled
            // 1.4.0 against downloaded 1.3.9 gives 1, and equal versions give 0. Only a strictly
            // newer download is kept. A manifest without a readable version gives null, and then
            // nothing is compared or removed.
            if (version1 != null && version2 != null && compareVersion(version1, version2) >= 0) {
                //删除下载的文件
                String downdir = getFilesDir().getAbsolutePath() + "/jh-remote-asset";
                // Working directory of an unfinished download, removed together with the finished
                // one so a stale partial update is not resumed.
                String tempdir = getFilesDir().getAbsolutePath() + "/jh-remote-asset_temp";

                // Both deletes return quietly when the directory does not exist.
                delByFilesDir(downdir);
                delByFilesDir(tempdir);
            }
        }

    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser arguments request 5-6-5 RGB bits, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // SDKWrapper receives the view before the base class takes it as the content view.
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        channelSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        channelSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the task-root instance releases the SDKs, matching the early return in onCreate; a
        // non-root instance leaves them running.
        if (!isTaskRoot()) {
            return;
        }

        // DO OTHER RELEASE BELOW
        SDKWrapper.getInstance().onDestroy();
        channelSDK.onDestroy();
        // DO OTHER RELEASE ABOVE
    }

    public void checkUpdate() {
        channelSDK.checkUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        channelSDK.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        channelSDK.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
        channelSDK.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
        channelSDK.onStop();
    }

    @Override
    public void onBackPressed() {
        // SDKWrapper sees the event first, because super.onBackPressed may finish the activity.
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // SDKWrapper starts before the base activity, channelSDK after it.
        SDKWrapper.getInstance().onStart();
        super.onStart();
        channelSDK.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG," onRequestPermissionsResult :requestCode  "+requestCode);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                // 如果请求被取消，则会收到所返回的空数组
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已被授予
                    inCheckPermissions = true;
                } else {
                    // 无需再向用户解释时，引导用户去设置页开启权限
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A denial with no rationale to show means the system will not ask again,
                        // so only the settings screen can grant it; inCheckPermissions stays true,
                        // so later checks do not request again.
                        AskForPermission();
                    }
                    else{
                        // Clearing the flag lets the next CheckExternalStoragePermissionsAvaiable
                        // call show the system request again.
                        inCheckPermissions = false;
                    }
                }
                return;
        }
    }

    private void AskForPermission() {
        // The dialog has only a positive button and no result handling; the grant is seen on a
        // later permission check after the user returns.
        AlertDialog.Builder builder=new AlertDialog.Builder(this)
                .setTitle("需要设置存储权限")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到系统自带的应用程序信息界面
                        Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + app.getPackageName()));
                        startActivity(intent);
                    }
                });
        builder.create().show();

    }
    /**
     * SDK初始化
     */
    public static void SDKInit(String jsonObject){
        Log.d(TAG,"call SDKInit");
        // The JSON string is passed to the channel SDK unparsed.
        channelSDK.initSDK(jsonObject);
    }

    /**
     * 获取当前系统语言
     *
     * @return 语言代码，例如 zh、en
     */
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 如果语言存在同字不同地区的文字，需要通过地区来区分：
     *
     * @return
     * 中国大陆： CN
     * 台湾： TW
     * 香港： HK (Hong Kong)
     * 美国： US
     * 英国： GB (一般情况下也可表示为UK)
     * 日本： JP
     */
    public static String getCurrentDetailCountry(){
        return Locale.getDefault().getCountry();
    }
    /**
     * 获取Packagename
     *
     * @return 返回包名
     */
    public static String getAppPackageName() {
        return app.getPackageName();
    }

    /**
     * 获取App的versioncode
     *
     * @return 返回version code
     */
    public static String getAppVersionCode() {
        // Stays 0 when the package lookup fails, so the caller gets "0".
        long versioncode = 0;
        try {
            // On Android P and later the 64-bit getLongVersionCode is read; older versions only
            // have the int versionCode field.
            PackageInfo packageInfo = app.getApplicationContext().getPackageManager().
                    getPackageInfo(app.getPackageName(), 0);
            // 适配AndroidPie，需要使用getLongVersionCode()代替versionCode
            versioncode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() :
                    packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return String.valueOf(versioncode);
    }


    /**
     * 获取App的versionname
     *
     * @return 返回version name
     */
    public static String getAppVersion() {
        // Returned unchanged, so a failed lookup gives an empty string.
        String versionname = "";
        try {
            versionname = app.getApplicationContext().getPackageManager().
                    getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionname;
    }

    /**
     * js调用system.gc
     */
    public static String jsCallSystemGc() {
        // Both calls are requests to the runtime; the fixed string only tells the caller that the
        // call ran.
        System.gc();
        System.runFinalization();
        return "system.gc";
    }

    /**
     * 获取可用内存
     *
     * @return 返回可用内存
     */
    public static String getAvailMemory() {
        // Reports free system memory as a formatted size string, not a byte count.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return Formatter.formatFileSize(app,
                mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 获取总内存
     *
     * @return 返回总内存
     */
    public static String getTotalMemory() {
        // Reads the first line of /proc/meminfo, for example "MemTotal:  3848656 kB", which splits
        // on whitespace into "MemTotal:", "3848656" and "kB".
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String memTotalLine;
        String[] memTotalFields;
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            memTotalLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            memTotalFields = memTotalLine.split("\\s+");
            for (String num : memTotalFields) {
                Log.i(memTotalLine, num + "\t");
            }
            // 获得系统总内存，单位是KB，乘以1024转换为Byte
            int memTotalKb = Integer.parseInt(memTotalFields[1]);
            // The 1024L makes the product a long: 3848656 * 1024 = 3941023744 bytes, more than an
            // int can hold.
            initial_memory = memTotalKb * 1024L;
            bufferedReader.close();
        } catch (IOException e) {
            // On a read error initial_memory stays 0, so a formatted zero size is returned.
            e.printStackTrace();
        }
        // Byte转换为KB或者MB，内存大小规格化
        return Formatter.formatFileSize(app, initial_memory);
    }

    public static String getPhoneDetail() {
        // Comma-joined, for example manufacturer, model and API level, such as "X,Y,30".
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.SDK;
    }

    /**
     * 获取对应渠道和子渠道
     *
     * @return
     */
    public static String getLocalShopEn() {
        String channel = channelSDK.getLocalShopEn();
        Log.d(TAG, "channel:" + channel);
        return channel;
    }

    /**
     * The literal "__SHOP_EN__" is reported as "Official"; any other value, null included, is
     * returned as the channel SDK gave it.
     */
    public static String ChannelId() {
        String localShopEn = getLocalShopEn();
        if("__SHOP_EN__".equals(localShopEn))
            return "Official";
        else{

            return localShopEn;
        }
    }

    /**
     * 获取设备ID，渠道SDK提供时优先使用渠道SDK的值
     *
     * @return 设备ID
     * @perm READ_PHONE_STATE
     */
    private static String getIMIEStatus() {
        // The channel SDK's value wins; only a null from it falls back to the telephony device ID,
        // which needs READ_PHONE_STATE. Any exception here is caught in getUUID.
        String retval = channelSDK.getIMIEStatus();
        if (retval != null) return retval;
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * 获取本地mac 地址
     *
     * @return mac地址
     */
    private static String getLocalMac() {
        // A non-null channel SDK value is used first; otherwise eth1 is tried, then wlan0, and an
        // empty string is returned when neither exists.
        String localmac = channelSDK.getLocalMac();
        if (localmac != null) return localmac;
        StringBuffer sb = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            }
            byte[] mac = networkInterface.getHardwareAddress();
            for (byte b : mac) {
                // %02X prints a negative byte as its unsigned value, so -85 gives "AB:"; the
                // trailing colon is removed below.
                sb.append(String.format("%02X:", b));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (SocketException socketException) {
            socketException.printStackTrace();
            return "";
        }
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param bs
     * @param IsUpper
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte[] bs, boolean IsUpper) {
        // Each byte becomes two hex digits, for example {0x0F, -1} gives "0f" and then "ff", so
        // the result is "0fff", upper-cased when IsUpper is true.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            int bit = bs[i];
            if (bit < 0) {
                // Java bytes are signed, so -1 becomes 255 before toHexString.
                bit += 256;
            }
            if (bit < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bit));
        }
        return IsUpper ? sb.toString().toUpperCase() : sb.toString().toLowerCase();
    }


    /**
     * @param str
     * @param touppercase
     * @return MD5信息摘要
     */
    public static String getMD5(String str, boolean touppercase) {
        // Returns 32 hex characters for the 16-byte digest, or an empty string if hashing fails.
        String str_md5 = "";
        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] byteArray = messageDigest.digest();
            str_md5 = bytesToHex(byteArray, touppercase);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str_md5;
    }

    /**
     * 获取uuid
     * 由设备ID，MacAddress，RandomCode进行组合运算
     *
     * @return uuid
     */
    public static String getUUID() {
        //拼接各字段后用MD5生成32位独立码
        StringBuffer sb = new StringBuffer();
        try {
            // Each source sits in its own try, so a failing device-ID or MAC lookup only leaves
            // that part out; a null ID is appended as the text "null".
            String id = getIMIEStatus();
            sb.append(id);
            System.out.println(" getUUID getIMIEStatus  " + id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String macid = getLocalMac();
            //去掉间隔符
            macid = macid.replace(":", "");
            sb.append(macid);
            System.out.println(" getUUID getLocalMac  " + macid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh random UUID is mixed in, so each call returns a different 32-character
        // lower-case hash even on the same device.
        String randomCode = UUID.randomUUID().toString().replace("-", "");
        sb.append(randomCode);
        System.out.println(" getUUID randomUUID  " + randomCode);
        //32位
        return getMD5(sb.toString(), false);
    }


    //对复杂的版本号(2.2.1 这种)进行大小比较
    //返回 -1 小于  1 大于  0 等于
    public static int compareVersion(String version1, String version2) {
        // Compares dot-separated integer parts from the left; each part goes through
        // Integer.parseInt, so a non-numeric part throws NumberFormatException to the caller.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        // 循环判断每位的大小
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            // Stops at the first differing part, whose difference is left in diff; for "2.10"
            // against "2.9", diff is 10 - 9 = 1, so 1 is returned.
            index++;
        }
        if (diff == 0) {

            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    public static void copyToClipboard(final String strValue) {
        Log.d(TAG," copyToClipboard : "+strValue);
        // Posted to the UI thread, so the clip is set after this method has already returned; the
        // clip has no label.
        app.runOnUiThread(() -> {
            ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(null, strValue));
        });
    }

    public static boolean prepareDirectory(String path) {
        File file = new File(path);
        // An existing plain file at the path is not a directory, and mkdirs then fails and returns
        // false.
        if(file.exists() && file.isDirectory()){
            return true;
        }
        return file.mkdirs();
    }


    public static String getDBDirectoryPath() {
        //如果没有SD卡或者没有权限，返回空串
        if (isSDCardWritable()) {
            //规定存储地址相对于sd卡
            String storage_root_pack_name = getAppPackageName();
            // Built with a trailing slash, so callers can append a key directly as a file name.
            String storage_directory = Environment.getExternalStorageDirectory()
                    + "/data/Dust/Game/" + storage_root_pack_name + "/userData/";
            Log.d(TAG," directory : "+storage_directory);
        	if(prepareDirectory(storage_directory)){
        		return storage_directory;
        	}
        	else{ return "";}

        } else {
            return "";
        }
    }

    /**
     * 读取用户所对应的sd卡存储的值
     */

    public static String getSysDataDetail(String key){
        System.out.println(" getSysDataDetail key =  " + key);
        String res = "";

        // Each key is a file name in that directory; when the directory is unavailable the path is
        // just the key, the open fails and an empty string is returned.
        String filePath = getDBDirectoryPath() + key;
        FileInputStream is = null;

        try {
            is = new FileInputStream(filePath);
            // The file is read in one call into a buffer sized by available(), then decoded with
            // the platform default charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            res = new String(buffer);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            res = "";
        } catch (IOException e) {
            e.printStackTrace();
            res = "";
        } finally {
            try {
                if (is != null) is.close();
            } catch (Throwable t) {
            }
        }
        System.out.println(" 读出 key =  " + key + " 参数 ：" + res);
        System.out.println(" getSysDataDetail res =  " + res);
        return res;
    }


    /**
     * 持久存储记录至sdcard 系统保存的
     * @param argkey
     * @param val
     */
    public static void setSysDataDetail(String argkey,String val){
        System.out.println(" setSysDataDetail  " + argkey + "/" + val);
        String dbdir = getDBDirectoryPath();
        // Creating the FileOutputStream truncates any earlier value stored under the same key.
        File dataFile = new File(dbdir, argkey);
        FileOutputStream fos = null;
        try {
            //将key值通过文件名和值写入SD卡
            fos = new FileOutputStream(dataFile);
            fos.write(val.getBytes());
        } catch (FileNotFoundException e) {
            // On a failed write the file is deleted, so a partly written value is not read back
            // later.
            dataFile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            dataFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (Throwable t) {
            }
        }
    }

    public static void showLog(String logstr) {
        Log.d(TAG, logstr);
    }

    //----------------------cocos回调------------------------------
    public static String nativeGetByKey(String key) {
        Log.d(TAG, " nativeGetByKey : key = " + key);
        return getSysDataDetail(key);
    }

    /**
     * Arguments arrive as value then key, and are swapped for setSysDataDetail, which takes key
     * then value.
     */
    public static void nativeSetByKey(String val, String key) {
        Log.d(TAG, " nativeSetByKey : " + val + " key = " + key);
        setSysDataDetail(key, val);
    }

    // Storage Permissions
    /**
     * 判断是否拥有系统级别的读写权限，没有时申请权限
     *
     * @return "YES" 或 "NO"
     */
    public static String CheckExternalStoragePermissionsAvaiable() {
        // On Android R and later, only all-files access opens shared storage; read and write
        // permission no longer do. It is granted on its settings screen, which is opened once. The
        // answer comes later, so this call still returns "NO" and the caller has to check again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // Each call that finds access notifies the channel SDK again, not just the first.
            if (Environment.isExternalStorageManager()){
                Log.d(TAG, " CheckExternalStoragePermissionsAvaiable : 有权限 ");
                channelSDK.onStoragePermissionsAvailable();
                return "YES";
            } else {
                if (!inCheckPermissions) {
                    inCheckPermissions = true;
                    app.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + app.getPackageName())));
                }
            }
        }
        else{
            // Before R, the WRITE_EXTERNAL_STORAGE grant is checked and requested at most once
            // while inCheckPermissions is set; the answer arrives in onRequestPermissionsResult.
            boolean hasPermission = (ActivityCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                Log.d(TAG, " CheckExternalStoragePermissionsAvaiable : 有权限 ");
                channelSDK.onStoragePermissionsAvailable();
                return "YES";
            } else {
                if (!inCheckPermissions) {
                    inCheckPermissions = true;
                    ActivityCompat.requestPermissions(app, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
                }
            }
        }
        // Returned while access is still missing, including right after a request or settings
        // screen has been started.
        return "NO";
    }

    /**
     * 判断是否拥有系统级别的读写权限
     *
     * @return 布尔型
     */
    public static boolean isExternalStoragePermissionsAvaiable() {
        // On R and later all-files access is the test, as in CheckExternalStoragePermissionsAvaiable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ActivityCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断SDCard是否可以写入，存在且可以读写
     *
     * @return 布尔型
     */
    public static boolean isSDCardWritable() {
        // Needs both mounted storage and the storage permission; getDBDirectoryPath returns an
        // empty path when either fails.
        return isSDcardAvaiable() && isExternalStoragePermissionsAvaiable();
    }

    /**
     * 判断SDCard是否存在[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     *
     * @return 布尔型
     */
    public static boolean isSDcardAvaiable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getPushToken() {
        return PUSH_TOKEN;
    }

    public static void createNotifyChannel(Context context, String channelId) {

        // Notification channels exist only from Android O on, so earlier versions need nothing
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Log.e(TAG, "firebase ==> createNotifyChannel======> " + channelId + " ");

        // The channel is silent, with a red light and badges; creating it again with an existing
        // id does not change those settings once the channel exists.
        NotificationChannel channel = new NotificationChannel(channelId, "游戏通知", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setSound(null, null);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /* 返回通知是否已开启
     *
     * */
    public static String isNotificationEnabled() {
        // Returns "1" or an empty string rather than a boolean.
        return NotificationsCheckUtil.areNotificationsEnabled(app) ? "1":"";
    }

    /**
     * 打开此应用的通知页
     *
     * */
    public static void openNotificationSetting() {
        NotificationsCheckUtil.openNotificationSetting(app);
    }

    /*
        获取通知可用否
    */
    public static String notificationAvaiable()
    {
        Log.d(TAG, "call notificationAvaiable");
        return "1";
    }

    /*
            SDK登陆
        */
    public static void loginActorWithId(String actorId)
    {
        Log.d(TAG,"call loginActorWithId"+actorId);
        channelSDK.loginActorWithId(actorId);
    }

    public static void createActorWithId(String actorId)
    {
        Log.d(TAG,"call createActorWithId"+actorId);

        // 首次创建角色时记录隐私协议已同意
        if(mSharedPreferences.getBoolean(PRIVACY_KEY, false) == false){
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(PRIVACY_KEY, true);
            editor.apply();
        }


        channelSDK.createActorWithId(actorId);
    }

    //上报IAP支付事件
    //@perm START 0 IAP_PRICE  价格
    //@perm START 1 IAP_QUANTITY  数量
    //@perm START 2 IAP_ORDER_ID  订单ID
    //@perm START 3 IAP_PRODUCT_ID 道具ID
    //@perm START 4 IAP_CURRENCY 货币
    public static void logEventIAP(String price, String quantity, String orderId,
                                    String productId, String currency) {
        Log.d(TAG, "call logEventIAP");
        // All five values are passed on as the strings received, without parsing.
        channelSDK.logEventIAP(price, quantity, orderId, productId, currency);
    }

    public static void getProductDetails(String productIds) {
        channelSDK.getProductDetails(productIds);
    }

    private static void consumeOwnedPurchase(String purchaseToken) {
        channelSDK.consumeOwnedPurchase(purchaseToken);
    }

    private static void consumeOwnedPurchaseReOrder(String orderId) {
        channelSDK.consumeOwnedPurchaseReOrder(orderId);
    }

    public static void deleteOrderById(String orderId) {
        Log.d(TAG, "call deleteOrderById");
    }

    private static void verifyIAPIfNeeded(String purchaseToken) {
        channelSDK.verifyIAPIfNeeded(purchaseToken);
    }

    public static void verifyIAPIfNeeded() {
        Log.d(TAG, "call verifyIAPIfNeeded");
    }

    public static void nativeCreateIab(String jsonObject) {
        Log.d(TAG, "call nativeCreateIab");
    }


    //google&Facebook登陆验证是否可用
    public static String googleFacebookSignInAvaiable() {
        Log.d(TAG, "call googleFacebookSignInAvaiable");
        return "1";
    }

    //google&Facebook登陆
    public static void googleSignIn(String jsonObject) {
        Log.d(TAG, "call googleSignIn");
    }

    public static String nativeCallBuyItem(String productId, String creatorId) {
        Log.d(TAG, "call nativeCallBuyItem");
        return "0";
    }
    //----------------------cocos回调------------------------------

    public static void pay(String strJson) {
        Log.d(TAG, "call pay");
        channelSDK.pay(strJson);
    }

    public static String payAli(String strJson) {
        Log.d(TAG, "call payAli");
        // The channel SDK's result string is returned to the caller unchanged.
        return channelSDK.payAli(strJson);
    }

    public static String payWX(String strJson) {
        Log.d(TAG, "call payWX");
        return channelSDK.payWX(strJson);
    }

    /**
     * 获取谷歌渠道的playerid
     * @return
     */
    public static String getCurPlayerId() {
        return PLAYER_ID;
    }

    /**
     * 保存谷歌渠道的playerid
     * @param str_id
     */
    public static void updatePlayerId(String str_id) {
        Log.d(TAG, "call updatePlayerId");
        // Stored here before forwarding, so getCurPlayerId returns the new id even if the channel
        // SDK call fails.
        PLAYER_ID = str_id;
        channelSDK.updatePlayerId(str_id);
    }

    /**
     * 应用内评分弹窗
     */
    public static void showInAppReview(String strJson) {
        Log.d(TAG, "call showInAppReview");
        return;
    }


    /**
     * Lines are joined without line breaks, which keeps JSON valid; a missing asset gives an empty
     * string, for which readJsonVersion returns null.
     */
    public static String getJsonByAssets(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = context.getAssets();
        //通过管理器打开文件并读取，读完或出错都会关闭
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void deleteDirWihtFile(File file) {
        // Deletes depth-first, emptying each subdirectory before removing it; a null, missing or
        // non-directory argument does nothing.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        for (File f : file.listFiles()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteDirWihtFile(f);
            }
        }
        file.delete();
    }

    public static void delByFilesDir(String strDir) {
        File file = new File(strDir);
        deleteDirWihtFile(file);
    }

    public static String getJsonByFilesDir(String filePath) {
        String jsonStr = "";
        try {
            File jsonFile = new File(filePath);
            if (!jsonFile.exists()) return "";
            // The whole file is read at once into a buffer of its length and decoded as UTF-8; a
            // missing file gives an empty string.
            byte[] buffer = new byte[(int) jsonFile.length()];
            FileInputStream fis = new FileInputStream(jsonFile);
            fis.read(buffer);
            fis.close();
            jsonStr = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    public static String readJsonVersion(String jsonStr) {
        String res = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing "version" key or unparsable text throws JSONException, so null is
            // returned.
            res = jsonObject.getString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void callJsFunction(final String functionStr) {

        // The script text is evaluated later on the GL thread, where the Cocos JavaScript engine
        // runs; this method returns before it executes.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(functionStr);
            }
        });

    }

    public static void openPlatformMarket(String str_pkg) {
        channelSDK.doOpenPlatformMarket(str_pkg);
    }

    public static String exitGame()
    {
        // Returns the channel SDK's result as given.
        return channelSDK.doExitGame();
    }

    public static void loginPlatform(String str_token) {
        Log.d(TAG, "call loginPlatform " + str_token);
        channelSDK.login(str_token);
    }

    public static void logoutPlatform(String str_token) {
        Log.d(TAG, "call logoutPlatform" + str_token);
        // The token is only logged; logout takes no argument.
        channelSDK.logout();
    }

    public static void logoutPlatformRestart() {
        Log.d(TAG, "call logoutPlatformRestart");
        channelSDK.logoutRestart();
    }

    public static void getVerifiedInfo() {
        Log.d(TAG, "call getVerifiedInfo");
        channelSDK.doGetVerifiedInfo();
    }

    public static String isChannelSdkInit() {
        // Passes on the channel SDK's string as given, logging it first.
        String res = channelSDK.isSDKInit();
        Log.d(TAG, "isChannelSdkInit " + res);
        return res;
    }

    public static void hidePlatWidget(String str_show_dev) {
        Log.d(TAG, "hidePlatWidget " + str_show_dev);
    }

    public static void submitActorCreatorInfo(String str_info) {
        channelSDK.submitActorCreatorInfo(str_info);
    }

    public static void submitActorInfo(String str_info) {
        channelSDK.submitActorInfo(str_info);
    }

    public static void loginSwitchSuccess(String str_user_id,String str_player_id) {
        // Both ids are forwarded in the order received.
        channelSDK.loginSwitchSuccess(str_user_id,str_player_id);
    }

    public void logoutPlatformEasy() {
        // An instance method, unlike the static entry points, so it needs an AppActivity
        // reference.
        channelSDK.logoutEasy();
    }

    public static void updateAId(String str_a_id) {
        channelSDK.updateAId(str_a_id);
    }

    private void exitControl() {
        // The result string of doExitGame is discarded here, unlike exitGame, which returns it.
        channelSDK.doExitGame();
    }

    private static void gameStart() {

    }

    private static void stopHeartPlatform(String strJson) {
        // The JSON string is forwarded unparsed.
        channelSDK.stopHeart(strJson);
    }

    public static void privacyAgree() {
        // Forwards only to the channel SDK; the PRIVACY_KEY preference is set in
        // createActorWithId, not here.
        channelSDK.privacyAgree();
    }

    private static void showBBSSdk(String strJson) {
        channelSDK.showBBSSdk(strJson);
    }

    private static void openBBS() {

    }

    private static void goToRating(String strJson) {

    }
}

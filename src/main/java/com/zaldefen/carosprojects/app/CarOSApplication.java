/*
 * Starts app-wide services when the process starts and holds state shared between screens in
 * static fields. onCreate stores the application context, sets the debug flag and sets up the HTTP
 * client. It then initialises the SMS code, crash reporting, QR code, push and WeChat libraries in
 * that order. The static fields and their getters and setters act as a process-wide store that any
 * class can read or replace, and they return to their defaults when the process restarts.
 */
package com.zaldefen.carosprojects.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zaldefen.carosprojects.constants.proConstant;
import com.zaldefen.carosprojects.http.NetworkHelper;
import com.zaldefen.carosprojects.utils.LogManager;
import com.zaldefen.carosprojects.wxapi.WxApiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Des: 全局application
 */

public class CarOSApplication extends MultiDexApplication {

    /**
     * 应用程序上下文
     */
    public static Context mApplicationContext;

    /**
     * Stays null until onCreate runs initParty3, which puts an empty HashMap here.
     */
    private static Map<String /* key */, String /* value */> jPushParams;

    public static int LIST_INDEX = 0;
    public static String CITY_CODE = "";
    public static String CITY_NAME = "";
    public static double ORDER_MONEY = 0;
    /**
     * ORDER_NUMBER alone starts null; the other strings start empty and the numbers start at zero.
     */
    public static String ORDER_NUMBER;
    public static int ON_STATUE = 0;
    public static String YH_ID = "";
    public static String YH_REDUCTION = "";

    public static int FULL_AMOUNT = 0;
    public static int UPDATE_VERSION = 0;
    public static int CZ_DETAIL = 0;//充值详情

    public static String USE_OILS = "";//专属汽油商识别码

    /**
     * Each setter writes its public field directly, and the fields can also be written without the
     * setters, so a getter returns whatever either route stored last.
     */
    public static String getUseOils() {
        return USE_OILS;
    }

    public static void setUseOils(String useOils) {
        USE_OILS = useOils;
    }

    public static int getCzDetail() {
        return CZ_DETAIL;
    }

    public static void setCzDetail(int czDetail) {
        CZ_DETAIL = czDetail;
    }

    public static int getUpdateVersion() {
        return UPDATE_VERSION;
    }

    public static void setUpdateVersion(int updateVersion) {
        UPDATE_VERSION = updateVersion;
    }

    public static int getFullAmount() {
        return FULL_AMOUNT;
    }

    public static void setFullAmount(int fullAmount) {
        FULL_AMOUNT = fullAmount;
    }

    public static String getYhId() {
        return YH_ID;
    }

    public static void setYhId(String yhId) {
        YH_ID = yhId;
    }

    public static String getYhReduction() {
        return YH_REDUCTION;
    }

    public static void setYhReduction(String yhReduction) {
        YH_REDUCTION = yhReduction;
    }

    public static int getOnStatue() {
        return ON_STATUE;
    }

    public static void setOnStatue(int onStatue) {
        ON_STATUE = onStatue;
    }

    public static double getOrderMoney() {
        return ORDER_MONEY;
    }

    public static void setOrderMoney(double orderMoney) {
        ORDER_MONEY = orderMoney;
    }

    public static String getOrderNumber() {
        return ORDER_NUMBER;
    }

    public static void setOrderNumber(String orderNumber) {
        ORDER_NUMBER = orderNumber;
    }

    public static String getCityName() {
        return CITY_NAME;
    }

    public static void setCityName(String cityName) {
        CITY_NAME = cityName;
    }

    public static String getCityCode() {
        return CITY_CODE;
    }

    public static void setCityCode(String cityCode) {
        CITY_CODE = cityCode;
    }

    public static int getListIndex() {
        return LIST_INDEX;
    }

    public static void setListIndex(int listIndex) {
        LIST_INDEX = listIndex;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is stored first because the HTTP and library set-up below receive it.
        mApplicationContext = getApplicationContext();
        //TODO 关闭打印日志
        LogManager.isDebug = true;
        //初始化网络请求
        NetworkHelper.initOkHttp(mApplicationContext);
        /* 初始化第3方框架 */
        initParty3();

    }

    /**
     * Reads LogManager.isDebug, so onCreate must set the flag before calling here; it switches the
     * debug output of the crash reporter and the push library.
     */
    private void initParty3() {
        //短信验证码
        MobSDK.init(this);
        //bug搜集
        CrashReport.initCrashReport(mApplicationContext, proConstant.BUGLY_APP_ID, LogManager.isDebug);
        //二维码
        ZXingLibrary.initDisplayOpinion(this);
        /* 初始化自定义参数 */
        jPushParams = new HashMap<String, String>();
        /* 设置极光推送调试开关 */
        JPushInterface.setDebugMode(LogManager.isDebug);
        /* 初始化极光推送 */
        JPushInterface.init(mApplicationContext);
        //微信sdk
        WxApiUtils.initWxApi(mApplicationContext);
    }

    // 极光推送辅助函数
    public static Map<String, String> getJPushParams() {
        // Returns the map itself, so a caller that changes it changes the shared map.
        return jPushParams;
    }

    public static void setJPushParams(Map<String, String> jPushParams) {
        // Replaces the whole map, and a null argument makes getJPushParams return null afterwards.
        CarOSApplication.jPushParams = jPushParams;
    }
}

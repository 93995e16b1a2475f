/*
 * Collects the server endpoints the app calls as string constants, each formed by appending a path
 * to one private base address. Callers such as AlipayTask pass these strings to OkHttpUtils as
 * request URLs, so each path must match the server's route exactly. Paths are grouped by prefix:
 * auth and message for login and codes, member/order for orders and payment, member/operation for
 * profile changes, member/oil, member/coupon and member/oss for fuel, coupons and avatar upload,
 * access/query for history, and index for home content, cities and config.
 */
package com.zaldefen.carosprojects.http;

/**
 * Every field is a static final String built only from literals and another constant, so Java
 * treats it as a compile-time constant and inlines its value into each class that reads it; after
 * changing the base address or a path, the classes that use these fields must be recompiled too,
 * or they keep the old URL.
 */
public class HttpConstant {
    /*基础地址*/
    private static final String BASE_URL = "https://www.fuelapp.example:8877";

    /*获取验证码*/
    public static final String VERIFICATION_CODE = BASE_URL + "/message/getVerificationCode";

    /*手机号验证码登录*/
    public static final String VERIFICATION_LOGIN = BASE_URL + "/auth/codeLogin";

    /*微信登录*/
    public static final String WECHAT_LOGIN = BASE_URL + "/auth/weixinLogin";

    /*获取支付宝订单信息*/
    public static final String GET_ALIPAY_INFO = BASE_URL + "/member/order/getAlipayBodyInfo";

    /*绑定手机号*/
    public static final String BIND_PHONE = BASE_URL + "/auth/bindPhone";

    /*获取版本号*/
    public static final String GET_VERSION_UPDATE = BASE_URL + "/index/config/getConfig";

    /*获取个人信息*/
    public static final String GET_USER_INFO = BASE_URL + "/member/operation/getMemberInfo";

    /*创建订单*/
    public static final String CREATE_ORDER_DATA = BASE_URL + "/member/order/createOrder";

    /*取消订单*/
    public static final String CANCLE_ORDER_DATA = BASE_URL + "/member/order/cancelOrder";

    /*获取优惠券列表*/
    public static final String USER_COUPON_LIST = BASE_URL + "/member/coupon/getCouponList";

    /*绑定微信-内部*/
    public static final String BIND_WECHAT_NEI = BASE_URL + "/member/operation/bindWeiXin";

    /*解绑微信-内部*/
    public static final String UNBIND_WECHAT_NEI = BASE_URL + "/member/operation/unBindWeiXin";

    /*更新手机号*/
    public static final String UPDATE_PHONES = BASE_URL + "/member/operation/updateMemberPhone";

    /*更新车牌号*/
    public static final String UPDATE_CAR_NUMBER = BASE_URL + "/member/operation/updatePlateNumber";

    /*更新昵称*/
    public static final String UPDATE_MEMBER_NAME = BASE_URL + "/member/operation/updateMemberName";

    /*更新发票抬头*/
    public static final String UPDATE_INVOICE_HEAD = BASE_URL + "/member/operation/updateInvoiceHead";

    /*获取查询记录*/
    public static final String GET_RECORDS_LIST = BASE_URL + "/access/query/records";

    /*获取加油记录*/
    public static final String GET_ORDER_LIST = BASE_URL + "/access/query/orders";

    /*获取首页油站列表*/
    public static final String GET_HOME_OILS_LIST = BASE_URL + "/index/list/getHomeContent";

    /*获取城市列表*/
    public static final String CITY_SELECT_LIST = BASE_URL + "/index/list/getCityList";

    /*获取油枪列表*/
    public static final String OILS_ENGINE_LIST = BASE_URL + "/member/oil/getOilNumList";

    /*获取常用油枪列表*/
    public static final String GETUSERD_OILS_LIST = BASE_URL + "/member/oil/getUsedOilNumList";

    /*更新常用油枪信息*/
    public static final String UPDATE_USERD_LIST = BASE_URL + "/member/operation/updateUsedOil";

    /*更新支付密码*/
    public static final String UPDATE_NEW_PSD = BASE_URL + "/member/operation/changePayPassword";

    /*校验短信验证码*/
    public static final String VAILD_SMS_CODE = BASE_URL + "/member/operation/validSMSCode";

    /*设置支付密码*/
    public static final String SET_PAY_PASSWORD = BASE_URL + "/member/operation/setPayPassword";

    /*获取订单详情*/
    public static final String SELECT_ORDER_INFO = BASE_URL + "/member/order/getOrder";

    /*余额支付*/
    public static final String BALANCE_PAY = BASE_URL + "/member/order/balancePay";

    /*微信预下单*/
    public static final String GET_WECHAT_INFO = BASE_URL + "/member/order/getWeixinPayPrepayId";

    /*创建充值订单*/
    public static final String CREATE_CZ_ORDER = BASE_URL + "/member/order/createRechargeOrder";

    /*获取充值订单详情*/
    public static final String GET_CZ_DETAIL = BASE_URL + "/member/order/getRechargeOrder";

    /*上传头像*/
    public static final String UPLOAD_HEADER = BASE_URL + "/member/oss/uploadHeadFile";

}

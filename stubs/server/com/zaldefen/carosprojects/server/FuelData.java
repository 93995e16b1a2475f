package com.zaldefen.carosprojects.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's server data (tests only): the shapes of seed.json and the state the
 * {@link FuelServer} keeps in memory. Amounts are in fen (hundredths of a yuan), times in epoch
 * milliseconds. Fields are public so tests can read (and, for a user, change) the state.
 */
public final class FuelData {

    private FuelData() {
    }

    /** The whole seed.json file. */
    public static class Seed {
        public List<City> cities = new ArrayList<>();
        public List<Station> stations = new ArrayList<>();
        public List<Machine> machines = new ArrayList<>();
        public List<OilNumber> oilNumbers = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
        public List<LastOrder> lastOrders = new ArrayList<>();
        public List<CouponTemplate> couponTemplates = new ArrayList<>();
        public List<Integer> newUserCoupons = new ArrayList<>();
        public PayGift payGiftCoupon;
        public List<SeedUser> users = new ArrayList<>();
        public List<WeChatUser> weChatUsers = new ArrayList<>();
        public AppVersion androidVersion = new AppVersion();
    }

    public static class City {
        public String areaName;
        public String cityCode;
        public String adcode;
        public String province;
        public String district;
        public double lat;
        public double lon;
        public Weather weather;
    }

    public static class Weather {
        public String weather;
        public String temperature;
        public String winddirection;
        public String windpower;
        public String humidity;
    }

    public static class Station {
        public int id;
        public String cityCode;
        public String stationName;
        public String address;
        public String lat;
        public String lot;
        public List<OilPrice> oilPriceList = new ArrayList<>();
        public List<StationService> stationServiceList = new ArrayList<>();
    }

    public static class OilPrice {
        public String pnumber;
        public int oilPrice;
        public String oldPrice;
    }

    public static class StationService {
        public String serviceName;
        public String serviceImg;
    }

    /** An oil machine (pump); its QR code reads cheyoufu{stationId}-{id}-... */
    public static class Machine {
        public int id;
        public int stationId;
        public List<String> oilNums = new ArrayList<>();
    }

    public static class OilNumber {
        public String oilNumber;
        public int oilType;
    }

    public static class Banner {
        public String pic;
        public String link;
    }

    /** A line of the home page's running text. */
    public static class LastOrder {
        public String cityCode;
        public String phone;
        public int minutesAgo;
        public String orderAmount;
    }

    public static class CouponTemplate {
        public int id;
        public String couponName;
        public String areaName;
        public String currency;
        public int fullAmount;
        public int reduction;
        /** Days from issue to expiry; negative means already expired. */
        public int validDays;
    }

    /** The coupon given after a paid order of at least minPayAmount. */
    public static class PayGift {
        public int template;
        public int minPayAmount;
    }

    public static class WeChatUser {
        public String unionId;
        public String name;
        public String headImgUrl;
        public String sex;
    }

    public static class AppVersion {
        public String currentVersion = "1.0.0";
        public String updateContent = "";
        public String updateUrl = "";
        public String forcedUpdate = "0";
    }

    public static class SeedUser {
        public String id;
        public String phone;
        public String name;
        public String sex;
        public String address;
        public String level;
        public String headImgUrl;
        public String invoiceHead;
        public String payTaxesNum;
        public String usedOil;
        public String plateNumber;
        public String wxUnionId;
        public String payPwd;
        public int integral;
        public int topUpTotal;
        public int givingDieselAmount;
        public int givingGasolineAmount;
        public int carWashAmount;
        public String disable;
        public List<SeedCoupon> coupons = new ArrayList<>();
        public List<SeedOrder> orders = new ArrayList<>();
        public List<SeedRecharge> recharges = new ArrayList<>();
    }

    public static class SeedCoupon {
        public int id;
        public int template;
    }

    /** A past, paid fuel order. */
    public static class SeedOrder {
        public String orderNumber;
        public int stationId;
        public int machineId;
        public String oilNum;
        public int orderAmount;
        public int activityReduction;
        public String payType;
        public int daysAgo;
    }

    /** A past, paid recharge. */
    public static class SeedRecharge {
        public String rechargeNumber;
        public int amount;
        public String payType;
        public int daysAgo;
    }

    // ------------------------------------------------------------------ state

    /** A member. topUpTotal is the balance. disable "1" = account disabled. */
    public static class User {
        public String id;
        public String phone;
        public String name = "";
        public String sex = "";
        public String address = "";
        public String level = "1";
        public String headImgUrl = "";
        public String invoiceHead = "";
        public String payTaxesNum = "";
        public String usedOil = "";
        public String plateNumber = "";
        public String wxUnionId = "";
        /** md5 hex of the pay password, as the app sends it; "" = not set. */
        public String payPwd = "";
        public int integral;
        public int topUpTotal;
        public int givingDieselAmount;
        public int givingGasolineAmount;
        public int carWashAmount;
        public String disable = "0";
        public List<UserCoupon> coupons = new ArrayList<>();
        /** Until when (epoch ms) a validated SMS code allows resetting the pay password. */
        public long smsVerifiedUntil;
    }

    public static class UserCoupon {
        public int id;
        public int templateId;
        public String couponName;
        public String areaName;
        public String currency;
        public int fullAmount;
        public int reduction;
        public long startTime;
        public long endTime;
        public boolean used;
    }

    /**
     * A fuel order. payStatus "0" unpaid / "1" paid; orderStatus "2" waiting for payment,
     * "1" done, "3" cancelled; payType "1" Alipay, "2" WeChat, "3" balance.
     */
    public static class Order {
        public String orderNumber;
        public String memberId;
        public int stationId;
        public String stationName;
        public int machineId;
        public String oilNum;
        public int orderAmount;
        public int payAmount;
        public int activityReduction;
        /** The user coupon used, 0 for none. */
        public int couponId;
        public String payType;
        public String orderSource;
        public String payStatus = "0";
        public String orderStatus = "2";
        public String invoiceStatus = "0";
        public String drawBillStatus = "0";
        public String extractedCode = "";
        public long orderCreateTime;
        public long payTime;
        /** The coupon given for this order once paid, or null. */
        public UserCoupon giftCoupon;
    }

    /** A recharge order; payStatus "0" unpaid / "1" paid. */
    public static class Recharge {
        public String rechargeNumber;
        public String memberId;
        public int amount;
        public String payType;
        public String payStatus = "0";
        public long orderCreateTime;
        public long payTime;
    }
}

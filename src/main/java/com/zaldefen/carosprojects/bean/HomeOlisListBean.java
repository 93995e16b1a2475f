/*
 * Models the home content response as three lists: stations, recent-order entries and banners.
 * Each setter stores the list reference it is given, and the matching getter returns that
 * reference unchanged. The class extends BaseBean with itself as the type argument.
 * StationListBean nests its own oil-price and service types. HomeNewDataBean reuses
 * StationListBean and BannerDTOListBean for its lists, so reshaping these nested classes affects
 * that bean too. No constructors are declared, so every field starts null or 0 until set.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;
import java.util.List;

/**
 * 首页内容 getHomeContent: 加油站列表, 最近订单滚动消息, banner
 */
public class HomeOlisListBean extends BaseBean<HomeOlisListBean> {
    /**
     * Each list getter returns null rather than an empty list when its setter was never called, so
     * callers that iterate must check first.
     */
    private List<StationListBean> stationList;
    private List<LastOrderDTOListBean> lastOrderDTOList;
    private List<BannerDTOListBean> bannerDTOList;

    public List<StationListBean> getStationList() {
        return stationList;
    }

    public void setStationList(List<StationListBean> stationList) {
        this.stationList = stationList;
    }

    public List<LastOrderDTOListBean> getLastOrderDTOList() {
        return lastOrderDTOList;
    }

    public void setLastOrderDTOList(List<LastOrderDTOListBean> lastOrderDTOList) {
        this.lastOrderDTOList = lastOrderDTOList;
    }

    public List<BannerDTOListBean> getBannerDTOList() {
        return bannerDTOList;
    }

    public void setBannerDTOList(List<BannerDTOListBean> bannerDTOList) {
        this.bannerDTOList = bannerDTOList;
    }

    /**
     * lat and lot are Strings in this type, while HomeNewDataBean stores the same pair as doubles,
     * so values crossing between the two must be parsed or formatted.
     */
    public static class StationListBean {
        private int id;
        private String stationName;
        private String address;
        private String lat;
        private String lot;
        /**
         * oilPriceList and stationServiceList are held per station and can each be null
         * independently of the other.
         */
        private List<OilPriceListBean> oilPriceList;
        private List<StationServiceListBean> stationServiceList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLot() {
            return lot;
        }

        public void setLot(String lot) {
            this.lot = lot;
        }

        public List<OilPriceListBean> getOilPriceList() {
            return oilPriceList;
        }

        public void setOilPriceList(List<OilPriceListBean> oilPriceList) {
            this.oilPriceList = oilPriceList;
        }

        public List<StationServiceListBean> getStationServiceList() {
            return stationServiceList;
        }

        public void setStationServiceList(List<StationServiceListBean> stationServiceList) {
            this.stationServiceList = stationServiceList;
        }

        /**
         * 价格以分为单位, oldPrice 为空时不显示涨跌
         */
        public static class OilPriceListBean {
            private String pnumber;
            /**
             * oilPrice is a double but oldPrice is a String, so comparing them needs oldPrice
             * parsed first. A null or empty oldPrice cannot be parsed and has to be tested before
             * any comparison.
             */
            private double oilPrice;
            private String oldPrice;

            public String getPnumber() {
                return pnumber;
            }

            public void setPnumber(String pnumber) {
                this.pnumber = pnumber;
            }

            public double getOilPrice() {
                return oilPrice;
            }

            public void setOilPrice(double oilPrice) {
                this.oilPrice = oilPrice;
            }

            public String getOldPrice() {
                return oldPrice;
            }

            public void setOldPrice(String oldPrice) {
                this.oldPrice = oldPrice;
            }
        }

        /**
         * Pairs a service's display name with a String image reference; neither field is checked
         * for null.
         */
        public static class StationServiceListBean {
            private String serviceName;
            private String serviceImg;

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getServiceImg() {
                return serviceImg;
            }

            public void setServiceImg(String serviceImg) {
                this.serviceImg = serviceImg;
            }
        }
    }

    /**
     * All three fields are Strings, including orderAmount, so any arithmetic on or numeric
     * formatting of the amount requires parsing it first.
     */
    public static class LastOrderDTOListBean {
        private String phone;
        private String time;
        private String orderAmount;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }
    }

    /**
     * A banner is just two Strings, pic and link, with no validation of either.
     */
    public static class BannerDTOListBean {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

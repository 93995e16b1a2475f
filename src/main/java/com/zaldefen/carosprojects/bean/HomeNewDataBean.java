/*
 * Holds one station entry for the home screen: id, name, address, two double coordinates, an int
 * juLi, an order count, and banner and station lists typed by HomeOlisListBean's nested classes.
 * Values come in through one of two constructors or the setters, and no method computes anything.
 * The constructors fill different subsets. The first sets id but no banners, and the second sets
 * banners but leaves id at 0. Neither sets orderCount, which stays null until setOrderCount is
 * called.
 */
package com.zaldefen.carosprojects.bean;

import java.util.List;

/**
 * 首页展示(并缓存)的加油站: 距离(米)及其数据
 */
public class HomeNewDataBean {
    private int id;
    private String stationName;
    private String address;
    /**
     * Coordinates are doubles here, while StationListBean holds lat and lot as Strings. Filling
     * this bean from a station therefore needs a parse such as Double.parseDouble, which throws on
     * null or non-numeric text.
     */
    private double lot;
    private double lat;
    private int juLi;
    /**
     * Only the setter assigns orderCount, so it is null after either constructor.
     */
    private String orderCount;
    private List<HomeOlisListBean.BannerDTOListBean> bannerList;
    private List<HomeOlisListBean.StationListBean> stationList;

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

    public double getLot() {
        return lot;
    }

    public void setLot(double lot) {
        this.lot = lot;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getJuLi() {
        return juLi;
    }

    public void setJuLi(int juLi) {
        this.juLi = juLi;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public List<HomeOlisListBean.BannerDTOListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeOlisListBean.BannerDTOListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<HomeOlisListBean.StationListBean> getStationList() {
        return stationList;
    }

    public void setStationList(List<HomeOlisListBean.StationListBean> stationList) {
        this.stationList = stationList;
    }

    public HomeNewDataBean(int id, String stationName, String address, double lot, double lat, int juLi, List<HomeOlisListBean.StationListBean> stationList) {
        this.id = id;
        this.stationName = stationName;
        this.address = address;
        this.lot = lot;
        this.lat = lat;
        this.juLi = juLi;
        this.stationList = stationList;
    }

    public HomeNewDataBean(String stationName, String address, double lot, double lat, int juLi, List<HomeOlisListBean.BannerDTOListBean> bannerList, List<HomeOlisListBean.StationListBean> stationList) {
        this.stationName = stationName;
        this.address = address;
        this.lot = lot;
        this.lat = lat;
        this.juLi = juLi;
        this.bannerList = bannerList;
        this.stationList = stationList;
    }
}

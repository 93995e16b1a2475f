/*
 * One class serves both as the reply wrapper and as each city in its data list, so a single type
 * describes both levels of the JSON; each element carries an area name and a city code.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;
import java.util.List;

/**
 * 城市列表 getCityList, 每个元素是一个城市
 */
public class CitySelectBean extends BaseBean<List<CitySelectBean>> {
    private String areaName;
    private String cityCode;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}

/*
 * Carries an oil number and an integer oil type, extending BaseBean with a list of its own type as
 * the type argument.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

import java.util.List;

public class GetUserdOilsListBean extends BaseBean<List<GetUserdOilsListBean>> {
    private String oilNumber;

    public String getOilNumber() {
        return oilNumber;
    }

    public void setOilNumber(String oilNumber) {
        this.oilNumber = oilNumber;
    }

    public int getOilType() {
        return oilType;
    }

    public void setOilType(int oilType) {
        this.oilType = oilType;
    }

    private int oilType;
}

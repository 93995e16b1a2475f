/*
 * Describes an entry with a station name, an integer oilMachineId and a pnumber text field,
 * extending BaseBean with a list of its own type as the argument.
 */
package com.zaldefen.carosprojects.bean;

import com.zaldefen.carosprojects.base.BaseBean;

import java.util.List;

public class OilsEngineListBean extends BaseBean<List<OilsEngineListBean>> {

    private String stationName;
    /**
     * oilMachineId reads 0 when its setter was never called.
     */
    private int oilMachineId;
    private String pnumber;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getOilMachineId() {
        return oilMachineId;
    }

    public void setOilMachineId(int oilMachineId) {
        this.oilMachineId = oilMachineId;
    }

    public String getPnumber() {
        return pnumber;
    }

    public void setPnumber(String pnumber) {
        this.pnumber = pnumber;
    }
}

/*
 * Wraps a list of HomeNewDataBean so it can travel as one Serializable object.
 */
package com.zaldefen.carosprojects.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SendEvent implements Serializable {

    public ArrayList<HomeNewDataBean> beanArrayList;

    public ArrayList<HomeNewDataBean> getBeanArrayList() {
        return beanArrayList;
    }

    /**
     * The setter keeps the caller's list reference, not a copy.
     */
    public void setBeanArrayList(ArrayList<HomeNewDataBean> beanArrayList) {
        this.beanArrayList = beanArrayList;
    }
}

/*
 * Groups a title with a list of GridItemBean for one tab. With no constructor, both start null.
 * getGridItemBean returns the stored list itself, so changes made through it are seen by every
 * holder of this bean.
 */
package com.zaldefen.carosprojects.bean;

import java.util.List;

/**
 * 积分商城: 一个页签的标题及其商品
 */
public class RecyclerItemBean {
    private String title;
    private List<GridItemBean> gridItemBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GridItemBean> getGridItemBean() {
        return gridItemBean;
    }

    public void setGridItemBean(List<GridItemBean> gridItemBean) {
        this.gridItemBean = gridItemBean;
    }
}

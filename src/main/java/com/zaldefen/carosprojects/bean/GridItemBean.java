/*
 * Describes one grid entry with an image value, a name, two text fields and an id, all set through
 * a single constructor and changeable afterwards via setters.
 */
package com.zaldefen.carosprojects.bean;

public class GridItemBean {

    /**
     * It holds whatever integer the caller supplies, such as a resource id.
     */
    private int imageRes;
    private String name;
    private String integral;
    private String remain;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every GridItemBean
     * must be built with all five values; integral and remain are stored as text and never parsed.
     */
    public GridItemBean(int imageRes, String name, String integral, String remain, int id) {
        this.imageRes = imageRes;
        this.name = name;
        this.integral = integral;
        this.remain = remain;
        this.id = id;

    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}

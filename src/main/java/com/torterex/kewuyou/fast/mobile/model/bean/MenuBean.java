package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * An entry of MainActivity's menu grid; id picks the screen it opens.
 */
public class MenuBean {

    private int id;
    private String name;
    private int drawableId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}

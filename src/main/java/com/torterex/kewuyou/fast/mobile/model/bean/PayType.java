package com.torterex.kewuyou.fast.mobile.model.bean;

/**
 * A pay method shown on PayActivity. id picks the handling (1 cash, 2 card, 3 balance, 4 scan,
 * 5 QR, 6 partner member, 100 and up the shop's own methods); amount is what it would take.
 */
public class PayType {

    private int id;
    private String name;
    private int drawableId;
    private float amount;
    private boolean selected;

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

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

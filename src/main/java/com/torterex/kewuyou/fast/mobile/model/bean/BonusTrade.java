/*
 * Pairs a points amount with a price. Serializable lets it pass through Java serialization.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.io.Serializable;

public class BonusTrade implements Serializable{
    public float bonus;
    public float price;

    public BonusTrade(){

    }

    public BonusTrade(float bonus, float price) {
        this.bonus = bonus;
        this.price = price;
    }

    /**
     * Returns a new instance holding both floats, so later edits to either object leave the other
     * unchanged.
     */
    public BonusTrade copy() {
        BonusTrade bonusTrade = new BonusTrade();
        bonusTrade.bonus = this.bonus;
        bonusTrade.price = this.price;
        return bonusTrade;
    }
}

/*
 * ORMLite row that keeps one offline order as a content string under a generated id.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OfflineOrder {
    /**
     * Generated by the database when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String content;

    public OfflineOrder(String content) {
        this.content = content;
    }

    /**
     * ORMLite needs a no-arg constructor to build objects when reading rows.
     */
    public OfflineOrder() {
    }
}

/*
 * ORMLite-mapped entity for one spec group of a product. It stores the group title, the owning
 * product id, a joined names string and a foreign link to Product. Only fields annotated with
 * @DatabaseField are persisted. So flavorNames and name_list live only in memory and stay null
 * after a load until something sets them. ORMLite stores just the Product's id in the foreign
 * column, and without auto-refresh a loaded product holds only that id.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 品项规格实体类
 */
@DatabaseTable
public class Flavor implements Serializable {
    /**
     * The database assigns this on insert. It has no accessor here.
     */
    @DatabaseField(generatedId = true)
    private int myid;
    //规格所属品项id
    @DatabaseField
    private String proid;

    //规格组
    @DatabaseField
    private String title;
    //规格
    private List<FlavorName> flavorNames;

    //拼接的规格名称
    @DatabaseField
    private String flavor_names;

    //规格所属的品项
    @DatabaseField(canBeNull = true, foreign = true)
    private Product product;

    //选中的规格名称，用于显示
    private List<String> name_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProid() {
        return proid;
    }

    public void setProid(String proid) {
        this.proid = proid;
    }

    /**
     * This joined string is the persisted form of the spec names, unlike the two lists.
     */
    public String getFlavor_names() {
        return flavor_names;
    }

    public void setFlavor_names(String flavor_names) {
        this.flavor_names = flavor_names;
    }

    /**
     * Kept for display only and never written to the table.
     */
    public List<String> getName_list() {
        return name_list;
    }

    public void setName_list(List<String> name_list) {
        this.name_list = name_list;
    }

    /**
     * Not a database column, so it is null after a load unless set.
     */
    public List<FlavorName> getFlavorNames() {
        return flavorNames;
    }

    public void setFlavorNames(List<FlavorName> flavorNames) {
        this.flavorNames = flavorNames;
    }
}

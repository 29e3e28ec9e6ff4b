/*
 * ProductList is an ORMLite table holding one product query response. Its persisted error code and
 * message sit beside two foreign collections: products and categories. Product rows point back
 * here through their productList field, and myid is the generated key they reference. queryType
 * records how the list was obtained, using the TYPE_ constants, but it is not persisted.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable
public class ProductList implements Serializable {

    /**
     * Both columns are persisted, so a stored list keeps the error code and message it was saved
     * with.
     */
    @DatabaseField
    private String errcode, errmsg;

    /**
     * Values for queryType: TYPE_NET is the default, and TYPE_CATE, TYPE_KEYWORDS and TYPE_ALL are
     * the others.
     */
    public static final int TYPE_NET=0;
    public static final int TYPE_CATE=1;
    public static final int TYPE_KEYWORDS=2;
    public static final int TYPE_ALL=3;

    @ForeignCollectionField
    private Collection<Product> prolist;

    @ForeignCollectionField
    private Collection<Cate> catelist;


    private int queryType = TYPE_NET;

    @DatabaseField(generatedId = true)
    private int myid;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Collection<Product> getProlist() {
        return prolist;
    }

    /**
     * Assigns just as the Collection overload does; a call with an ArrayList argument resolves to
     * this one.
     */
    public void setProlist(ArrayList<Product> prolist) {
        this.prolist = prolist;
    }

    public void setProlist(Collection<Product> prolist) {
        this.prolist = prolist;
    }

    public Collection<Cate> getCatelist() {
        return catelist;
    }

    public void setCatelist(Collection<Cate> catelist) {
        this.catelist = catelist;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getMyid() {
        return myid;
    }

    public void setMyid(int myid) {
        this.myid = myid;
    }
}

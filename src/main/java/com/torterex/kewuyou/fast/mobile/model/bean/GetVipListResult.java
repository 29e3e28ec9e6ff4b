package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Members found by getVipList. The list starts empty, so a reply without it adds nothing.
 */
public class GetVipListResult extends BaseBean {

    private List<Member> list = new ArrayList<>();

    public List<Member> getList() {
        return list;
    }
}

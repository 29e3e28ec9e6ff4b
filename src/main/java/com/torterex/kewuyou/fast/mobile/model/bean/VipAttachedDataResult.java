/*
 * Holds a list of member attached-data entries, starting empty.
 */
package com.torterex.kewuyou.fast.mobile.model.bean;

import java.util.ArrayList;
import java.util.List;

public class VipAttachedDataResult extends BaseBean {

    public List<VipAttachedData> vip_attaching_list = new ArrayList<>();
}

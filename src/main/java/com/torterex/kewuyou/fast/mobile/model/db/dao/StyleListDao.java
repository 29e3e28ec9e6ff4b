/*
 * Reads and writes product style rows: updates match a style by its id column, and list inserts
 * first turn each style's bonus_change into JSON.
 */
package com.torterex.kewuyou.fast.mobile.model.db.dao;

import android.text.TextUtils;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.torterex.kewuyou.fast.mobile.app.utils.JsonUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.StyleList;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleListDao extends BaseDao<StyleList> {
    private static final String TAG = StyleListDao.class.getName();

    @Override
    Class getTableClass() {
        return StyleList.class;
    }

    /**
     * Returns the styles for one proid; a null or empty proid returns every style row.
     */
    public List<StyleList> queryByProductId(boolean distinct, String proid) {
        List<StyleList> list = null;
        try {
            if (!TextUtils.isEmpty(proid)) {
                list = dao.queryBuilder().where().eq("proid", proid).query();
            } else {
                list = queryAll();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * styleId is matched against the style row's id column.
     */
    public void updateByStyleId(String styleId, HashMap<String, String> hashMap) {
        try {
            UpdateBuilder<StyleList, Integer> ub = dao.updateBuilder();
            ub.where().eq("id", styleId);
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Each entry becomes column = string value on the matched rows.
                ub.updateColumnValue(key, value);
            }
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-column form of the map overload, matched on the same id column.
     */
    public void updateByStyleId(String styleId, String key, String value) {
        try {
            UpdateBuilder<StyleList, Integer> ub = dao.updateBuilder();
            ub.where().eq("id", styleId);
            ub.updateColumnValue(key, value);
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(List<StyleList> styleList) {
        // bonus_change_json is filled before super.add so the stored row carries the JSON text.
        // Styles with a null bonus_change keep whatever bonus_change_json they already hold.
        for (StyleList style : styleList) {
            if (style.getBonus_change() != null) {
                style.bonus_change_json = JsonUtil.toJson(style.getBonus_change());
            }
        }
        super.add(styleList);
    }
}

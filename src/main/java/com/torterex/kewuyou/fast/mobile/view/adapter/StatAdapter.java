/*
 * Binds each StatList entry to a row showing its name and its price followed by the 元 suffix.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.StatList;

import java.util.List;

public class StatAdapter extends BaseRecyclerViewAdapter<StatAdapter.StatHolder,StatList> {

    /**
     * Takes a raw List, so elements are only checked as StatList when onBindViewHolder reads them,
     * and any other element type fails there with ClassCastException.
     */
    public StatAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public StatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_stat, parent, false);
        return new StatHolder(v);
    }

    @Override
    public void onBindViewHolder(StatHolder holder, int position) {

        StatList statList = data.get(position);
        holder.name.setText(statList.getName());
        // The price is turned into text by string concatenation, so whatever getPrice returns is
        // shown as is with 元 appended.
        holder.price.setText(statList.getPrice()+"元");
    }

    public class StatHolder extends RecyclerHolder {
        public TextView name;
        public TextView price;

        public StatHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_stat_name);
            price = (TextView) v.findViewById(R.id.tv_stat_price);
        }
    }
}

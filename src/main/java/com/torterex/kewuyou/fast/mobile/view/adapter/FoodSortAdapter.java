/*
 * Shows each Cate as a checkbox row and keeps every item's checked flag in step with its box, so
 * the selection lives in the data list rather than in the views. getIds joins the ids of checked
 * items into a comma-separated string, and clearIds resets every flag; clearIds does not notify
 * the adapter, so boxes already on screen keep their state until the caller refreshes.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.bean.Cate;

import java.util.List;

public class FoodSortAdapter extends BaseRecyclerViewAdapter<FoodSortAdapter.FoodSortHolder,Cate> {

    public FoodSortAdapter(Context context, List<Cate> data) {
        super(context, data);
    }

    @Override
    public FoodSortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_range, parent, false);
        return new FoodSortHolder(v);
    }

    @Override
    public void onBindViewHolder(FoodSortHolder holder, final int position) {
        // drop the listener of a recycled holder so setChecked doesn't write into another item
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(data.get(position).checked);
        holder.checkBox.setText(data.get(position).getName());
        // The listener captures the position of this bind and writes straight into that list item,
        // so later reads of data see the user's choice.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.get(position).checked = isChecked;
            }
        });
    }

    public String getIds(){
        // Each checked id is followed by a comma, e.g. checked ids 3 and 7 give "3,7," and the
        // trim below yields "3,7"; with nothing checked the result is "".
        String ids = "";
        for(Cate c:data){
            if(c.checked){
                ids+=c.getId()+",";
            }
        }
        if(ids.length()>1){
            ids = ids.substring(0,ids.length()-1);
        }
        return ids;
    }

    public void clearIds(){
        for(Cate cate:data){
            cate.checked = false;
        }
    }


    /**
     * Returns the adapter's own list field, so changes made through it change what is bound.
     */
    public List<Cate> getData() {
        return data;
    }

    public class FoodSortHolder extends RecyclerHolder {

        public CheckBox checkBox;

        public FoodSortHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.rb_food_range);
        }
    }
}

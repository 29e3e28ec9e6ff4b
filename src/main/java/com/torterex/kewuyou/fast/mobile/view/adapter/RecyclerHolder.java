/*
 * Base RecyclerView holder that keeps the row's item view as rootView, which subclasses use to
 * attach row-level listeners.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder{
    public View rootView;
    public RecyclerHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

}

/*
 * Holds the list a RecyclerView shows, plus a context and inflater for subclasses, which create
 * and bind the holders. refresh replaces the whole list and redraws every row.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView adapter over a list of T; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    public void refresh(List<T> data) {
        // Keeps the caller's list itself, so later edits to it appear only after another notify
        // call.
        this.data = data;
        notifyDataSetChanged();
    }
}

/*
 * Lists saved printers, one row per Printer with its name and a delete icon. A row tap passes the
 * printer's id to the hosting activity through OnViewCheckedListener. A delete tap asks for
 * confirmation in a RecycleDialog, deletes the printer through PrinterDao, reloads the list for
 * the same printer type and refreshes. The constructor casts the context to PrinterListActivity,
 * so any other context fails with ClassCastException.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.model.db.dao.PrinterDao;
import com.torterex.kewuyou.fast.mobile.module.printer.bean.Printer;
import com.torterex.kewuyou.fast.mobile.view.activity.PrinterListActivity;
import com.torterex.kewuyou.fast.mobile.view.widget.RecycleDialog;

import java.util.List;

public class PrintListAdapter extends BaseRecyclerViewAdapter<PrintListAdapter.PriterListHolder,Printer> {
    public OnViewCheckedListener onViewCheckedListener;
    /**
     * Holds the item view of whichever holder most recently bound position 0.
     */
    public View firstView;

    public PrintListAdapter(Context context, List<Printer> data) {
        super(context, data);
        // The same activity object acts as the row-tap listener.
        onViewCheckedListener= (PrinterListActivity) context;
    }

    @Override
    public PriterListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_print_list, parent, false);
        return new PriterListHolder(v);
    }

    @Override
    public void onBindViewHolder(final PriterListHolder holder, final int position) {

        if (position==0){
            firstView=holder.itemView;
        }
        holder.printName.setText(""+data.get(position).name.toString());
        // The item's checked flag is shown through the row view's selected state.
        holder.itemView.setSelected(data.get(position).isChecked);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RecycleDialog(getContext(), RecycleDialog.ALERT, new RecycleDialog.OnCompleteListener() {
                    @Override
                    public void OnComplete(String str, int resultCode) {
                        new PrinterDao().deleteById(data.get(position).id);
                        // The right side is evaluated before the assignment, so the type is read
                        // from the deleted item in the old list, and the whole list is replaced by
                        // a fresh query for that type.
                        data=new PrinterDao().getPrintersByType(data.get(position).type);
                        ((PrinterListActivity)context).isModified=false;
                        notifyDataSetChanged();
                    }
                },"确定删除打印机:"+data.get(position).name+"?");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the printer id; what the activity does with it is up to the
                // activity.
                onViewCheckedListener.onClick(data.get(position).id);
            }
        });
    }
    public class PriterListHolder extends RecyclerHolder {
        public TextView printName;
        public ImageView delete;

        public PriterListHolder(View v) {
            super(v);
            printName= (TextView) v.findViewById(R.id.tv_print_name_item);
            delete= (ImageView) v.findViewById(R.id.iv_print_delete_item);
        }
    }

    /**
     * item点击事件
     */
    public interface OnViewCheckedListener {
        void onClick(int printerId);
    }

}

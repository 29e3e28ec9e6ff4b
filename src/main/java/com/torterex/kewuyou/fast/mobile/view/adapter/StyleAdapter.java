/*
 * Shows product styles as radio-button tiles labelled with the style name, plus its num value in
 * brackets when that is above zero, and highlights the one tile whose index equals clickPosition.
 * Taps are passed to the OnItemClickLitener with the bound position; the adapter does not move the
 * highlight itself, which changes only through setClickPosition, which stores the index and
 * rebinds every row.
 */
package com.torterex.kewuyou.fast.mobile.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torterex.kewuyou.fast.mobile.R;
import com.torterex.kewuyou.fast.mobile.app.utils.ArithUtil;
import com.torterex.kewuyou.fast.mobile.model.bean.Product;

import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Product> data;
    public int position = 0;//默认选择第一个

    private static final String TAG = StyleAdapter.class.getName();
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * -1 matches no index, so no tile is highlighted until setClickPosition is called.
     */
    private int clickPosition = -1;


    public StyleAdapter(Context context, List<Product> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_style, parent, false);
        return new StyleViewHolder(v);

    }


    @Override
    public void onBindViewHolder(StyleViewHolder holder, final int position) {
        // setOnItemClickLitener must be called before the first tap, since the listener is used
        // without a null check; the click handler is attached even for a null product.
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickLitener.onItemClick(view, position);
            }

        });
        Product style = data.get(position);
        // A null entry leaves the text and colours that the reused view already had.
        if (style == null) {
            return;
        }
        String num = style.getNum();

        // An empty or null num counts as zero, so only the name is shown; a non-numeric num makes
        // Double.parseDouble throw NumberFormatException.
        if (TextUtils.isEmpty(num)){
            num ="0";
        }
        double d =Double.parseDouble(num);
        if (d > 0) {
            // d + "" gives Java's double text, e.g. num "2" gives "2.0", which
            // ArithUtil.subZeroAndDot then formats before it is put in the brackets.
            holder.mRadioButton.setText(style.getStyle_name() + "(" + ArithUtil.subZeroAndDot(d + "") + ")");
        } else {
            holder.mRadioButton.setText(style.getStyle_name());
        }
        if (clickPosition == position) {
            holder.mRadioButton.setTextColor(context.getResources().getColor(R.color.red));
            holder.mRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_shape_pressed));
        } else {
            holder.mRadioButton.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.mRadioButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rectangle_shape_normal));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Rebinds every row so the old tile loses its highlight and the new one gains it.
     */
    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so an item's id changes whenever rows shift.
        return position;
    }

    class StyleViewHolder extends RecyclerView.ViewHolder {
        RadioButton mRadioButton;

        public StyleViewHolder(View v) {
            super(v);
            mRadioButton = (RadioButton) v.findViewById(R.id.rbtn_style);

        }
    }


}

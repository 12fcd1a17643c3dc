/*
 * Shows a list of strings as rows in a bottom sheet, with row 0 optionally in a muted title
 * colour, and reports taps to a listener with the row's adapter position. The colour mode can be
 * changed after the adapter is built, and doing so rebinds every row.
 */
package com.syrodex.android.adapter.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrodex.android.R;

import java.util.List;

import net.quamebex.base.myinterface.OnItemClickListener;

/**
 * 底部弹窗的选项列表
 */
public class SheetDialogAdapter extends RecyclerView.Adapter<SheetDialogAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Read when a row is tapped, not when it is bound, so it can be set before or after the list
     * is shown. If it is null, taps do nothing.
     */
    private OnItemClickListener listener;
    /**
     * 1：第0行为标题，显示为浅色
     */
    private int colorType;

    public SheetDialogAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
        // Rebinds every row so the new colour mode applies to rows already on screen.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sheet_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvItem.setText(list.get(position));
        // Only colorType 1 with row 0 gives the muted colour. Any other colorType, including the
        // default 0, colours every row as main text.
        boolean isTitle = colorType == 1 && position == 0;
        holder.tvItem.setTextColor(context.getResources().getColor(isTitle ? R.color.text_muted : R.color.text_main));
        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Asks the holder for its current position at tap time instead of using the
                    // bound position, because holders are reused and rows can move after binding.
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;

        ViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }
}

/*
 * Binds a list of FileEntity rows, showing name and time, with a checkbox shown only in select
 * mode. The checked state comes from a SparseArray that the page owns and keys by adapter
 * position; the adapter reads it but never writes it. Clicks and long clicks go to the page's
 * listener with the row's position and its checkbox. setData and setSelectMode both redraw every
 * row.
 */
package com.pelnevel.android.report.mobile_campus.module.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.my.entity.FileEntity;

import java.util.ArrayList;

/**
 * 文件列表。选择模式下显示勾选框，勾选状态来自页面传入的selected
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(int position, CheckBox view);

        void onItemLongClick(int position, CheckBox view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameView;
        final TextView timeView;

        Holder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_file);
            nameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_file_time);
        }
    }

    /**
     * Shared by reference with the page, and a missing key reads as unchecked. Keys are positions,
     * so after setData they point at whatever item now sits at that index.
     */
    private final SparseArray<Boolean> selected;
    private ArrayList<FileEntity> data = new ArrayList<>();
    private boolean selectMode;
    private ItemClickListener listener;

    public FileAdapter(SparseArray<Boolean> selected) {
        this.selected = selected;
    }

    /**
     * The list is kept, not copied; null is allowed and shows no rows.
     */
    public void setData(ArrayList<FileEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mobile_campus_item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FileEntity entity = data.get(position);
        holder.nameView.setText(entity.fileName);
        holder.timeView.setText(entity.createTime);
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(selected.get(position, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so the index stays right after
                    // rows move; it can be RecyclerView.NO_POSITION while the adapter is changing.
                    listener.onItemClick(holder.getAdapterPosition(), holder.checkBox);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(holder.getAdapterPosition(), holder.checkBox);
                }
                // Returning true consumes the long press, so the plain click does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}

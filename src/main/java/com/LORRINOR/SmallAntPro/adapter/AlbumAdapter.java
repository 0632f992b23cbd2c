/*
 * Shows pictures with their time and, in edit mode, a checkbox on each picture. Picks are kept as
 * FileIds rather than positions, so they survive recycled rows and merged pages. Each change to
 * the picks goes through selectionChanged, which saves the ids under "FileIds" and broadcasts
 * whether all pictures are picked.
 */
package com.LORRINOR.SmallAntPro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.LORRINOR.SmallAntPro.R;
import com.LORRINOR.SmallAntPro.back_bin.GetPictureItemResult;
import com.LORRINOR.SmallAntPro.utils.MyApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 相册图片列表的adapter，编辑状态下选中的FileId存入"FileIds"
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {

    private List<GetPictureItemResult> items;
    private Context context;
    private boolean isEdit = false;
    /**
     * The set is sorted, so the saved list comes out in ascending order: ids 3, 1, 2 picked in
     * that order are saved as "1,2,3".
     */
    private Set<Integer> checked = new TreeSet<>();

    public AlbumAdapter(List<GetPictureItemResult> items, Context context) {
        this.items = new ArrayList<>(items);
        this.context = context;
        // Writes an empty "FileIds" at once, so a selection saved earlier does not linger.
        saveFileIds();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final GetPictureItemResult item = items.get(position);
        Picasso.with(context).load(item.Url).into(holder.iv_picture);
        holder.tv_time.setText(item.Time);
        holder.cb_check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Rows are reused, so the check state is set from the set on every bind.
        holder.cb_check.setChecked(checked.contains(item.FileId));
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the id was not picked, so one click toggles it: the id
                // is added if absent and dropped if present.
                if (!checked.remove(item.FileId)) {
                    checked.add(item.FileId);
                }
                selectionChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //进入或退出编辑状态，退出时全部取消选中
    public void showEdit() {
        // Leaving edit mode clears and announces the selection, and the full refresh shows or
        // hides every checkbox.
        isEdit = !isEdit;
        if (!isEdit) {
            checked.clear();
            selectionChanged();
        }
        notifyDataSetChanged();
    }

    //未全部选中时全选，否则全部取消
    public void checkAll() {
        // The all-picked test must run before clear. With 3 pictures all picked, it clears them
        // and stays empty; otherwise it picks all 3.
        boolean all = isAllChecked();
        checked.clear();
        if (!all) {
            for (GetPictureItemResult item : items) {
                checked.add(item.FileId);
            }
        }
        selectionChanged();
        notifyDataSetChanged();
    }

    //加入还没有显示的图片
    public void addData(List<GetPictureItemResult> list) {
        // Duplicates are dropped by FileId, both against the shown pictures and within the new
        // list: shown 1,2 plus new 2,3,3 adds only 3.
        Set<Integer> shown = new HashSet<>();
        for (GetPictureItemResult item : items) {
            shown.add(item.FileId);
        }
        for (GetPictureItemResult item : list) {
            if (shown.add(item.FileId)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private void saveFileIds() {
        MyApplication.getSp().edit().putString("FileIds", TextUtils.join(",", checked)).apply();
    }

    private void selectionChanged() {
        saveFileIds();
        context.sendBroadcast(new Intent(isAllChecked() ? "CheckAllOn" : "CheckAll"));
    }

    private boolean isAllChecked() {
        // An empty list never counts as all picked. Comparing sizes is enough because every picked
        // id comes from items.
        return !items.isEmpty() && checked.size() == items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_picture;
        TextView tv_time;
        CheckBox cb_check;

        ViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            tv_time = view.findViewById(R.id.tv_time);
            cb_check = view.findViewById(R.id.cb_check);
        }
    }
}

/*
 * Backs a grid of charge amounts. Each cell shows one amount string, with the selected cell drawn
 * as selected. A tap moves the selection to that cell, resets the field view's number input and
 * submit alert, then calls the outer listener with the tapped view, whose tag holds the amount.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

import java.util.List;

/**
 * 充值面额表格的适配器。每格显示一个面额，tag 为面额字符串；点选一格会选中它、清空输入框，
 * 再交给外部的点击监听者。
 */
public class FpGridAdapter extends BaseAdapter {

    private final BaodianPriceInfoFieldView fieldView;
    private final Context context;
    private final List<String> items;
    private final View.OnClickListener itemClickListener;
    /**
     * Index into items, or -1 when nothing is selected.
     */
    private int selectedIndex;

    /**
     * @param selected 初始选中的面额，不在列表里时不选中
     */
    public FpGridAdapter(BaodianPriceInfoFieldView fieldView, Context context, List<String> items,
                         String selected, View.OnClickListener itemClickListener) {
        this.fieldView = fieldView;
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
        // items must be non-null. indexOf returns -1 when selected is null or absent, so no cell
        // starts selected.
        this.selectedIndex = this.items.indexOf(selected);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * -1 表示不选中
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the grid so that only the new index shows as selected.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled views are reused. Text, tag, selected state and listener are therefore re-bound
        // below on every call, so a recycled cell never keeps a previous position's values.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    ResourceUtils.getLayoutId(context, "ali_de_bd_item_charge_fp"), parent, false);
        }
        TextView text = (TextView) view.findViewById(ResourceUtils.getId(context, "ali_de_bd_item_charge_fp_text"));
        String item = items.get(position);
        text.setText(item);
        view.setTag(item);
        // Exactly one cell matches selectedIndex, or none when it is -1.
        view.setSelected(position == selectedIndex);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grid selection and typed input are kept mutually exclusive: selecting a cell
                // empties the number field.
                setSelectedIndex(position);
                fieldView.clearNumberInput();
                fieldView.isShowSubmitAlter(false);
                if (itemClickListener != null) {
                    // The outer listener runs last, after selection and input are already updated,
                    // and it can read the amount from v's tag.
                    itemClickListener.onClick(v);
                }
            }
        });
        return view;
    }
}

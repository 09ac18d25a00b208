/*
 * Renders one ResultFragmentMode handed in by setMode before the view is created, and with no mode
 * returns the bare layout. Backgrounds and icons are read from style resources through
 * styleDrawable. The four text lines go through showText, which hides empty ones. The optional
 * hint checkbox and the button take their listeners straight from the mode.
 */
package com.taobao.de.norrirel.tbservice;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.de.norrirel.model.ResultFragmentMode;
import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 消费界面的结果/提示视图，显示一个 ResultFragmentMode：头部背景、图标、主副标题，内容，提示勾选框和按钮。
 * 颜色是颜色资源 id；图标和背景是样式 id，从样式里读 android:src / android:background。
 */
public class ResultFragment extends Fragment {
    private ResultFragmentMode mode;

    public ResultFragment() {
    }

    public void setMode(ResultFragmentMode mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View root = inflater.inflate(ResourceUtils.getLayoutId(activity, "ali_de_bd_v3_fragment_result"),
                container, false);
        // 状态恢复后没有数据，只留下空的视图
        if (mode == null) {
            return root;
        }
        View head = root.findViewById(ResourceUtils.getId(activity, "ali_de_bd_v3_result_head"));
        // With no style, the layout's own background stays.
        Drawable background = styleDrawable(mode.getBackgroud(), android.R.attr.background);
        if (background != null) {
            head.setBackgroundDrawable(background);
        }
        ImageView icon = (ImageView) root.findViewById(ResourceUtils.getId(activity, "ali_de_bd_v3_result_head_icon"));
        Drawable iconDrawable = styleDrawable(mode.getHeadMsgIconId(), android.R.attr.src);
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
            // The icon becomes visible only when its style yields a drawable.
            icon.setVisibility(View.VISIBLE);
        }
        showText(root, "ali_de_bd_v3_result_head_msg", mode.getHeadMainMsg(),
                mode.getHeadMainMsgSize(), mode.getHeadMainMsgColor());
        showText(root, "ali_de_bd_v3_result_head_sub_msg", mode.getHeadSubMsg(),
                mode.getHeadSubMsgSize(), mode.getHeadSubMsgColor());
        // Content lines pass 0 for size and colour, which keeps the layout's defaults.
        showText(root, "ali_de_bd_v3_result_content_msg", mode.getContentMainMsg(), 0, 0);
        showText(root, "ali_de_bd_v3_result_content_sub_msg", mode.getContentSubMsg(), 0, 0);

        if (mode.getHintTxt() != null) {
            CheckBox hint = (CheckBox) root.findViewById(ResourceUtils.getId(activity, "ali_de_bd_v3_result_hint_checkbox"));
            hint.setText(mode.getHintTxt());
            // 显示提示时消费界面已记为勾选，勾选框与之一致
            hint.setChecked(true);
            // Attached after setChecked so the initial check does not fire the mode's listener.
            hint.setOnCheckedChangeListener(mode.getCheckChangeListener());
            hint.setVisibility(View.VISIBLE);
        }

        Button button = (Button) root.findViewById(ResourceUtils.getId(activity, "ali_de_bd_v3_result_btn"));
        // An empty button text keeps the label from the layout; the listener is set either way.
        if (!TextUtils.isEmpty(mode.getBtnText())) {
            button.setText(mode.getBtnText());
        }
        button.setOnClickListener(mode.getBtnListener());
        return root;
    }

    /**
     * 空文字隐藏；字号 0 和颜色 0 表示不设置
     */
    private void showText(View root, String idName, String text, int size, int colorId) {
        TextView view = (TextView) root.findViewById(ResourceUtils.getId(getActivity(), idName));
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        // setTextSize takes scaled pixels, so a size of 18 gives 18sp; 0 or a negative size keeps
        // the layout size.
        if (size > 0) {
            view.setTextSize(size);
        }
        if (colorId != 0) {
            // colorId is a resource id, so it is resolved to a colour value before use.
            view.setTextColor(getResources().getColor(colorId));
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 样式 styleId 里 attr 指向的图片；样式 id 为 0 或没有该项时返回 null
     */
    private Drawable styleDrawable(int styleId, int attr) {
        if (styleId == 0) {
            return null;
        }
        // Reads a single attribute from the style, and index 0 of the result is that attribute.
        TypedArray a = getActivity().obtainStyledAttributes(styleId, new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the drawable
            // throws.
            a.recycle();
        }
    }
}

/*
 * Text option with a checked state, shown by a left compound icon taken from the
 * check_icon_checked and check_icon_normal styleable attributes. check, toggle and setCheckState
 * each update the icon and then tell the listener. When the option is not optional those calls do
 * nothing and isChecked reports false. A click listener wrapping this view is attached after
 * inflation.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 自定义组件：可勾选的选项
 *
 */
public class BaodianOptionalView extends BaodianFormatTextView {
    private boolean checked = false;

    private boolean optional = true;
    private int checkedIcon;
    private int normalIcon;
    private OnOptionalActivityDescUpdateListener updateListener;


    /**
     * Built in code, the view gets no icons and no click listener, since both are set up only by
     * inflation from XML.
     */
    public BaodianOptionalView(Context context) {
        super(context);
    }

    public BaodianOptionalView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styles = context.obtainStyledAttributes(attrs,
                ResourceUtils.getStyleable(getContext(), "BaodianOptionalView"));

        // Both icon ids default to 0, no icon, when the attributes are absent.
        if(styles != null) {
            checkedIcon = styles.getResourceId(ResourceUtils.getStyleableIndex(getContext(),
                    "BaodianOptionalView_check_icon_checked"), 0);
            normalIcon = styles.getResourceId(ResourceUtils.getStyleableIndex(getContext(),
                    "BaodianOptionalView_check_icon_normal"), 0);

            styles.recycle();
        }
    }

    private void notifyUpdate() {
        if (updateListener != null) {
            updateListener.update(this, checked);
        }
    }

    private void updateIcon() {
        // An icon id of 0 shows no drawable on that side.
        int id = (checked ? checkedIcon : normalIcon);
        this.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void check() {
        if (optional) {
            checked = true;
            updateIcon();
            notifyUpdate();
        }
    }

    public boolean isChecked() {
        // Reports false while not optional, even if checked was left true earlier.
        return optional && checked;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new OptionalClickListener(this));
    }

    public void setCheckState(boolean check) {
        if (optional) {
            checked = check;
            updateIcon();
            notifyUpdate();
        }
    }

    @Override
    public void setContent(TextFormat text) {
        super.setContent(text);
        // Reapplies the kept checked state so the icon returns after new content; this also calls
        // the update listener.
        this.setCheckState(checked);
    }

    public void setContent(TextFormat text, boolean isOptional) {
        super.setContent(text);
        // optional is set after the content; when false the icon is removed but checked is kept,
        // so a later optional setContent shows it again.
        optional = isOptional;
        if (!optional) {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.setCheckState(checked);
        }
    }

    public void setIsOptional(boolean optional) {
        // Only stores the flag; the icon is not redrawn until the next state change or setContent.
        this.optional = optional;
    }

    public void setUpdateListener(OnOptionalActivityDescUpdateListener listener) {
        this.updateListener = listener;
    }

    public void toggle() {
        if (optional) {
            checked = !checked;
            updateIcon();
            notifyUpdate();
        }
    }

    /**
     * 勾选状态更新回调
     *
     */
    public interface OnOptionalActivityDescUpdateListener {
        void update(View v, boolean isChecked);
    }
}

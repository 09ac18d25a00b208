/*
 * Row of pay buttons that inserts a separator text before the second button and draws a
 * three-colour horizontal rule level with the middle of a target child. initView must run before
 * the second addView, which creates the separator with its colour, and before the first layout.
 * That layout looks up the target once by its resource name and caches it. onLayout computes lineY
 * from the screen positions of the target and the container and centres the separator on it.
 * onDraw then draws the rule at that y.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ChecksumUtils;
import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 支付按钮的容器，用于显示按钮之间的分隔符
 *
 */

public class BaodianPayBtnContainer extends LinearLayout {
    View targetView = null; // 用于定位分隔线的目标view

    String targetId;
    int separatorColor;
    private View separatorView; //分隔符

    int lineY = -1; // lineY -1为没有线

    Paint linePaint = new Paint();

    int[] targetLocation = new int[2];
    int[] windowLocation = new int[2];

    /**
     * Field initialisers run after the super constructor, so getContext() is already set here.
     */
    int lineOffset = ChecksumUtils.dipToPx(getContext(), 1.0f);

    public BaodianPayBtnContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this LinearLayout skips onDraw, and the rule would never appear.
        this.setWillNotDraw(false); //ViewGroup的时候必须调用
    }

    /**
     * The second child is preceded by getSeperatorView(), which returns one cached view; later
     * children, and the first, are added without it.
     */
    @Override
    public void addView(View child) {

            if(getChildCount() == 0 || getSeperatorView().getParent() != null) {
                super.addView(child);
            } else {
                super.addView(getSeperatorView());
                super.addView(child);
            }
    }

    protected View getSeperatorView() {
        if(separatorView == null) {
            Context context = getContext();

            TextView separator = new TextView(context);
            separator.setText(ResourceUtils.getString(context, "ali_de_bd_string_v3_consume_pay_btn_seperator_text"));

            float margin = ChecksumUtils.dipToPx(context, ResourceUtils
                    .getDimension(context, "ali_de_bd_dimen_consume_pay_btn_seperator_margin"));

            LayoutParams mlp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            mlp.setMargins((int)margin, 0, (int)margin, 0);

            separator.setLayoutParams(mlp);

            // Colour comes from initView; if that has not run, the field is 0, a transparent
            // background.
            separator.setBackgroundColor(separatorColor);

            separatorView = separator;
        }

        return separatorView;
    }

    public void initView(int separatorColor, String targetId) {
        this.separatorColor = separatorColor;
        this.targetId = targetId;
    }



    /*
     * 绘画分隔线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lineY > -1) {
            int y = lineY; // lineY is set by layout only, so every redraw starts from it
            // Three 2 px lines, 2 px apart, going from darker grey to white downwards from lineY.
            linePaint.setStrokeWidth(2f);
            linePaint.setColor(0xFFD4D4D4);
            canvas.drawLine(0, y, getRight(), y, linePaint);

            y = y + 2;
            linePaint.setColor(0xFFEDECEC);
            canvas.drawLine(0, y, getRight(), y, linePaint);

            y = y + 2;
            linePaint.setColor(0xFFffffff);
            canvas.drawLine(0, y, getRight(), y, linePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(targetView == null) {
            // Looked up only while null; if targetId names no child, lineY keeps its earlier
            // value, -1 at first, so no rule is drawn.
            targetView = findViewById(ResourceUtils.getId(this.getContext(), targetId));
        }

        if(targetView != null) {
            targetView.getLocationOnScreen(targetLocation);
            getLocationOnScreen(windowLocation);

            // e.g. target at screen y 300, container at 200, target height 60, 1 dp = 3 px: 100 +
            // 30 - 3 - 2 = 125; a negative offset becomes -1.
            lineY = targetLocation[1] - windowLocation[1];
            lineY = lineY > -1 ? lineY : -1;
            if (lineY > -1) {
                lineY = lineY + (targetView.getHeight() / 2) - lineOffset - 2;
            }
        }

        if(lineY > -1) {
            if(separatorView != null) {
                int height = separatorView.getHeight();
                // Moves the separator so its centre sits on the rule, keeping its left and right,
                // e.g. height 40 at lineY 125 gives top 105.
                int curTop = lineY - height / 2;
                separatorView.layout(separatorView.getLeft(), curTop, separatorView.getRight(), curTop + height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void setSeperatorView(View v) {
        // A view set here is added by addView only while it has no parent and the row already has
        // a child; one already added stays in the layout.
        separatorView = v;
    }
}

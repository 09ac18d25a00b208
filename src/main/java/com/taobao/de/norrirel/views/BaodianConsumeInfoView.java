/*
 * Info bar for the consume screen that finds a price text, a deposit text and a close button by
 * resource name after inflation. Callers then fill the texts through setInfo and attach a close
 * listener. These calls need onFinishInflate to have run, as the fields are null until then.
 */
package com.taobao.de.norrirel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.de.norrirel.utils.ResourceUtils;

/**
 * 消费界面的信息栏
 *
 */

public class BaodianConsumeInfoView extends RelativeLayout {
    private TextView priceText;
    private TextView depositText;
    private Button closeButton;

    public BaodianConsumeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Context context = getContext();
        priceText = (TextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_consume_info_price_txt"));
        depositText = (TextView) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_consume_info_deposite_txt"));
        closeButton = (Button) findViewById(ResourceUtils.getId(context,
                "ali_de_bd_v3_consume_info_close_btn"));
    }

    public void setCloseBtnListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    /**
     * Numbers become decimal strings, e.g. setInfo(30, 120) shows 30 and 120宝点.
     */
    public void setInfo(int price, int deposit) {
        setInfo(String.valueOf(price), String.valueOf(deposit));
    }

    public void setInfo(String price, String deposit) {
        priceText.setText(price);
        // Only the deposit gets the unit suffix; the price is shown exactly as passed.
        depositText.setText(deposit + "宝点");
    }
}

/*
 * Builds the consume screen's pay view from a ConsumeInfo handed in through setConsumeInfo. It
 * fills in the quantity and debt, inflates one pay button per pay method and adds the formatted
 * description texts. When a loan is allowed it shows the credit agreement checkbox and wires it to
 * enable or disable the loan button. The close button finishes the host activity.
 */
package com.taobao.de.norrirel.tbservice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.taobao.de.norrirel.utils.ResourceUtils;
import com.taobao.de.norrirel.views.BaodianCheckboxProtocalView;
import com.taobao.de.norrirel.views.BaodianConsumeInfoView;
import com.taobao.de.norrirel.views.BaodianFormatTextContainer;
import com.taobao.de.norrirel.views.BaodianFormatTextView;
import com.taobao.de.norrirel.views.BaodianPayBtnContainer;
import com.taobao.de.norrirel.views.BaodianPayBtnView;

import payment.ConsumeInfo;
import payment.ConsumeInfo.PayMethod;

/**
 * 消费界面的支付方式视图：消费数量和余额、每种支付方式一个支付按钮、按钮说明文字，可借款时显示信用支付协议
 */
public class ConsumeInfoFragment extends Fragment {
    private ConsumeInfo consumeInfo;

    public ConsumeInfoFragment() {
    }

    /**
     * Must be called before onCreateView. Nothing here keeps the value across recreation, so a
     * recreated fragment sees null and shows an empty view.
     */
    public void setConsumeInfo(ConsumeInfo consumeInfo) {
        this.consumeInfo = consumeInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View root = inflater.inflate(ResourceUtils.getLayoutId(activity, "ali_de_bd_v3_fragment_consume_info"),
                container, false);
        BaodianConsumeInfoView infoView = (BaodianConsumeInfoView) root.findViewById(
                ResourceUtils.getId(activity, "ali_de_bd_v3_consume_info_view"));
        // 关闭即放弃本次消费
        infoView.setCloseBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        BaodianPayBtnContainer buttons = (BaodianPayBtnContainer) root.findViewById(
                ResourceUtils.getId(activity, "ali_de_bd_v3_pay_btn_container"));
        buttons.initView(getResources().getColor(ResourceUtils.getColorId(activity, "ali_de_bd_color_white")),
                "ali_de_bd_v3_id_prompt_btn");
        // 状态恢复后没有数据，只留下空的视图
        if (consumeInfo == null) {
            return root;
        }
        infoView.setInfo(consumeInfo.getConsumeQuantity(), consumeInfo.getDebt());

        BaodianPayBtnView loanButton = null;
        int layout = ResourceUtils.getLayoutId(activity, "ali_de_bd_v3_item_pay_btn");
        for (PayMethod method : consumeInfo.getPayMethods()) {
            // Inflated with the container as parent for layout params but not attached; addView
            // attaches it.
            BaodianPayBtnView button = (BaodianPayBtnView) inflater.inflate(layout, buttons, false);
            button.initWithMode(method);
            buttons.addView(button);
            // If several methods are loans, the last one becomes loanButton.
            if (PayMethod.TYPE_LOAN.equals(method.type)) {
                loanButton = button;
            }
        }

        BaodianFormatTextContainer texts = (BaodianFormatTextContainer) root.findViewById(
                ResourceUtils.getId(activity, "ali_de_bd_v3_button_texts"));
        // Button texts are optional, and null leaves the text container empty.
        if (consumeInfo.getButtonTexts() != null) {
            for (BaodianFormatTextView.TextFormat format : consumeInfo.getButtonTexts()) {
                BaodianFormatTextView text = new BaodianFormatTextView(activity);
                text.setContent(format);
                texts.addView(text);
            }
        }

        if (consumeInfo.isLoanEnabled()) {
            BaodianCheckboxProtocalView protocol = (BaodianCheckboxProtocalView) root.findViewById(
                    ResourceUtils.getId(activity, "ali_de_bd_v3_credit_protocal_view"));
            protocol.setVisibility(View.VISIBLE);
            // Copied to a final local so the anonymous listener can capture it.
            final BaodianPayBtnView loan = loanButton;
            // 同意协议后才能用信用支付
            protocol.setCheckBoxChangedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When loans are enabled but no loan pay method exists, the checkbox still
                    // shows yet has no button to toggle.
                    if (loan != null) {
                        loan.isToEnableBtn(isChecked);
                    }
                }
            });
        }
        return root;
    }
}

/*
 * Shows the vouchers passed in its arguments as a list. Each row shows the whole-number amount,
 * the minimum order, the title, the expiry and a checked or unchecked icon. Tapping a row reports
 * to the CouponCallback: a cancel if that voucher is already checked, otherwise a selection with
 * its code and amount. The dialog then dismisses. initView finds the list view before calling
 * initAdapter, which needs it. Row taps do anything only after setCouponCallback has supplied a
 * callback.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.TWOrder;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key under which the voucher list is stored as a Serializable.
     */
    public static final String BUNDLE_KEY_VOUCHER = "BUNDLE_TWORDER_VOUCHER";
    private List<TWOrder.VoucherBean> vouchers;
    private ListView listView;
    private ImageView backButton;
    private CouponAdapter adapter;
    private CouponCallback couponCallback;


    private void initAdapter() {
        // With no arguments, vouchers stays null and that null is what reaches setData.
        if (getArguments() != null) {
            vouchers = (List<TWOrder.VoucherBean>) getArguments().getSerializable(BUNDLE_KEY_VOUCHER);
        }
        adapter = new CouponAdapter<TWOrder.VoucherBean>(mContext, TwUtils.addRInfo(getActivity(), "layout", "eltator_item_coupon")) {
            @Override
            public void convert(ViewHolder holder, final TWOrder.VoucherBean voucher, int position, View convertView) {
                // The amounts are cast to int, which truncates: a money value of 9.9 is shown as
                // "9".
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_price"), (int) voucher.getMoney() + "");
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "tv_coupon_max_price"), "满" + (int) voucher.getMinOrderMoney() + "可用");
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "tv_title"), voucher.getTitle());
                holder.setTextString(TwUtils.addRInfo(getActivity(), "id", "tv_date"), "有效期:" + voucher.getExpiredTime());
                if (voucher.isChecked()) {
                    holder.setImageResource2(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_select_round"));
                } else {
                    holder.setImageResource2(TwUtils.addRInfo(getActivity(), "id", "eltator_item_cb"), TwUtils.addRInfo(getActivity(), "mipmap", "eltator_ic_checkbox_normal_round"));
                }
                holder.setOnClickListener2(TwUtils.addRInfo(getActivity(), "id", "eltator_item_ll"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no callback set, a row tap neither reports anything nor closes the
                        // dialog.
                        if (couponCallback != null) {
                            // Tapping the checked voucher clears the choice. Tapping any other
                            // voucher selects it by code and amount.
                            if (voucher.isChecked()) {
                                couponCallback.onCouponCancelled();
                            } else {
                                couponCallback.onCouponSelected(voucher.getCode(), voucher.getMoney());
                            }

                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        adapter.setData(vouchers);
    }

    public void setCouponCallback(CouponCallback couponCallback) {
        this.couponCallback = couponCallback;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_coupon";
    }

    @Override
    public void initView(View view) {
        TitleBar titleBar = new TitleBar(view);
        titleBar.setBackButtonVisible(true).setTitle("选择代金券").setTitleTextVisible(true);
        titleBar.setTitleImageVisible(false);
        // Not cancelable, so only the back button or a row tap closes the dialog.
        setCancelable(false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_include_tittle_bar_img_back"));
        backButton.setOnClickListener(this);
        listView = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_lv_coupon"));
        initAdapter();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            dismissAllowingStateLoss();
        }

    }

    /**
     * Receives the outcome of a row tap. couponId is the voucher code and couponPrice its money
     * value.
     */
    public interface CouponCallback {
        void onCouponCancelled();

        void onCouponSelected(String couponId, float couponPrice);

    }
}

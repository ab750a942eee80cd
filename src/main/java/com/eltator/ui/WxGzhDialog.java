package com.eltator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 联系客服: 微信公众号二维码, 可复制公众号名
 */
public class WxGzhDialog extends BaseDialogFragment {
    private String gzh = "";

    @Override
    public String getLayoutId() {
        return "eltator_dialog_wx_gzh";
    }

    @Override
    public void initView(View view) {
        ImageView qrImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_qr_customer"));
        String init = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
        InitBean bean = TextUtils.isEmpty(init) ? null : JsonUtils.fromJson(init, InitBean.class);
        if (bean != null && bean.getData() != null && bean.getData().getCustomer() != null) {
            gzh = bean.getData().getCustomer().getGzh();
            if (!TextUtils.isEmpty(bean.getData().getCustomer().getGzh_url())) {
                Glide.with(getActivity()).load(bean.getData().getCustomer().getGzh_url()).into(qrImage);
            }
        }
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_copy_wx")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("eltator_gzh", gzh));
                ToastUtils.toastShow(getActivity(), "复制成功");
            }
        });
        view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

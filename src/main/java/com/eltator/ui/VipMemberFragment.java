package com.eltator.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.net.model.VipRightsBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.ArrayList;

/**
 * 会员权益: 当前等级 (参数 VipInfoBean) 和权益列表
 */
public class VipMemberFragment extends AbsFragmentController<VipMemberViewModel> implements View.OnClickListener {
    private ImageView backImage;
    private VipRightsAdapter adapter;

    @Override
    public VipMemberViewModel provide() {
        return new VipMemberViewModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_vip_member"), container, false);
        backImage = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        backImage.setOnClickListener(this);
        TextView vipText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_vip"));
        VipInfoBean vipInfo = getArguments() == null ? null : (VipInfoBean) getArguments().getSerializable("VipInfoBean");
        if (vipInfo != null && vipInfo.getData() != null) {
            vipText.setText(vipInfo.getData().getVipName() + "  " + vipInfo.getData().getVipDesc());
        }
        adapter = new VipRightsAdapter(getActivity(), new ArrayList<VipRightsBean.Data>());
        ((GridView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_grid_view_rights"))).setAdapter(adapter);
        viewModel.loadVipRights2();
        return view;
    }

    public void showVipRights(VipRightsBean vipRightsBean) {
        if (vipRightsBean.getData() != null) {
            adapter.setData(vipRightsBean.getData());
        }
    }

    public void showError(int code, String msg, String requestId) {
        ToastUtils.toastShow(getActivity(), "错误码：" + code + "  " + msg + "[requestId=" + requestId + "]");
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            getFragmentManager().popBackStack();
        }
    }
}

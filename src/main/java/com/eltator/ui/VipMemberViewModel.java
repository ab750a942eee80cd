/*
 * Loads VIP rights for a VipMemberFragment held through the base class's view reference. It turns
 * the loading indicator on, then hands either the data or the error code, message and request id
 * back to the fragment.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.VipRightsBean;

public class VipMemberViewModel extends AbsViewModel<VipMemberFragment> {

    public VipMemberViewModel(VipMemberFragment view) {
        super(view);
    }

    @Override
    public boolean isActive() {
        // Active only while the fragment exists and is not destroyed; both callbacks check this
        // first, so late replies are dropped.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void loadVipRights2() {
        // No activity check happens here, so the fragment must be present when loading starts.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadVipRights(new Contract.GetVipRightsCallBack() {

            @Override
            public void onDataNotAvailable(int code,String msg,String requestId) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().showError(code,msg,requestId);
            }

            @Override
            public void onVipRights(VipRightsBean vipRightsBean) {
                if (!isActive()) return;
                view.get().setLoadingIndicator(false);
                view.get().showVipRights(vipRightsBean);
            }
        });
    }

}

/*
 * Requests recharge records for one user, game and date range from BusinessRepository. It turns
 * the fragment's loading indicator on while waiting and off when the request ends. The result goes
 * to showRecords and an error goes to showError. Both callbacks first check isActive, so they are
 * dropped once the fragment is gone or destroyed.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PayRecordBean;

public class RechargeRecordViewModel extends AbsViewModel<RechargeRecordFragment> {

    public RechargeRecordViewModel(RechargeRecordFragment rechargeRecordFragment) {
        super(rechargeRecordFragment);
    }

    @Override
    public boolean isActive() {
        // True only while the referenced fragment still exists and is not destroyed.
        return view.get() != null && !view.get().isDestroyed();
    }

    public void requestRechargeRecord(String eltator_username, String eltator_uid, String game_appid, String start_date, String end_date) {
        // Called without an isActive check, so the fragment must be present when the request
        // starts.
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadRechargeRecord(eltator_username, eltator_uid, game_appid, start_date, end_date, new Contract.GetRechargeRecordCallBack() {
            @Override
            public void onDataNotAvailable(int err_no, String err_info, String request_id) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showError(err_no, err_info, request_id);
                }
            }

            @Override
            public void onRechargeRecordLoad(PayRecordBean rechargeRecordList) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showRecords(rechargeRecordList);
                }
            }
        });
    }

}

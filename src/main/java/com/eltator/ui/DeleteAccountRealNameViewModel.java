package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.access.AccessRepository;
import com.eltator.gamesdk.data.source.access.Contract;
import com.eltator.gamesdk.net.model.BaseDataV2;

/**
 * Runs the account-deletion request with real-name details for DeleteAccountRealNameFragment. It
 * drives the fragment's loading indicator, error toast and success dialog.
 */
public class DeleteAccountRealNameViewModel extends AbsViewModel<DeleteAccountRealNameFragment> {

  public DeleteAccountRealNameViewModel(DeleteAccountRealNameFragment view) {
    super(view);
  }

  @Override
  public boolean isActive() {
    // The fragment counts as active only while its reference is still set and it is not destroyed.
    return view != null && view.get() != null && !view.get().isDestroyed();
  }

  /**
   * The fragment must be active when this is called, because the loading indicator is set without
   * a check. If the fragment is gone when a callback arrives, the result is dropped and the
   * indicator is never reset.
   */
  public void deleteAccount2(String mUid, String mSessionId, String idCard, String realName) {
    view.get().setLoadingIndicator(true);
    AccessRepository.provide().deleteAccount(mUid,mSessionId,idCard,realName,new Contract.OnCommonCallback() {
      @Override
      public void onDataNotAvailable(int errorCode, String errorMessage, String requestId) {
        if(isActive()) {
          view.get().setLoadingIndicator(false);
          view.get().showErrorToast(errorCode, errorMessage, requestId);
        }
      }

      @Override
      public void onRequestSuccess(BaseDataV2 baseDataV2) {
        if(isActive()) {
          view.get().setLoadingIndicator(false);
          view.get().showDeleteSuccessDialog(baseDataV2);
        }
      }
    });
  }
}

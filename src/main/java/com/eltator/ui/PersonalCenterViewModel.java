/*
 * Loads the personal-center configuration for a HomeMenuDialog through BusinessRepository. It
 * shows the dialog's loading indicator during the request, then either applies the received config
 * or shows an error toast with the code, message and request id.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;

/**
 * 个人中心viewModel
 */
public class PersonalCenterViewModel extends AbsViewModel<HomeMenuDialog> {

    public PersonalCenterViewModel(HomeMenuDialog view) {
        super(view);
    }


    /**
     * Results are applied only while isActive holds. If the dialog is gone or hidden, the callback
     * does nothing, and the indicator is left as set here.
     */
    public void loadConfig() {
        view.get().setLoadingIndicator(true);
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onDataNotAvailable(int errorCode, String message, String requestId) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().showErrorToast(errorCode, message, requestId);
                }
            }

            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig config) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().applyMenuConfig(config);
                }
            }
        });
    }

    @Override
    public boolean isActive() {
        // Active means the view reference still yields a dialog and that dialog is visible.
        return view.get() != null && view.get().isVisible();
    }
}

/*
 * Wraps a ReplaceBindPhoneFragment in the base view model and always reports itself inactive
 * through isActive.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;

public class ReplaceBindPhoneViewModel extends AbsViewModel<ReplaceBindPhoneFragment> {
    public ReplaceBindPhoneViewModel(ReplaceBindPhoneFragment replaceBindPhoneFragment) {
        super(replaceBindPhoneFragment);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

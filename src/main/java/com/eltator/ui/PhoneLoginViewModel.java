/*
 * View model for PhoneLoginView that is active only while the weakly held view still exists.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.internal.user.view.login.PhoneLoginView;

public class PhoneLoginViewModel extends AbsViewModel<PhoneLoginView> {
    public PhoneLoginViewModel(PhoneLoginView phoneLoginView) {
        super(phoneLoginView);
    }

    @Override
    public boolean isActive() {
        return view.get() != null;
    }
}

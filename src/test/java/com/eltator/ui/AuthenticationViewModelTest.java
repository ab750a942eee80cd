package com.eltator.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A view model answers into its dialog only while the dialog lives: once the real-name dialog is closed,
 * isActive() is false and a late server answer is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationViewModelTest {

    @Test
    public void inactiveOnceTheDialogIsClosed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AuthenticationDialog dialog = AuthenticationDialog.newInstance("", true);
        dialog.show(activity.getFragmentManager(), "twAuthenticationDialog");
        shadowOf(Looper.getMainLooper()).idle();
        AuthenticationViewModel viewModel = new AuthenticationViewModel(dialog);
        assertTrue(viewModel.isActive());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewModel.isActive());
    }
}

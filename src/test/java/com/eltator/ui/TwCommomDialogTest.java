package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's error dialog as the login pages build it (LoginFrameLayout.showErrorDialog): inflated from the layout
 * named by getLayoutId (TwUtils.addRInfo), with the message, the request id and one button that closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class TwCommomDialogTest {

    @Test
    public void loginErrorDialogByName() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(0, TwUtils.addRInfo(activity, "layout", "eltator_no_such_layout"));

        final TwCommomDialog twCommomDialog = new TwCommomDialog();
        twCommomDialog.setContent("错误码：30\nbad sign").setRequestId("r1").setDiaCancelable(true).setShowOneBtn(true)
                .setLiftClickListener(v -> twCommomDialog.dismiss())
                .show(activity.getFragmentManager(), "onAuthResult");
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("onAuthResult");
        View root = dialog.getView();
        TextView content = root.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_dialog_content"));
        assertTrue(content.getText().toString().contains("错误码：30\nbad sign"));
        assertTrue(content.getText().toString().endsWith("[requestId=r1]"));
        assertEquals(View.GONE, root.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_dialog_right")).getVisibility());

        assertTrue(root.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_dialog_lift")).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("onAuthResult"));
        assertFalse(dialog.isAdded());
    }
}

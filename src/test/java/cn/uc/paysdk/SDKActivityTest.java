package cn.uc.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.dispatch.DispatcherHub;
import cn.uc.paysdk.face.IActivityControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKActivityTest {

    private static Intent start(String from) {
        Bundle data = new Bundle();
        data.putString("from", from);
        data.putString("order_amount", "6");
        return new Intent().putExtra("data", data);
    }

    @Test
    public void handsTheCallToTheDispatcherAndReportsItsLifecycle() {
        final List<Integer> codes = new ArrayList<>();
        final List<Bundle> calls = new ArrayList<>();
        DispatcherHub.getInstance().register("test_pay", (command, data, target, extra) -> {
            calls.add(data);
            ((IActivityControl) target).setListener((code, b) -> codes.add(code));
            return null;
        });

        ActivityController<SDKActivity> controller = Robolectric.buildActivity(SDKActivity.class, start("test_pay")).setup();
        assertEquals("6", calls.get(0).getString("order_amount"));
        controller.get().onBackPressed();
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(9, 14, 6, 10, 2), codes);
    }

    @Test
    public void finishesWhenNoDispatcherTakesTheCall() {
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, start("nobody")).setup().get();
        assertTrue(activity.isFinishing());
    }
}

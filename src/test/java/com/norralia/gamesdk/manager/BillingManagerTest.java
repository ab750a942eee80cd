package com.norralia.gamesdk.manager;

import static com.norralia.gamesdk.Norralia.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.alipay.sdk.app.PayTask;
import com.norralia.gamesdk.Norralia;
import com.norralia.gamesdk.util.Constants;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.NorraliaBackend;
import standin.NorraliaPay;

/** BillingManager.pay: the choose dialog, the platform order, then Alipay (through UCPay) or WeChat (through DLPay). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingManagerTest {

    @Test
    public void theChosenWayPaysOnlyWhenThePayerPays() throws Exception {
        Norralia.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("buyer", "buysecret", "13800000020");
        Norralia.login(game, "buyer", "buysecret");
        Constants.payExt = "norralia|zlapp|norralia|alipay|norralia"; // 接入方设置的支付渠道标识
        try {
            PayTask.setNextResultStatus("9000");
            BillingManager.pay(game, "60元宝", "6", "s1", "r1", "hero");
            ShadowDialog.getLatestDialog().findViewById(1).performClick();
            await(() -> payResults(game).size() == 1, "the Alipay result");
            BillingManager.pay(game, "60元宝", "6", "s1", "r1", "hero");
            ShadowDialog.getLatestDialog().findViewById(2).performClick();
            await(() -> payResults(game).size() == 2, "the WeChat result");
            assertEquals(List.of("success", "fail"), payResults(game));
        } finally {
            Constants.payExt = "1";
        }
        List<Map<String, String>> orders = NorraliaPay.orders.values().stream()
                .filter(o -> "buyer".equals(o.get("username"))).collect(Collectors.toList());
        assertEquals(2, orders.size());
        assertEquals("s1/r1/hero/60元宝", String.join("/", orders.get(0).get("server"), orders.get(0).get("roleid"),
                orders.get(0).get("role"), orders.get(0).get("info")));
    }

    private static List<String> payResults(Activity game) {
        return shadowOf(game.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "pay_result".equals(i.getAction())).map(i -> i.getStringExtra("msg")).collect(Collectors.toList());
    }
}

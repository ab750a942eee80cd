package com.norralia.gamesdk;

import static com.norralia.gamesdk.Norralia.await;
import static com.norralia.gamesdk.Norralia.click;
import static com.norralia.gamesdk.Norralia.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norralia.gamesdk.adapter.OrderListAdapter;
import com.norralia.gamesdk.deposit.caifutong.CaiFuTongActivity;
import com.norralia.gamesdk.entity.Order;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.NorraliaBackend;
import standin.NorraliaPay;

/** The deposit screen: each way of paying creates the order on the platform and ends in a pay_result broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DepositsActivityTest {
    private Activity host;
    private DepositsActivity deposits;

    @Before
    public void setUp() throws Exception {
        Norralia.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        NorraliaBackend.addAccount("payer", "paysecret", "13800000010");
        Norralia.login(host, "payer", "paysecret");
        Intent intent = new Intent(host, DepositsActivity.class).putExtra("money", 10.0).putExtra("isRation", true)
                .putExtra("info", "100元宝");
        deposits = Robolectric.buildActivity(DepositsActivity.class, intent).setup().get();
    }

    private List<String> payResults() {
        return shadowOf(deposits.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "pay_result".equals(i.getAction())).map(i -> i.getStringExtra("msg")).collect(Collectors.toList());
    }

    /** UnionPay: the plugin's answer comes back in onActivityResult; unpaid unless the test pays. */
    private void payByUnionPay() {
        int before = NorraliaPay.orders.size();
        deposits.findViewById(DepositsActivity.YIN_LIAN).performClick();
        await(() -> shadowOf(deposits).peekNextStartedActivityForResult() != null, "the UnionPay plugin");
        ShadowActivity.IntentForResult plugin = shadowOf(deposits).getNextStartedActivityForResult();
        assertEquals(before + 1, NorraliaPay.orders.size());
        assertTrue(plugin.intent.getStringExtra("tn").startsWith("TNNR"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin.intent).create().get();
        shadowOf(deposits).receiveResult(plugin.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void unionPayIsUnpaidUnlessPaid() {
        payByUnionPay();
        assertEquals(List.of("fail"), payResults());
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()); // SystemDialog
        UPPayAssistEx.setNextResult("success");
        payByUnionPay();
        assertEquals(List.of("fail", "success"), payResults());
        Map<String, String> order = NorraliaPay.orders.values().stream().filter(o -> "payer".equals(o.get("username")))
                .findFirst().get();
        assertEquals("2", order.get("payment"));
        assertEquals("100元宝", order.get("info"));
    }

    /** A carrier card: CaiFuTongActivity sends the card to the platform, which decides; shows its answer. */
    private CaiFuTongActivity payByCard(String answer) {
        deposits.findViewById(DepositsActivity.CAI_FU_TONG_YI_DONG).performClick();
        ShadowActivity.IntentForResult started = shadowOf(deposits).getNextStartedActivityForResult();
        CaiFuTongActivity card = Robolectric.buildActivity(CaiFuTongActivity.class, started.intent).setup().get();
        type(card, "caifutong_card_account", "8610001");
        type(card, "caifutong_card_password", "9527");
        click(card, "caifutong_go");
        closeResultDialog(answer);
        shadowOf(deposits).receiveResult(started.intent, shadowOf(card).getResultCode(), null);
        return card;
    }

    @Test
    public void aPrepaidCardPaysOnlyWhenThePlatformTakesIt() {
        CaiFuTongActivity refused = payByCard("充值卡无效或余额不足");
        assertFalse(refused.isFinishing());
        click(refused, "caifutong_go"); // a second try on the same screen goes to the platform again
        closeResultDialog("充值卡无效或余额不足");
        assertEquals(List.of("fail", "fail"), payResults());
        NorraliaPay.acceptCard("8610001", "9527");
        assertTrue(payByCard("充值成功").isFinishing());
        assertEquals(List.of("fail", "fail", "success"), payResults());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Norralia.idle();
        assertEquals(10013, shadowOf(deposits).getResultCode());
        assertTrue(deposits.isFinishing());

        Order order = new Order();
        Map<String, String> paid = NorraliaPay.orders.values().stream().filter(o -> "1".equals(o.get("status"))).findFirst().get();
        order.setOid(paid.get("oid"));
        order.setAmount(paid.get("card_info").split("@")[0]);
        order.setCreatTime(paid.get("ctime"));
        ListView list = new ListView(host);
        list.setAdapter(new OrderListAdapter(host, List.of(order)));
        TextView oid = (TextView) list.getAdapter().getView(0, null, list)
                .findViewById(host.getResources().getIdentifier("orderid", "id", host.getPackageName()));
        assertEquals(paid.get("oid"), oid.getText().toString());
    }

    private void closeResultDialog(String message) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), message);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Norralia.idle();
        ShadowAlertDialog.reset();
    }
}

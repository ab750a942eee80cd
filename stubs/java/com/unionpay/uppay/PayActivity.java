// Stand-in for the UnionPay mobile payment plugin (UPPayAssistEx and its pay activity): no payment is made; the
// plugin answers pay_result "cancel" unless a test calls UPPayAssistEx.setNextResult first.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.takeNextResult()));
        finish();
    }
}

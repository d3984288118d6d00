/*
 * Shows the order number from the launching intent and pays it through PaymentProvider when the
 * button is tapped. The outcome goes back in the "succeed" extra. Success and failure both return
 * RESULT_OK; only the back button gives RESULT_CANCELED.
 */
package com.velrorio.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorio.R;

import payment.PaymentProvider;

/**
 * 支付订单。结果 "succeed"：1 已支付（附 "order_no"），2 支付失败，3 用户返回。
 */
public class PayActivity extends Activity {
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderNo = getIntent().getStringExtra("order_no");
        ((TextView) findViewById(R.id.pay_order)).setText("订单号：" + orderNo + "\n制作微信分身 8.5元");
        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    private void pay() {
        Intent data = new Intent();
        // The call runs on the UI thread inside the click handler. Its boolean selects code 1 with
        // the order number, or code 2 with a toast.
        if (PaymentProvider.pay(orderNo)) {
            data.putExtra("succeed", 1);
            data.putExtra("order_no", orderNo);
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            data.putExtra("succeed", 2);
        }
        // Both branches finish here, so each tap pays at most once per screen.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity, so the
        // caller gets code 3.
        setResult(RESULT_CANCELED, new Intent().putExtra("succeed", 3));
        super.onBackPressed();
    }
}

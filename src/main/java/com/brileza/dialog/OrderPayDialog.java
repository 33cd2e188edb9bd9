/*
 * Builds the request body and a four-line summary for an order, then hands both to PayDialog.show
 * for confirmation and payment.
 */
package com.brileza.dialog;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;

/**
 * 订单支付：显示订单号、停车时长、免费时长和金额，其余与 PayDialog 相同
 */
public class OrderPayDialog extends PayDialog {

    public OrderPayDialog(Context context) {
        super(context);
    }

    public void showPopWindow(String orderNo, String orderTime, String freeTime, String payMoney) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderNo", orderNo);
        // payMoney is both sent as "money" and shown after the ¥ sign, so the two always agree.
        params.addBodyParameter("money", payMoney);
        show("订单号：" + orderNo + "\n停车时长：" + orderTime + "\n免费时长：" + freeTime + "\n支付金额：¥" + payMoney, params);
    }
}

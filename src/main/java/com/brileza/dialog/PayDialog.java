/*
 * Payment flow. showPopWindow, or a subclass, builds the request body and the text, and show puts
 * them in a confirm dialog. Confirming posts the body to PRE_PAY_URL. The response's data object
 * supplies the fields of a WeChat PayReq, which is sent through IWXAPI. Request failures are
 * toasted.
 */
package com.brileza.dialog;

import android.content.Context;

import com.brileza.activity.wechat.Constants;
import com.brileza.model.base.ResponseBaseBean;
import com.brileza.utils.ToastUtil;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 充值支付：显示金额，确认后向服务器要支付单并交给微信。没有微信时提示安装，仍未支付。
 */
public class PayDialog {
    public static final String PRE_PAY_URL = "https://service.example/rest/appWxPay/prePay";
    protected Context mContext;
    /**
     * This field is kept so ok() can dismiss the dialog; each call to show replaces it.
     */
    private CommonDialog dialog;

    public PayDialog(Context context) {
        mContext = context;
    }

    public void showPopWindow(String money) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("money", money);
        show("支付金额：¥" + money, params);
    }

    /**
     * The params are sent unchanged and the content is only displayed, so subclasses decide both.
     */
    protected void show(String content, final RequestParams params) {
        dialog = new CommonDialog(mContext, "微信支付", content, "确认支付", "取消", new CommonDialog.ContactDialogListener() {
            @Override
            public void ok() {
                // The dialog is dismissed before the request so it does not stay open while the
                // request runs.
                dialog.dismiss();
                pay(params);
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
    }

    private void pay(RequestParams params) {
        new MyHttpUtils(mContext).sendJava(PRE_PAY_URL, params, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseBaseBean<JsonObject> bean = new Gson().fromJson(result, new TypeToken<ResponseBaseBean<JsonObject>>() {
                }.getType());
                JsonObject data = bean.getData();
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
                api.registerApp(Constants.APP_ID);
                // This check runs only after the prepay request has succeeded, so the request has
                // already been made when this toast appears.
                if (!api.isWXAppInstalled()) {
                    new ToastUtil().Toast("请先安装微信，支付未完成", mContext);
                    return;
                }
                PayReq req = new PayReq();
                // The data keys are read in lower case as returned by the server. Each must be
                // present, because JsonObject.get returns null for a missing key.
                req.appId = data.get("appid").getAsString();
                req.partnerId = data.get("partnerid").getAsString();
                req.prepayId = data.get("prepayid").getAsString();
                req.packageValue = data.get("package").getAsString();
                req.nonceStr = data.get("noncestr").getAsString();
                req.timeStamp = data.get("timestamp").getAsString();
                req.sign = data.get("sign").getAsString();
                // The request is only handed to WeChat; the payment result is not handled in this
                // class.
                api.sendReq(req);
            }

            @Override
            public void onHandleFailure(String error) {
                new ToastUtil().Toast(error, mContext);
            }
        });
    }
}

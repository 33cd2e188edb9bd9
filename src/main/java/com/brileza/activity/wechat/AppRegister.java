/*
 * On each broadcast it receives, it creates a WXAPI instance and registers Constants.APP_ID with
 * the SDK.
 */
package com.brileza.activity.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)  {
        WXAPIFactory.createWXAPI(context, null).registerApp(Constants.APP_ID);
    }

}

/*
 * Binds the given alias, under the alias type "android", to this device through the push agent and
 * logs what each callback reports.
 */
package com.brileza.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class UmPushUtil {
    // 设置别名
    public static void initAlias(Context context, final String alias) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Both calls report asynchronously; the success flag is ignored and only the returned
        // message is logged.
        mPushAgent.addAlias(alias, "android", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("message", message);
            }
        });
        mPushAgent.setAlias(alias, "android", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.e("message", message);
            }
        });
    }
}

/*
 * Asks the server two questions before an order and reports each answer only through a callback:
 * whether this user may make a new order, and whether the user has any car. Each method builds a
 * new MyHttpUtils on the given context and sends to a fixed address with no parameters. Which
 * callback method runs depends on whether MyHttpUtils reports success or failure.
 */
package com.brileza.utils;

import android.content.Context;

import com.brileza.model.base.ResponseListBaseBean;
import com.brileza.utils.network.MyHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Checks asked of the server before an order is made.
 */
public class CheckUtil {
    public static final String ORDER_PERMISSION_URL = "https://api.parking.example/bds/rest/kllOrder/permission";
    public static final String MY_CAR_URL = "https://api.parking.example/bds/rest/kllCar/list";

    public interface OrderCallBack {
        void ICan();

        void ICant(String cause);
    }

    public interface MyCarCallBack {
        void IHave();

        void No();
    }

    /**
     * ICan when the server allows this user a new order, else ICant with its reason.
     */
    public static void OrderPermissionCheck(Context context, final OrderCallBack callBack) {
        new MyHttpUtils(context).sendJava(ORDER_PERMISSION_URL, null, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Any successful reply counts as allowed; the result body is not read.
                callBack.ICan();
            }

            @Override
            public void onHandleFailure(String error) {
                callBack.ICant(error);
            }
        });
    }

    /**
     * IHave when the server lists at least one car of this user, else No.
     */
    public static void IHaveCar(Context context, final MyCarCallBack callBack) {
        new MyHttpUtils(context).sendJava(MY_CAR_URL, null, new MyHttpUtils.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Parsed as a list of plain objects, since only whether there are any cars matters
                // here.
                ResponseListBaseBean<Object> cars = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<Object>>() {
                }.getType());
                // A reply whose data is missing or an empty list gives No, as a failed request
                // does.
                List<Object> list = cars.getData();
                if (list != null && !list.isEmpty()) {
                    callBack.IHave();
                } else {
                    callBack.No();
                }
            }

            @Override
            public void onHandleFailure(String error) {
                callBack.No();
            }
        });
    }
}

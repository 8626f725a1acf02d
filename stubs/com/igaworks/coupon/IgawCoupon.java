/*
 * Stand-in for IGAWorks' coupon API: a coupon is valid only when a test's own call put it in
 * coupons (number to item key); each is used once.
 */
package com.igaworks.coupon;

import android.app.Activity;

import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

import java.util.HashMap;
import java.util.Map;

import standin.Device;

public class IgawCoupon {
    public static final Map<String, Integer> coupons = new HashMap<>();

    public static void checkCoupon(Activity activity, String number, CouponCallbackListener listener) {
        Integer itemKey = coupons.remove(number);
        ValidationResultModel result = itemKey == null ? new ValidationResultModel(false, 0, "invalid coupon", "", "0")
            : new ValidationResultModel(true, itemKey, "coupon used", "item " + itemKey, "1");
        Device.post(() -> listener.run(null, result));
    }
}

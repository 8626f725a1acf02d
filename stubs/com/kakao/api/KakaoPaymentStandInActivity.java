/* Stand-in for the legacy Kakao SDK's payment page: it comes back cancelled (result 87) at once. */
package com.kakao.api;

import android.app.Activity;
import android.os.Bundle;

public class KakaoPaymentStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(87);
        finish();
    }
}

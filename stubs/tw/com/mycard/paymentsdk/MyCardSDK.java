/* Stand-in for MyCard's payment SDK: its pay screen comes back at once, unpaid. */
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardSDK {
    public static final int REQUEST_CODE = 9999;
    private final Activity activity;

    public MyCardSDK(Activity activity) { this.activity = activity; }

    public void StartPayActivityForResult(boolean testMode, String[] authCodes) {
        activity.startActivityForResult(new Intent(activity, MyCardPayActivity.class), REQUEST_CODE);
    }

    /** The pay screen: answers that nothing was paid. */
    public static class MyCardPayActivity extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra(Config.PaySDK_Result, "{\"returnCode\":\"0\",\"payResult\":\"0\",\"returnMsg\":\"not paid\"}"));
            finish();
        }
    }
}

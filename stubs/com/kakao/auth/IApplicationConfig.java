/* Stand-in for the Kakao SDK v2 application configuration. */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {
    Activity getTopActivity();
    Context getApplicationContext();
}

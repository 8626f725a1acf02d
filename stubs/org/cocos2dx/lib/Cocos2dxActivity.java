/* Stand-in for cocos2d-x's activity: a plain activity, with no renderer or native engine. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}

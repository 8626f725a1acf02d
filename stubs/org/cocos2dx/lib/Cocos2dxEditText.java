/* Stand-in for cocos2d-x's text field: a plain EditText. */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) { super(context); }

    public Cocos2dxEditText(Context context, AttributeSet attrs) { super(context, attrs); }
}

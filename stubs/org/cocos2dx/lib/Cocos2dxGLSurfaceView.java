/* Stand-in for cocos2d-x's GL view: a plain view holding its text field, with no renderer. */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) { super(context); }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setTextField(Cocos2dxEditText field) { textField = field; }

    public Cocos2dxEditText getTextField() { return textField; }
}

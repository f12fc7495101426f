/*
 * Text field of the camera forms (phone number, Wi-Fi name). Callers only read and set its text.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyClearEditText extends EditText {

    public MyClearEditText(Context context) {
        super(context);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

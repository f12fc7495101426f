package com.dalvolix.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the camera account forms (phone number, Wi-Fi name).
 */
public class MyClearEditText extends EditText {
    public MyClearEditText(Context context) {
        super(context);
    }

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.dalvolix.intelligent.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field of the camera account and Wi-Fi forms: the typed text is hidden.
 */
public class PasswordEditTextMy extends EditText {
    public PasswordEditTextMy(Context context) {
        this(context, null);
    }

    public PasswordEditTextMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

/*
 * Password field of the camera forms: the text is hidden as typed. Callers only read and set its
 * text.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordEditTextMy extends EditText {

    public PasswordEditTextMy(Context context) {
        this(context, null);
    }

    public PasswordEditTextMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}

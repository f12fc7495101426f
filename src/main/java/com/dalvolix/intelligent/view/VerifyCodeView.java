package com.dalvolix.intelligent.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Field for the 6-digit SMS check code: digits only, at most 6 of them.
 */
public class VerifyCodeView extends EditText {
    public static final int CODE_LENGTH = 6;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    /** The code typed so far. */
    public String getEditContent() {
        return getText().toString();
    }
}

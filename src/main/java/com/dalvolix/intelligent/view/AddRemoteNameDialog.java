/*
 * Wraps a plain Dialog that holds a name field, title, description, confirm button and close icon,
 * and exposes setters for the texts and click handlers plus show, dismiss and getText. Typing
 * passes through getInputFilter and then a 6-character LengthFilter, so only characters in the
 * U+4E00 to U+9FA5 range get in, at most six. Callers wire the confirm and close actions
 * themselves, since no handler here calls dismiss.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddRemoteNameDialog {
    Dialog dialog;
    View dialogView;
    EditText etpullkeyName;
    TextView tv_mytitle;
    TextView tv_mytext;
    Button tv_content;
    ImageView imageViewClose;

    /**
     * Filters run in array order: the character filter can reject an insertion first, then the
     * length filter trims whatever is accepted so the total stays at six.
     */
    public AddRemoteNameDialog(Context context) {

        dialog = new Dialog(context,R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_for_add_remote_name, null);
        etpullkeyName = (EditText) dialogView.findViewById(R.id.et_name);
        tv_mytext = (TextView) dialogView.findViewById(R.id.tv_describe);

        //限制字符数
        etpullkeyName.setFilters(new InputFilter[]{getInputFilter(),new InputFilter.LengthFilter(6)});
        tv_content=(Button)dialogView.findViewById(R.id.bt_sure_add);
        imageViewClose=(ImageView)dialogView.findViewById(R.id.bt_close_dialog) ;
        tv_mytitle =(TextView)dialogView.findViewById((R.id.tv_title));

        dialog.setContentView(dialogView);
    }
    public void setEditText(String name) {
      etpullkeyName.setText(name);
    }

    public void setTextView(String title) {
        tv_mytitle.setText(title);
    }
    /**
     * Only shows tv_mytext; nothing here hides it again.
     */
    public void setTextShow() {
        tv_mytext.setVisibility(View.VISIBLE);
    }
    public void setSureListerner(View.OnClickListener listener) {
        tv_content.setOnClickListener(listener);
    }
    public void setCanceledOnTouchOutside(boolean isOutsideTouch) {
        dialog.setCanceledOnTouchOutside(isOutsideTouch);
    }
    public void setCloseClick(View.OnClickListener listener) {
        imageViewClose.setOnClickListener(listener);
    }

    public void setCanceled(boolean isCanceled) {
        dialog.setCancelable(isCanceled);
    }

    /**
     * Returns the field's content as typed, without trimming.
     */
    public String getText(){
        return String.valueOf(etpullkeyName.getText());
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }



    //字符判断
    /**
     * 输入框只能输入中文
     */
    public static InputFilter getInputFilter() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Deletions arrive with an empty source, and returning empty there lets the
                // deletion go through.
                if (TextUtils.isEmpty(source)) {
                    return "";
                }
                // If source holds any character outside the range, the whole insertion is replaced
                // by empty text. For example, pasting a mixed string that contains a digit adds
                // nothing; otherwise the null return accepts the text unchanged.
                for (int i = start; i < end; i++) {
                    if (stringFilterChinese(source)) {
                        return "";
                    }
                }
                return null;
            }
        };
        return filter;
    }
    /**
     * Returns true as soon as find() hits one character outside U+4E00 to U+9FA5, so an empty
     * input returns false.
     */
    public static boolean stringFilterChinese(CharSequence input) {
        String regex = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        //利用find（）方法查找
        if (m.find()){
            return true;
        }
        return false;
    }
    /**
     * 去除所有非中文字符
     */
    public static String stringFilter1(String str) throws PatternSyntaxException {
        // Removes every character outside the range, then trims; for example, a mix of ideographs
        // and Latin letters keeps only the ideographs.
        String regEx = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

}

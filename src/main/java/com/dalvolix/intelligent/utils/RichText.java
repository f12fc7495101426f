/*
 * A Weex component that shows a phone number as a tappable link in a large black TextView, set
 * through the "tel" property.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class RichText extends WXComponent<TextView> {

    public RichText(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(30.0f);
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    /**
     * Weex calls this with the element's "tel" value. tel must not be null, since tel.length()
     * dereferences it.
     */
    @WXComponentProp(name = "tel")
    public void setTel(String tel) {
        SpannableString sStr = new SpannableString(tel); // 新建一个可以添加属性的文本对象

        // 新建一个值为tel的URLSpan对象，并指定其使用系统拨号器拨号 tel.length()获得 tel 的长度
        sStr.setSpan(new URLSpan("tel:" + tel), 0, tel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getHostView().setText(sStr);
        // Without LinkMovementMethod the TextView ignores taps on the URLSpan. With it, a tap
        // opens the tel: URI, which hands the number to the dialer.
        getHostView().setMovementMethod(LinkMovementMethod.getInstance());
    }
}

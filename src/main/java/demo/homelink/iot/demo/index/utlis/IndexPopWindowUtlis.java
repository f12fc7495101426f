package demo.homelink.iot.demo.index.utlis;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup menus of the index and room pages, and the window dimming while one is shown.
 */
public class IndexPopWindowUtlis {

    /** A popup of the layout, as wide as its content; touchable outside closes it when focusable. */
    public static PopupWindow getAsDropDownPopWindow(Context context, int layoutId, boolean focusable) {
        return popWindow(context, layoutId, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
    }

    /** A popup of the layout as wide as the screen. */
    public static PopupWindow getMacthAsDropDownPopWindow(Context context, int layoutId, boolean focusable) {
        return popWindow(context, layoutId, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
    }

    private static PopupWindow popWindow(Context context, int layoutId, int width, boolean focusable) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null);
        PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(focusable);
        return popupWindow;
    }

    /** Sets the alpha of the activity's window (1 is opaque, 0.5 dims it behind a popup). */
    public static void setBackgroundAlpha(float alpha, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }
}

/*
 * Operations a presenter can call on any content view: exposing its root view for installation,
 * short messages, and showing or hiding a loading dialog.
 */
package demo.homelink.iot.demo.index.base;

import android.view.View;

public interface BaseIndexView {


    /**
     * 获得 content view
     * @return
     */
    View getContentView();

    /**
     * 显示短 toast
     * @param toastMessage
     */
    void showShortMessage(String toastMessage);

    /**
     * 显示loading对话框
     */
    void showLoading();

    /**
     * 显示loading对话框
     * @param msg
     */
    void showLoading(String msg);

    /**
     * 关闭loading对话框
     */
    void dismissLoading();

}

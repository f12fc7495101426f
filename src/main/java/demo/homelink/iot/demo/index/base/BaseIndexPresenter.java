/*
 * Minimal contract for every screen controller: views call it to ask to go back.
 */
package demo.homelink.iot.demo.index.base;

public interface BaseIndexPresenter {

    /**
     * 返回键
     */
    void back();

}

package com.aliyun.iot.homelink.demo.page.scene;

import android.support.v4.app.Fragment;

/**
 * Fragment that defers its loading: lazyDo runs when the page is shown, not when it is built.
 */
public abstract class BaseLazyFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            lazyDo();
        }
    }

    protected abstract void lazyDo();
}

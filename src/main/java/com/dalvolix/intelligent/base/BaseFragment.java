/*
 * Base fragment of the main screen's tabs and the LAN screens. mContext is set on attach, before
 * onCreate and onCreateView, so a subclass may use it without assigning it. Loading is lazy:
 * loadData runs once the view exists and the page is visible to the user (a ViewPager page that is
 * selected, or a plain fragment that is shown), and pauseData runs when a visible page is hidden.
 */
package com.dalvolix.intelligent.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Gson gson = new Gson();
    protected MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private boolean isVisibleToUser = true;
    private boolean isViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        isVisibleToUser = getUserVisibleHint() && !isHidden();
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(!hidden);
    }

    private void changeVisibility(boolean visible) {
        boolean was = this.isVisibleToUser;
        this.isVisibleToUser = visible;
        if (!isViewCreated || was == visible) {
            return;
        }
        if (visible) {
            loadData();
        } else {
            pauseData();
        }
    }

    /** Whether the page is the one the user sees now. */
    public boolean getIsVisibleToUser() {
        return isVisibleToUser;
    }

    /** Called when the cloud link is back; subclasses register their listeners again. */
    public void reconnect() {
    }

    /** Starts an activity with the given extras (none when bundle is null). */
    public void startMyActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(mContext, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Finds the views and sets up listeners; subclasses call it from onCreateView. */
    protected abstract void initView();

    /** Loads the page's data; runs when the page becomes visible. */
    protected abstract void loadData();

    /** Stops what loadData started; runs when the page is hidden. */
    protected abstract void pauseData();
}

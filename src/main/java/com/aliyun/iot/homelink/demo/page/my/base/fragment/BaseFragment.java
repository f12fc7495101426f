/*
 * Only initBundle and setView must be written by a subclass. The view object is made anew each
 * time onCreateView runs, so it is rebuilt after the fragment's view is destroyed, and loadData
 * runs again after each new view.
 */
package com.aliyun.iot.homelink.demo.page.my.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.link.ui.component.simpleLoadview.SimpleLoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * A fragment that is its page's presenter. onCreate hands the arguments to initBundle; onCreateView
 * makes the view (setView), gives it this presenter, lets it find its views and bind its events, and
 * returns its content view; once the view is made the data is loaded.
 */
public abstract class BaseFragment extends Fragment implements BaseFragmentPresenter {
    /**
     * Refers to this fragment, for use inside anonymous classes where this means the inner object.
     */
    protected BaseFragment fragment = this;
    /**
     * Made with the fragment, on the main looper, so posted work runs on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected BaseFragmentView mBaseView;
    private SimpleLoadingDialog waitDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made without arguments, so initBundle must
        // accept null.
        initBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = setView(getContext(), inflater, container, savedInstanceState);
        mBaseView.setPresenter(this);
        mBaseView.initView();
        mBaseView.bindEvent();
        // The returned view becomes the fragment's view and is the one passed to onViewCreated.
        return mBaseView.getContentView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, so returning to the fragment from the back stack loads
        // the data again.
        loadData();
    }

    public abstract void initBundle(Bundle initBundle);

    public abstract BaseFragmentView setView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void loadData() {
    }

    public RequestManager getImgLoader() {
        // Glide.with on the fragment ties image requests to the fragment's lifecycle.
        return Glide.with(this);
    }

    public void showWaitDialog() {
        if (waitDialog == null) waitDialog = new SimpleLoadingDialog(getContext());
        waitDialog.show();
    }

    public void hideWaitDialog() {
        if (waitDialog != null) waitDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        hideWaitDialog();
        // Dropped with the view so the next view gets a fresh dialog built from the current
        // context.
        waitDialog = null;
        super.onDestroyView();
    }
}

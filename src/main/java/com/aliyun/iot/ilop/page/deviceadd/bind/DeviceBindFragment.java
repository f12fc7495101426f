/*
 * View half of the bind page. It inflates its layout, wires the start button to
 * presenter.bindDevice, hides the loading view and then calls presenter.start, so setPresenter
 * must be called before the view is created. On success it sends a local refresh broadcast, routes
 * to the index page with the product key and iotId, returns both as the host activity's result
 * and finishes it. On failure it only shows a toast.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.ilop.page.device.add.R;
import com.aliyun.iot.ilop.page.deviceadd.Utils;
import com.aliyun.iot.link.ui.component.simpleLoadview.LinkSimpleLoadView;

public class DeviceBindFragment extends Fragment implements DeviceBindContract.View {
    private DeviceBindContract.Presenter presenter;
    private LinkSimpleLoadView loadView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_bind_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // presenter is read at click time, so a presenter set later is still the one that gets
        // called.
        view.findViewById(R.id.deviceadd_device_bind_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.bindDevice();
            }
        });
        loadView = (LinkSimpleLoadView)view.findViewById(R.id.deviceadd_device_bind_link_simple_load_view);
        loadView.setLoadViewLoacation(1.0f);
        loadView.setTipViewLoacation(1.0f);
        // The loading view starts hidden; showLoading and hideLoading switch it for the presenter.
        loadView.hide();

        // start runs only after loadView is assigned, so a showLoading call made during start
        // finds the view ready.
        presenter.start();
    }

    @Override
    public void showLoading() {
        loadView.showLoading(getString(R.string.deviceadd_loading));
    }

    @Override
    public void hideLoading() {
        loadView.hide();
    }

    @Override
    public void bindSucceed(String productKey, String iotId) {
        if (getActivity() == null) {
            return;
        }
        //通知主页面刷新
        Intent i = new Intent();
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // this action get it.
        i.setAction("UP_INDEX_FRAGMENT_ACTION");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);


        Utils.checkNotNull(presenter);
        //跳转到首页
        Bundle extras = new Bundle();
        // These keys are the same strings as DeviceBindActivity's ARGS_KEY_PK and ARGS_KEY_IOT_ID.
        extras.putString("productKey", productKey);
        extras.putString("iotId", iotId);
        Router.getInstance().toUrl(getActivity(), "hld://index", extras);
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(extras));

        // Finishing the host activity after routing removes the bind page, so back from the index
        // does not return to it.
        getActivity().finish();
    }

    @Override
    public void bindFailed(Exception e) {
        // Failure only shows a toast; the start button stays wired, so the user can start binding
        // again.
        ExceptionToast.toastNetworkException(getContext(), e);
    }

    @Override
    public void setPresenter(DeviceBindContract.Presenter presenter) {
        this.presenter = presenter;
    }
}

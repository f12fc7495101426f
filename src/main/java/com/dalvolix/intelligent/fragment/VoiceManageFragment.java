/*
 * Fragment that inflates the fg_voice layout each time onCreateView runs and keeps no other state.
 * Its initView, loadData and pauseData overrides are empty, so it shows the static layout only.
 */
package com.dalvolix.intelligent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;

public class VoiceManageFragment extends BaseFragment {

    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent and assigned to view on every call, with no reuse of an
        // earlier view.
        view =  inflater.inflate(R.layout.fg_voice,null);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void pauseData() {

    }
}

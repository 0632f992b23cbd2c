/*
 * Inflates the layout a subclass names and hands it to that subclass to set up.
 */
package com.LORRINOR.SmallAntPro.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局并交给子类初始化
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        return view;
    }

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    //离开当前界面
    protected void removeFragment() {
        // Goes through the activity's back handling, which pops the fragment back stack if it has
        // an entry and otherwise finishes the activity.
        getActivity().onBackPressed();
    }
}

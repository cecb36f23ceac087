package com.bytedance.awemeopen.apps.framework.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.awemeopen.apps.framework.base.view.refresh.DmtStatusView;
import com.bytedance.awemeopen.apps.framework.framework.viewpager.AosDefaultNetErrorView;

/**
 * Base of the SDK's fragment pages. onCreate creates the view model (viewModelClass) and parses
 * the arguments; the view is layoutRes(); once it exists initView() finds the views and
 * onBind() connects them to the view model, and onUnBind() undoes that when the view goes.
 */
public abstract class AosBaseFragment<VM extends AosViewModel> extends Fragment {

    private VM vm;
    private View fragmentRootView;

    public abstract int layoutRes();

    public abstract Class<? extends VM> viewModelClass();

    public abstract void parseArguments(Bundle arguments);

    public abstract void initView();

    public void onViewModelCreated() {
    }

    public void onBind() {
    }

    public void onUnBind() {
    }

    public VM getVm() {
        return vm;
    }

    public boolean vmIsInitialized() {
        return vm != null;
    }

    /** The inflated layoutRes(); available from onViewCreated until the view is destroyed. */
    public View getFragmentRootView() {
        return fragmentRootView;
    }

    public <T extends View> T findViewById(int id) {
        return fragmentRootView.findViewById(id);
    }

    /** This page as a Fragment, for hosts that only know its interface. */
    public Fragment fragment() {
        return this;
    }

    /**
     * Back was pressed while this page is shown: true when the page consumed it. The base page
     * leaves it to the default handling.
     */
    @Nullable
    public Boolean onBackPressed() {
        return false;
    }

    /** The host shows or hides the page without a lifecycle change. */
    public void deliverHiddenChanged(boolean hidden) {
    }

    /** The standard network-error view for statusView, with a retry_btn the page wires up. */
    public AosDefaultNetErrorView defaultNetErrorLayout(DmtStatusView statusView) {
        return statusView.defaultNetErrorLayout();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model exists before parseArguments, which may hand it the arguments. A fragment
        // made without arguments parses an empty bundle.
        Class<? extends VM> clazz = viewModelClass();
        if (clazz != null) {
            vm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(clazz);
        }
        parseArguments(getArguments() != null ? getArguments() : new Bundle());
        if (vm != null) {
            onViewModelCreated();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentRootView = inflater.inflate(layoutRes(), container, false);
        return fragmentRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        onBind();
    }

    @Override
    public void onDestroyView() {
        onUnBind();
        super.onDestroyView();
    }
}

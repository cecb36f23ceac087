/*
 * A read-only holder, built with the profile fragment's parts and handed to each profile
 * presenter. A presenter finds its widgets in the root view and observes view model LiveData with
 * the lifecycle owner. It uses the activity and the fragment for navigation such as opening a
 * card's schema or handling back.
 */
package com.bytedance.awemeopen.apps.framework.profile;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * What the profile page presenters share: the fragment's root view, its view model, lifecycle
 * owner and activity, and the fragment itself.
 */
public class UserProfilePGParameters {
    /**
     * Root view of the profile fragment; presenters look up their widgets under it.
     */
    private final View fragmentView;
    private final UserProfileViewModel viewModel;
    private final LifecycleOwner lifecycleOwner;
    /**
     * May be null; the card entries presenter then starts activities from its own context instead.
     */
    private final Activity activity;
    private final AosUserProfileFragment profileFragment;

    /**
     * No argument is checked, and every field is fixed for the life of this object.
     */
    public UserProfilePGParameters(View fragmentView, UserProfileViewModel viewModel,
            LifecycleOwner lifecycleOwner, Activity activity, AosUserProfileFragment profileFragment) {
        this.fragmentView = fragmentView;
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.activity = activity;
        this.profileFragment = profileFragment;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public UserProfileViewModel getViewModel() {
        return viewModel;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public Activity getActivity() {
        return activity;
    }

    public AosUserProfileFragment getProfileFragment() {
        return profileFragment;
    }
}

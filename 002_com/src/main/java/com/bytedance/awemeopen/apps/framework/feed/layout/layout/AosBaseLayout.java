package com.bytedance.awemeopen.apps.framework.feed.layout.layout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel;

/**
 * A page built as a view instead of a fragment, so a host can embed it anywhere. It is its own
 * lifecycle and view-model owner; the host either calls the lifecycle methods or adds it
 * as an observer of its own lifecycle. create() creates the view model, parses the arguments,
 * inflates layoutRes(), then runs initView(), onCreate() and onBind().
 */
public abstract class AosBaseLayout<VM extends AosViewModel> extends FrameLayout
        implements LifecycleOwner, ViewModelStoreOwner, LifecycleEventObserver {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private Bundle bundle;
    private View layoutRootView;
    private VM vm;
    private boolean created;
    private boolean destroyed;

    /** The last hidden state the host delivered, for view models created afterwards. */
    protected boolean deliverHiddenChangedCache;

    public AosBaseLayout(Context context) {
        super(context);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getArguments() {
        return bundle;
    }

    public void setArguments(Bundle arguments) {
        this.bundle = arguments;
    }

    /** The inflated root; available once create() ran. */
    public View getLayoutRootView() {
        return layoutRootView;
    }

    /** The layout itself, to be added to the host's container. */
    public View getView() {
        return this;
    }

    public VM getVm() {
        return vm;
    }

    /** The view model cast to the type the caller names (a subclass of the declared one). */
    @SuppressWarnings("unchecked")
    public <T> T vm() {
        return (T) vm;
    }

    public boolean vmIsInitialized() {
        return vm != null;
    }

    public abstract int layoutRes();

    public abstract Class<? extends VM> viewModelClass();

    public abstract void parseArguments();

    public abstract void initView();

    public void onViewModelCreated() {
    }

    public boolean shouldPaddingStatusBarHeight() {
        return false;
    }

    public void create() {
        if (created) {
            return;
        }
        created = true;
        Class<? extends VM> clazz = viewModelClass();
        if (clazz != null) {
            vm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(clazz);
            onViewModelCreated();
        }
        parseArguments();
        Context context = getContext();
        layoutRootView = LayoutInflater.from(context).inflate(layoutRes(), this, false);
        addView(layoutRootView);
        if (shouldPaddingStatusBarHeight()) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
            layoutRootView.setPadding(layoutRootView.getPaddingLeft(),
                    layoutRootView.getPaddingTop() + statusBarHeight,
                    layoutRootView.getPaddingRight(), layoutRootView.getPaddingBottom());
        }
        initView();
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onCreate();
        onBind();
    }

    public void onCreate() {
    }

    /** Lifecycle hooks: subclasses call super, which moves this layout's own lifecycle. */
    public void onStart() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.CREATED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    public void onResume() {
        Lifecycle.State state = lifecycleRegistry.getCurrentState();
        if (state == Lifecycle.State.CREATED || state == Lifecycle.State.STARTED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    public void onPause() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.RESUMED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    public void onStop() {
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    public void onDestroy() {
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }

    public void onBind() {
    }

    public void onUnBind() {
    }

    /** Brings the layout to started (creating it first if needed). */
    public void start() {
        create();
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.CREATED) {
            onStart();
        }
    }

    public void resume() {
        start();
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.STARTED) {
            onResume();
        }
    }

    public void pause() {
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.RESUMED) {
            onPause();
        }
    }

    public void stop() {
        pause();
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.STARTED) {
            onStop();
        }
    }

    public void destroy() {
        if (!created || destroyed) {
            return;
        }
        destroyed = true;
        stop();
        onUnBind();
        onDestroy();
        viewModelStore.clear();
    }

    /** The host shows or hides the page without a lifecycle change. */
    public void deliverHiddenChanged(boolean hidden) {
        deliverHiddenChangedCache = hidden;
    }

    /** Follows the lifecycle of a host it was added to as an observer. */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                create();
                break;
            case ON_START:
                start();
                break;
            case ON_RESUME:
                resume();
                break;
            case ON_PAUSE:
                pause();
                break;
            case ON_STOP:
                stop();
                break;
            case ON_DESTROY:
                destroy();
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}

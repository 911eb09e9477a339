/*
 * Base fragment that inflates its layout once and returns the same view from every later
 * onCreateView call. Only on that first creation does it inject views with xUtils and call
 * addView, then initView. Whenever it starts or becomes unhidden, it registers itself as the
 * current fragment with a host activity implementing BackHandledInterface. The host can then ask
 * it through onBackPressed, which returns false by default.
 */
package com.exception.android.dmcore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

public abstract class DMFragment extends Fragment {
    protected Activity context;

    protected View contentView;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        this.context = context;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // Inflated without a parent; the cached view is later reused, so initView and addView
            // never run twice for one instance.
            contentView = inflater.inflate(getContentLayout(), null);
            ViewUtils.inject(this, contentView);

            addView(inflater, container);
            initView();
        }

        // Detaching the cached view from the container before returning keeps it from being added
        // to a parent twice.
        if (container != null) {
            container.removeView(contentView);
        }

        return contentView;
    }

    protected void addView(LayoutInflater inflater, ViewGroup container) {

    }

    @Override
    public void onStart() {
        super.onStart();
        setToCurrentFragmentOfActivity(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setToCurrentFragmentOfActivity(this);
        }
    }

    private void setToCurrentFragmentOfActivity(DMFragment fragment) {
        if (context instanceof BackHandledInterface) {
            ((BackHandledInterface) context).setCurrentFragment(fragment);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    protected abstract void initView();

    protected abstract int getContentLayout();

    public interface BackHandledInterface {
        void setCurrentFragment(DMFragment currentFragment);
    }
}

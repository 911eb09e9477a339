/*
 * Base activity whose final onCreate runs a fixed setup sequence. It stores itself as context,
 * fetches the support action bar, and lets the subclass read its intent. It then sets the layout
 * from getContentLayout, injects views with xUtils ViewUtils, and calls initView. Back presses and
 * the home action both go through onGoBack, which finishes by default, so subclasses override
 * onGoBack to change navigation. The action bar helpers do nothing when the theme provides no
 * action bar.
 */
package com.exception.android.dmcore.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

@SuppressWarnings("all")
public abstract class DMActivity extends AppCompatActivity {
    protected Context context;

    protected ActionBar actionBar;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Read before initIntent so subclasses can use actionBar there; it is null when the theme
        // has no action bar.
        actionBar = getSupportActionBar();

        initIntent();
        // Views are injected only after the layout is set, and initView runs last so injected
        // fields are ready there.
        setContentView(getContentLayout());
        ViewUtils.inject(this);

        initView(savedInstanceState);
    }

    public boolean noActionBar() {
        return actionBar == null;
    }

    protected final void setDisplayHomeAsUpEnabled(boolean isShow) {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isShow);
        }
    }

    protected final void setDisplayShowHomeEnabled(boolean isShow) {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(isShow);
        }
    }

    protected final View setActionBarView(int rsId) {
        View view = LayoutInflater.from(this).inflate(rsId, null);
        return setActionBarView(view);
    }

    protected final View setActionBarView(View view) {
        if (actionBar != null) {
            // Replaces all display options with custom-view-only, so title and home flags set
            // earlier are cleared.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public final Intent getIntentOrGoBackIfIsNull() {
        Intent intent = getIntent();
        // On null, onGoBack is triggered but null is still returned, so callers must check the
        // result.
        if (intent == null) {
            onGoBack();
        }
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onGoBack();
                break;
            default:
                break;
        }

        // Home is still passed to super after onGoBack, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onGoBack();
    }

    protected void onGoBack() {
        finish();
    }

    protected void initIntent() {
        // An exception from the subclass hook finishes the activity, but onCreate still goes on to
        // set the layout and call initView.
        try {
            initIntentAndFinishOnError();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    protected void initIntentAndFinishOnError() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract int getContentLayout();

}

/*
 * Static about screen inside the common title frame; its back button posts a
 * DesktopContentSwitchEvent on the default EventBus instead of acting itself.
 */
package com.exception.android.meichexia.ui.fragment.menu;

import com.exception.android.meichexia.R;
import com.exception.android.meichexia.event.DesktopContentSwitchEvent;
import com.exception.android.meichexia.ui.common.CommonTitleFragment;

import de.greenrobot.event.EventBus;

/**
 * 关于
 */
public class AboutFragment extends CommonTitleFragment {

    @Override
    protected void initView() {
        setTitle(R.string.ui_menu_about);
    }

    @Override
    protected void onBack() {
        EventBus.getDefault().post(new DesktopContentSwitchEvent());
    }

    @Override
    protected int getChildContentLayout() {
        return R.layout.fragment_about;
    }
}

/*
 * Defines the online, offline and system-offline work states with label resources. convert parses
 * a state name and falls back to OFF_LINE, and getOpposite gives the state to toggle to.
 */
package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.helper.ResourcesHelper;
import com.exception.android.meichexia.R;

/** 上线状态 */
public enum WorkStatus {
    ON_LINE(R.string.ui_work_state_online),
    OFF_LINE(R.string.ui_work_state_offline),
    SYSTEM_OFF_LINE(R.string.ui_work_state_system_offline);

    private int resId;

    private WorkStatus(int resId) {
        this.resId = resId;
    }

    public static WorkStatus convert(String status) {
        WorkStatus ret = null;
        // Catching Exception covers both unknown names (IllegalArgumentException) and null
        // (NullPointerException).
        try {
            ret = WorkStatus.valueOf(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure leaves ret null, so every bad input, such as "BUSY" or null, becomes
        // OFF_LINE.
        if (null == ret) {
            ret = OFF_LINE;
        }
        return ret;
    }

    public boolean isOnline() {
        return this == ON_LINE;
    }

    /**
     * Only "ON_LINE" gives OFF_LINE; "OFF_LINE", "SYSTEM_OFF_LINE", unknown names and null all
     * give ON_LINE, since convert never returns null.
     */
    public static WorkStatus getOpposite(String status) {
        WorkStatus ret = null;
        switch (convert(status)) {
        case ON_LINE:
            ret = OFF_LINE;
            break;
        default:
            ret = ON_LINE;
            break;
        }
        return ret;
    }

    public String getString() {
        return ResourcesHelper.getString(resId);
    }

}

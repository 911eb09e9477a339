/*
 * Contract that exposes an Android Context for dmcore code.
 */
package com.exception.android.dmcore.context;

import android.content.Context;

/**
 * description: DMApp是dmcore的上下文。
 */
public interface IDMApp {

    public Context getAppContext();

}

/*
 * Click listener that toggles an EditText between masked password text and plain text, starting
 * masked unless told otherwise. Each click flips the state and marks the clicked view selected
 * while the text is shown.
 */
package com.exception.android.dmcore.ui.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.exception.android.dmcore.util.UIUtil;
import com.lidroid.xutils.util.LogUtils;

public class VisibilityToggleListener implements View.OnClickListener {
    private static final int TAG_KEY = Integer.MAX_VALUE;
    private static final boolean DEFAULT_VISIBILITY = false;

    private EditText editText;

    private boolean visibility;

    public VisibilityToggleListener(EditText editText) {
        this(editText, DEFAULT_VISIBILITY);
    }

    public VisibilityToggleListener(EditText editText, boolean visibility) {
        this.editText = editText;
        rest(visibility);
    }

    @Override
    public void onClick(View v) {
        try {
            rest(!visibility);
            v.setSelected(visibility);
        } catch (Exception e) {
            LogUtils.w("toggle visibility failure.", e);
        }
    }

    private void rest(boolean visibility) {
        try {
            // Plain text uses HideReturnsTransformationMethod and masked text uses
            // PasswordTransformationMethod; the cursor is then moved to the end so typing
            // continues after the existing text.
            editText.setTransformationMethod(visibility ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            UIUtil.moveCursor2End(editText.getText());

            editText.setTag(TAG_KEY, editText);
            // Updated only after the calls above succeed, so on failure the state stays as it was,
            // and onClick then sets selection from the old value.
            this.visibility = visibility;
        } catch (Exception e) {
            LogUtils.w("rest visibility failure.", e);
        }
    }

}

/*
 * Click handler that toggles an EditText between masked and plain display, keeping the clicked
 * view's selected state equal to the shown state so its appearance can follow the mode.
 */
package com.exception.android.meichexia.ui.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class ShowPasswordListener implements View.OnClickListener {

  /**
   * Starts false to match a masked field, so the first click reveals the text.
   */
  private boolean show = false;
  private EditText editText;

  public ShowPasswordListener(EditText et) {
    editText = et;
  }

  @Override
  public void onClick(View v) {
    // The flag is flipped first, so the transformation and selected state follow the new state.
    show = !show;
    showPassword(v);
  }

  private void showPassword(View v) {
    editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
        : PasswordTransformationMethod.getInstance());
    // The cursor is put after the last character so typing continues at the end once the display
    // changes.
    editText.setSelection(editText.getText().toString().length());
    v.setSelected(show);
  }
}

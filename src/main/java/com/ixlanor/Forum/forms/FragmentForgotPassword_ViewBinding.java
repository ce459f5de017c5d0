package com.ixlanor.Forum.forms;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentForgotPassword_ViewBinding implements Unbinder {
  public FragmentForgotPassword_ViewBinding(FragmentForgotPassword target, View source) {
    // The form has no field for the progress bar, so binding always fails after the lookup.
    Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    throw null;
  }

  @Override
  public void unbind() {
    // Nothing is released here.
  }
}

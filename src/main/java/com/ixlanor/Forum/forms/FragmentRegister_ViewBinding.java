/*
 * Binds the register form's progress bar and web view by id; both must exist in the layout with
 * those types or bind throws.
 */
package com.ixlanor.Forum.forms;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentRegister_ViewBinding implements Unbinder {
  public FragmentRegister_ViewBinding(FragmentRegister target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    // Nothing is released here.
  }
}

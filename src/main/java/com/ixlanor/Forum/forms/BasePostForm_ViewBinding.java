/*
 * Binds the shared submit_button by id. The post and reply form bindings call this constructor
 * first, so each of their layouts needs a Button with that id.
 */
package com.ixlanor.Forum.forms;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class BasePostForm_ViewBinding implements Unbinder {
  public BasePostForm_ViewBinding(BasePostForm target, View source) {
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit_button'", Button.class);
  }

  @Override
  public void unbind() {
    // Nothing is released here.
  }
}

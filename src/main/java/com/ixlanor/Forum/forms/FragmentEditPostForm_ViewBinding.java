/*
 * Binds the edit form's five view fields by id from the inflated layout. submit_button is not
 * bound here, because FragmentEditPostForm looks it up itself. A missing id or a view of the wrong
 * type throws during bind, naming the field.
 */
package com.ixlanor.Forum.forms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentEditPostForm_ViewBinding implements Unbinder {
  public FragmentEditPostForm_ViewBinding(FragmentEditPostForm target, View source) {
    target.post_content = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'post_content'", EditText.class);
    target.anonymous_checkbox = Utils.findRequiredViewAsType(source, R.id.anonymous_checkbox, "field 'anonymous_checkbox'", CheckBox.class);
    target.post_content_error = Utils.findRequiredViewAsType(source, R.id.post_content_error, "field 'post_content_error'", TextView.class);
    target.subject_title = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subject_title'", TextView.class);
    target.subject_owner = Utils.findRequiredViewAsType(source, R.id.subject_owner, "field 'subject_owner'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing is released here.
  }
}

/*
 * Binds the reply form's six fields after the superclass binds submit_button. post_content is
 * bound as a TextView to match its declared type, so the reply box only has to be some TextView in
 * the layout. A missing id or a view of the wrong type throws during bind.
 */
package com.ixlanor.Forum.forms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentReplyPostForm_ViewBinding extends BasePostForm_ViewBinding {
  public FragmentReplyPostForm_ViewBinding(FragmentReplyPostForm target, View source) {
    super(target, source);

    target.post_reply_signature = Utils.findRequiredViewAsType(source, R.id.post_reply_signature, "field 'post_reply_signature'", TextView.class);
    target.post_reply_content = Utils.findRequiredViewAsType(source, R.id.post_reply_content, "field 'post_reply_content'", TextView.class);
    target.post_content = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'post_content'", TextView.class);
    target.post_content_error = Utils.findRequiredViewAsType(source, R.id.post_content_error, "field 'post_content_error'", TextView.class);
    target.anonymous_checkbox = Utils.findRequiredViewAsType(source, R.id.anonymous_checkbox, "field 'anonymous_checkbox'", CheckBox.class);
    target.show_more = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'show_more'", TextView.class);
  }
}

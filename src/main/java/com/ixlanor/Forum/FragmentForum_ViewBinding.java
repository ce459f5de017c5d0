/*
 * Binds FragmentForum's seven public view fields by id from the inflated login layout. Each lookup
 * requires the view to exist and to have the stated type; otherwise it throws with the field name
 * in its message. A layout missing any of these ids therefore fails at bind time rather than on
 * first use. unbind leaves every field set.
 */
package com.ixlanor.Forum;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentForum_ViewBinding implements Unbinder {
  public FragmentForum_ViewBinding(FragmentForum target, View source) {
    target.email = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'email'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'password'", TextView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.btn_create_account = Utils.findRequiredViewAsType(source, R.id.btn_create_account, "field 'btn_create_account'", TextView.class);
    target.btn_forgot_password = Utils.findRequiredViewAsType(source, R.id.btn_forgot_password, "field 'btn_forgot_password'", TextView.class);
    // The layout id login_info differs from the field name linearLayout; the message string names
    // the field, not the id.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.login_info, "field 'linearLayout'", LinearLayout.class);
    target.login_error = Utils.findRequiredViewAsType(source, R.id.login_error_text, "field 'login_error'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nothing is released here.
  }
}

/*
 * Fills all ten fields of a SubjectDetailViewHolder from one post row view, each through a
 * required lookup that throws when the id is missing or the view has another type.
 */
package com.ixlanor.Forum.subject_list_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.torneto.cleanandsobertoolboxandroid.R;

public class SubjectDetailViewHolder_ViewBinding implements Unbinder {

    public SubjectDetailViewHolder_ViewBinding(SubjectDetailViewHolder subjectDetailViewHolder, View view) {
        // Most ids carry the subject_detail_post prefix, but the reply button, reply signature and
        // show-more text use post_reply_btn, post_reply_signature and show_more.
        subjectDetailViewHolder.post_owner = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_owner, "field 'post_owner'", TextView.class);
        subjectDetailViewHolder.post_updated = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_date_updated, "field 'post_updated'", RelativeTimeTextView.class);
        subjectDetailViewHolder.post_content = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_content, "field 'post_content'", TextView.class);
        subjectDetailViewHolder.post_edit_btn = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_edit_btn, "field 'post_edit_btn'", TextView.class);
        // post_del_btn maps to the id subject_detail_post_delete_btn.
        subjectDetailViewHolder.post_del_btn = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_delete_btn, "field 'post_del_btn'", TextView.class);
        subjectDetailViewHolder.post_report_btn = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_report_btn, "field 'post_report_btn'", TextView.class);
        // The field getPost_reply_btn holds the reply button view from post_reply_btn.
        subjectDetailViewHolder.getPost_reply_btn = Utils.findRequiredViewAsType(view, R.id.post_reply_btn, "field 'getPost_reply_btn'", TextView.class);
        subjectDetailViewHolder.post_reply_signature = Utils.findRequiredViewAsType(view, R.id.post_reply_signature, "field 'post_reply_signature'", TextView.class);
        subjectDetailViewHolder.show_more_text = Utils.findRequiredViewAsType(view, R.id.show_more, "field 'show_more_text'", TextView.class);
        // container is the row layout with the id subject_detail_adapter_layout.
        subjectDetailViewHolder.container = Utils.findRequiredViewAsType(view, R.id.subject_detail_adapter_layout, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}

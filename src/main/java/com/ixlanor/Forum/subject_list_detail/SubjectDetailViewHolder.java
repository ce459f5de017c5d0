/*
 * Row holder for one post in a subject, exposing the owner, relative update time, content, edit,
 * delete, report and reply controls, reply signature, show-more text and container.
 * SubjectDetailViewHolder_ViewBinding assigns every field, and the constructor only passes the row
 * view to BaseViewHolder.
 */
package com.ixlanor.Forum.subject_list_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import lib.forum.api.base.BaseViewHolder;

public class SubjectDetailViewHolder extends BaseViewHolder {

    public TextView post_owner;
    public RelativeTimeTextView post_updated;
    public TextView post_content;

    public TextView post_edit_btn;
    public TextView post_del_btn;
    public TextView post_report_btn;
    public TextView getPost_reply_btn;
    public TextView post_reply_signature;
    public TextView show_more_text;

    public LinearLayout container;


    public SubjectDetailViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Row holder for one subject in the list, exposing its title, owner, relative update time, post
 * count and container layout. SubjectListViewHolder_ViewBinding assigns these fields, and the
 * constructor only passes the row view to BaseViewHolder.
 */
package com.ixlanor.Forum.subject_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import lib.forum.api.base.BaseViewHolder;

public class SubjectListViewHolder  extends BaseViewHolder{

    public TextView title;
    public TextView owner;
    public RelativeTimeTextView date_updated;
    public TextView number_of_posts;
    public LinearLayout layout;

    public SubjectListViewHolder(View itemView) {
        super(itemView);
    }
}

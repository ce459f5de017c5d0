/*
 * Assigns FragmentSubjectDetail's six view fields from the fragment_subject_detail layout when
 * onCreateView calls ButterKnife.bind. Each lookup throws if its id is missing or its view has
 * another type, so all six fields are set before onViewCreated reads them.
 */
package com.ixlanor.Forum.subject_list_detail;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentSubjectDetail_ViewBinding implements Unbinder{

    public FragmentSubjectDetail_ViewBinding(FragmentSubjectDetail fragmentSubjectDetail, View view) {
        fragmentSubjectDetail.title = Utils.findRequiredViewAsType(view, R.id.subject_detail_title, "field 'title'", TextView.class);
        fragmentSubjectDetail.comment_button = Utils.findRequiredViewAsType(view, R.id.comment_button, "field 'comment_button'", ImageView.class);
        fragmentSubjectDetail.no_posts_text = Utils.findRequiredViewAsType(view, R.id.no_posts_message, "field 'no_posts_text'", TextView.class);
        // The post list is the RecyclerView with the id subject_detail_post_container, which
        // receives the PostAdapter.
        fragmentSubjectDetail.recyclerView = Utils.findRequiredViewAsType(view, R.id.subject_detail_post_container, "field 'recyclerView'", RecyclerView.class);
        fragmentSubjectDetail.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.subject_detail_swipeRefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // linearLayout is the bar that the fragment's scroll listener hides on downward scrolling
        // and shows again when a drag starts.
        fragmentSubjectDetail.linearLayout = Utils.findRequiredViewAsType(view, R.id.subject_detail_linearlayout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}

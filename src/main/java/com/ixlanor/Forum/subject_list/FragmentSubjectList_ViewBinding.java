/*
 * Assigns FragmentSubjectList's four public view fields from the fragment_subject_list layout when
 * onCreateView calls ButterKnife.bind. This must happen before onViewCreated uses them, and each
 * lookup throws if its id is missing or its view has another type.
 */
package com.ixlanor.Forum.subject_list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentSubjectList_ViewBinding implements Unbinder {

    public FragmentSubjectList_ViewBinding(FragmentSubjectList fragmentSubjectList, View view) {
        fragmentSubjectList.subject_button = Utils.findRequiredViewAsType(view, R.id.subject_button, "field 'subject_button'", ImageView.class);
        // The field name differs from its id: swipeRefreshLayout is taken from
        // swipe_refresh_container.
        fragmentSubjectList.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        fragmentSubjectList.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragmentSubjectList.logout_btn = Utils.findRequiredViewAsType(view, R.id.logout_btn, "field 'logout_btn'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

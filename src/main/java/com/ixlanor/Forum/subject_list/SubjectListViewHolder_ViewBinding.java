/*
 * Fills all five view fields of a SubjectListViewHolder from one subject row view, using required
 * lookups that throw when an id is absent or the view has the wrong type.
 */
package com.ixlanor.Forum.subject_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.torneto.cleanandsobertoolboxandroid.R;

public class SubjectListViewHolder_ViewBinding implements Unbinder {

    public SubjectListViewHolder_ViewBinding(SubjectListViewHolder subjectListViewHolder, View view) {
        // The title view uses the id subject_title, the same id name as the subject form's input,
        // but it is looked up only within this row view.
        subjectListViewHolder.title = Utils.findRequiredViewAsType(view, R.id.subject_title, "field 'title'", TextView.class);
        subjectListViewHolder.owner = Utils.findRequiredViewAsType(view, R.id.owner, "field 'owner'", TextView.class);
        subjectListViewHolder.date_updated = Utils.findRequiredViewAsType(view, R.id.date_updated, "field 'date_updated'", RelativeTimeTextView.class);
        // The layout field maps to subject_detail, an id whose name does not match the field.
        subjectListViewHolder.layout = Utils.findRequiredViewAsType(view, R.id.subject_detail, "field 'layout'", LinearLayout.class);
        subjectListViewHolder.number_of_posts = Utils.findRequiredViewAsType(view, R.id.number_posts, "field 'number_of_posts'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

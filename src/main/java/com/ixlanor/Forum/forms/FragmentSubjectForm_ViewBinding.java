/*
 * Assigns FragmentSubjectForm's two public view fields from its inflated layout; ButterKnife.bind
 * in onCreateView constructs this class with the fragment and its root view.
 */
package com.ixlanor.Forum.forms;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentSubjectForm_ViewBinding implements Unbinder {

    public FragmentSubjectForm_ViewBinding(FragmentSubjectForm fragmentSubjectForm, View view) {
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch shows up as soon as the fragment binds.
        fragmentSubjectForm.create_subject_button = Utils.findRequiredViewAsType(view, R.id.create_subject_button, "field 'create_subject_button'", Button.class);
        fragmentSubjectForm.subject_title = Utils.findRequiredViewAsType(view, R.id.subject_title, "field 'subject_title'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

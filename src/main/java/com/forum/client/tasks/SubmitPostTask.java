/*
 * An ApiTask that sends a forum post and then moves the screen on. doSomething passes the four
 * argument strings straight to ForumApi.submitPost. onSuccess adds the returned post's id to the
 * subject, serialises the subject with Gson, and shows it in a new FragmentSubjectDetail that
 * replaces frame_container and goes on the back stack. onFailed undoes the form's disabled state
 * so the user can resend.
 */
package com.forum.client.tasks;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import com.ixlanor.Forum.forms.BasePostForm;
import com.ixlanor.Forum.subject_list_detail.FragmentSubjectDetail;
import com.torneto.cleanandsobertoolboxandroid.R;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;
import lib.forum.api.model.Post;
import lib.forum.api.model.Subject;

/**
 * Sends a post or a reply, args {subject, content, anonymous, parent}, from a post form. On success
 * the subject's posts are shown; on failure the form's submit button is enabled again.
 */
public class SubmitPostTask extends ApiTask {

    public final BasePostForm form;
    public final Subject subject;

    public SubmitPostTask(BasePostForm form, Subject subject) {
        this.form = form;
        this.subject = subject;
    }

    @Override
    public Object doSomething(Object[] args) throws ApiException {
        // args must be a String array of at least four entries: subject id, content, anonymous
        // flag, and parent id (empty for none). The cast fails on any other array type.
        String[] post_data = (String[]) args;
        return ForumApi.submitPost(post_data[0], post_data[1], post_data[2], post_data[3]);
    }

    @Override
    public void onSuccess(Object result) {
        // The new id is appended in memory, so the serialised subject passed on next already lists
        // the post.
        subject.posts.add(((Post) result).id);
        Fragment subject_detail = new FragmentSubjectDetail();
        Bundle bundle = new Bundle();
        // The detail fragment receives the whole subject as JSON under the key "100".
        bundle.putString("100", ForumApi.gson.toJson(subject, Subject.class));
        subject_detail.setArguments(bundle);

        // Because of addToBackStack, pressing Back returns to the form rather than leaving the
        // screen.
        form.getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, subject_detail, "subject_detail")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onFailed(ApiException e) {
        e.printStackTrace();
        // The button is re-enabled so the same text can be sent again.
        form.submit_button.setEnabled(true);
        Toast.makeText(form.getActivity(), "Your post could not be sent. Please try again.",
                Toast.LENGTH_SHORT).show();
    }
}

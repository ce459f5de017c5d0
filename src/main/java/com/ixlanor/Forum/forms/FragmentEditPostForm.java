/*
 * Edits an existing post. onViewCreated decodes the subject and the post from the JSON arguments
 * "subject" and "post", fills the form, and wires the submit button to onClick. onClick validates
 * the content and starts an UpdatePostTask with the post id, the new content and the anonymous
 * flag. When the result is true, the task serializes the subject again and replaces the form with
 * a subject detail fragment; when it is false, it shows an error toast. A Back key press is
 * intercepted to pop the "fragment_post_form" back stack entry.
 */
package com.ixlanor.Forum.forms;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;
import lib.forum.api.model.Post;
import lib.forum.api.model.Subject;
import com.google.gson.reflect.TypeToken;
import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.subject_list_detail.FragmentSubjectDetail;

import java.io.IOException;

public class FragmentEditPostForm extends Fragment implements View.OnClickListener{
    // form to edit an already existing post.
    // similar to make post form because the same xml layout is used.
    // The subject is also passed on to the subject_detail fragment
    // built in the onSuccess function of UpdatePostTask.

    public Subject subject;
    /**
     * Decoded from the "post" argument; its id is what onClick sends, so the update is applied to
     * this post.
     */
    public Post post;

    public EditText post_content;

    public CheckBox anonymous_checkbox;

    public TextView post_content_error;

    public TextView subject_title;

    public TextView subject_owner;

    /**
     * Sends the edit and navigates according to the result. It reads the enclosing fragment's
     * subject, so onViewCreated must have decoded it before submit.
     */
    public class UpdatePostTask extends ApiTask {

        public boolean request_result;

        @Override
        public Object doSomething(Object[] objects) {
            // Expects the three strings in the order onClick builds them: id, content, anonymous
            // flag.
            String[] post_data = (String[]) objects;
            String id = post_data[0];
            String content = post_data[1];
            String anonymous = post_data[2];

            // An IOException is only logged; request_result is then still false for this new task,
            // so onSuccess shows the error toast.
            try {
                this.request_result = ForumApi.updatePost(id, content, anonymous);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this.request_result;
        }

        @Override
        public void onSuccess(Object result) {
            boolean request_result = (boolean) result;
            if (request_result){
                Fragment subject_detail = new FragmentSubjectDetail();
                Bundle bundle = new Bundle();
                // convert the subject to json
                TypeToken<Subject> token = new TypeToken<Subject>() {};
                // The subject is serialized with the same Gson instance that decoded it from this
                // fragment's arguments.
                String json = ForumApi.gson.toJson(subject, token.getType());
                // Stored under the key "100" rather than "subject"; that key string is the one the
                // detail fragment's arguments carry.
                bundle.putString("100", json);


                subject_detail.setArguments(bundle);
                // Uses the activity's fragment manager, and addToBackStack(null) adds an unnamed
                // entry, so Back from the detail view returns to this form.
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                trans.replace(R.id.frame_container, subject_detail, "subject_detail")
                        .addToBackStack(null)
                        .commit();
            }else{
                Toast.makeText(getActivity(), "Error. Please try again.", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onFailed(ApiException ce) {
            // An ApiException is only logged; the user sees no message on this path.
            ce.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        boolean post_valid = true;

        // Validate data
        // post content
        if (post_content.getText().toString().replace("\n", "").length() == 0){
            post_valid = false;
            // INVISIBLE rather than GONE keeps the error's space in the layout, so the form does
            // not shift when it toggles.
            post_content_error.setVisibility(View.VISIBLE);
        }else{
            post_content_error.setVisibility(View.INVISIBLE);
        }

        if (post_valid){
            // the post is valid, so submit the update
            String anonymous;
            if (anonymous_checkbox.isChecked()){
                // The flag is sent as the string "True" or "False", not as a boolean.
                anonymous = "True";
            }else{
                anonymous = "False";
            }
            new UpdatePostTask().execute(new String[]{Integer.toString(post.id), post_content.getText().toString(), anonymous});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A key listener only receives events while its view has focus, so the view is made
        // focusable and focused first.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one Back press pop once instead of reacting to
                // both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){

                    FragmentManager fm = getFragmentManager();
                    // Pops every entry down to and including the one named "fragment_post_form".
                    // If no entry has that name nothing is popped, but returning true still
                    // consumes the key.
                    fm.popBackStack("fragment_post_form", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return true;
                }else{
                    return false;
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry "subject" and "post" JSON; a missing Bundle or key leads to a
        // NullPointerException when the decoded fields are read below.
        Bundle data = getArguments();
        String json = data.getString("subject");
        TypeToken<Subject> token = new TypeToken<Subject>() {};
        subject = ForumApi.gson.fromJson(json, token.getType());

        json = data.getString("post");
        TypeToken<Post> token2 = new TypeToken<Post>() {};
        post = ForumApi.gson.fromJson(json, token2.getType());

        subject_title.setText(subject.title);
        subject_owner.setText(String.format("by %s", subject.owner));

        post_content.setText(post.content);
        // The checkbox starts from the post's current flag, so resubmitting without touching it
        // keeps the flag unchanged.
        anonymous_checkbox.setChecked(post.anonymous);

        post_content_error.setVisibility(View.INVISIBLE);

        // The button is looked up by id because this class has no bound submit_button field.
        view.findViewById(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_post_form, container, false);
        ButterKnife.bind(this, root_view);

        return root_view;
    }
}

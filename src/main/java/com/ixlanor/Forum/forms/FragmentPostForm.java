/*
 * Creates a new top-level post in a subject. onViewCreated decodes the subject from the "subject"
 * JSON argument, shows its title and owner, and wires the submit button. onClick validates the
 * content, disables the button, and hands SubmitPostTask the subject id, the content, the
 * anonymous flag and an empty parent.
 */
package com.ixlanor.Forum.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.forum.api.ForumApi;
import lib.forum.api.model.Subject;
import com.forum.client.tasks.SubmitPostTask;
import com.google.gson.reflect.TypeToken;
import com.torneto.cleanandsobertoolboxandroid.R;

public class FragmentPostForm extends BasePostForm implements View.OnClickListener{

    public Subject subject;

    public TextView subject_title;

    public TextView subject_owner;

    public TextView post_content_error;

    public EditText post_content;

    public CheckBox anonymous_checkbox;

    @Override
    public void onClick(View view) {
        boolean post_valid = true;

        // Validate data
        // post content
        if (post_content.getText().toString().replace("\n", "").length() == 0){
            post_valid = false;
            post_content_error.setVisibility(View.VISIBLE);
        }else{
            post_content_error.setVisibility(View.INVISIBLE);
        }

        // submit_button, bound through BasePostForm, is disabled before the task starts so further
        // taps cannot send a second copy.
        if (post_valid){
            // the post is valid, so submit it
            submit_button.setEnabled(false);
            String subject = Integer.toString(this.subject.id);
            String anonymous;
            if (anonymous_checkbox.isChecked()){
                anonymous = "True";
            }else{
                anonymous = "False";
            }
            String post = post_content.getText().toString();
            // An empty parent marks a post that answers nothing, unlike the reply form, which
            // passes the replied post's id.
            String parent = "";

            // SubmitPostTask receives this fragment and the full subject as well as the four
            // strings, in the order subject id, content, anonymous, parent.
            new SubmitPostTask(this, this.subject).execute(new String[]{subject, post, anonymous, parent});
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // get the arguments passed to this fragment
        Bundle data = getArguments();
        String json = data.getString("subject");
        TypeToken<Subject> token = new TypeToken<Subject>() {};
        subject = ForumApi.gson.fromJson(json, token.getType());

        subject_title.setText(subject.title);
        subject_owner.setText(String.format("by %s", subject.owner));

        post_content_error.setVisibility(View.INVISIBLE);
        // The button is found by the same submit_button id that BasePostForm_ViewBinding binds.
        view.findViewById(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_post_form, container, false);
        ButterKnife.bind(this, root_view);

        return root_view;
    }


}

package com.ixlanor.Forum.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import lib.forum.api.ForumApi;
import lib.forum.api.model.Post;
import lib.forum.api.model.Subject;
import com.forum.client.tasks.SubmitPostTask;
import com.google.gson.reflect.TypeToken;
import com.torneto.cleanandsobertoolboxandroid.R;

import java.text.SimpleDateFormat;

public class FragmentReplyPostForm extends BasePostForm implements View.OnClickListener{

    // Form to reply to an already existing post/comment
    // this fragment shows a preview of the post the user is
    // replying to and then the reply box where the user can
    // add their comment.

    public Subject subject;
    public Post reply_post;

    public TextView post_reply_signature;

    public TextView post_reply_content;

    public TextView post_content_error;

    public TextView post_content;

    public CheckBox anonymous_checkbox;

    public TextView show_more;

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

        if (post_valid){
            // the reply is valid, so submit it
            submit_button.setEnabled(false);
            String parent = Integer.toString(reply_post.id);
            String content = post_content.getText().toString();
            String anonymous;
            String subject = Integer.toString(reply_post.subject);
            if (anonymous_checkbox.isChecked()){
                anonymous = "True";
            }else{
                anonymous = "False";
            }

            new SubmitPostTask(this, this.subject).execute(new String[]{subject, content, anonymous, parent});
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        Bundle args = getArguments();
        String json = args.getString("post");
        TypeToken<Post> token = new TypeToken<Post>() {};
        reply_post = ForumApi.gson.fromJson(json, token.getType());

        json = args.getString("subject");
        TypeToken<Subject> token2 = new TypeToken<Subject>() {};
        subject = ForumApi.gson.fromJson(json, token2.getType());


        // format the date to display to the user
        SimpleDateFormat date_format = new SimpleDateFormat("MMMM dd");
        String original_date = date_format.format(reply_post.created);
        post_reply_signature.setText(String.format("On %s, %s said:", original_date, reply_post.owner));

        // Limit the preview post to 100 characters
        String post_reply_text = reply_post.content;
        if (post_reply_text.length() > 100){
            post_reply_text = post_reply_text.substring(0, 100);
            post_reply_text = String.format("%s...", post_reply_text);
        }else{
            // The post doesn't have more than 100 characters,
            // therefore no need to have the show more button
            // visible
            show_more.setVisibility(View.GONE);
        }
        post_reply_content.setText(post_reply_text);
        post_content_error.setVisibility(View.GONE);

        show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load the whole post on this form and remove
                // the show more button.
                show_more.setVisibility(View.GONE);
                post_reply_content.setText(reply_post.content);
            }
        });

        view.findViewById(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_post_reply_form, container, false);
        ButterKnife.bind(this, root_view);

        return root_view;
    }




}

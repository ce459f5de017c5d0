/*
 * Binds each Post of a subject to a SubjectDetailViewHolder row and wires its buttons back to the
 * owning FragmentSubjectDetail. Reply and edit serialize the Post to JSON with ForumApi.gson and
 * pass it, with the fragment's subject string, in the arguments of a form fragment that replaces
 * the frame container. Reply opens the login fragment instead when no user is logged in. Delete
 * and report run the matching ForumApi call in an ApiTask, so the network call happens off the
 * main thread and the outcome comes back as a reload or a toast.
 */
package lib.forum.api.posts;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlanor.Forum.FragmentForum;
import com.ixlanor.Forum.forms.FragmentEditPostForm;
import com.ixlanor.Forum.forms.FragmentReplyPostForm;
import com.ixlanor.Forum.subject_list_detail.FragmentSubjectDetail;
import com.ixlanor.Forum.subject_list_detail.SubjectDetailViewHolder;
import com.torneto.cleanandsobertoolboxandroid.R;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;
import lib.forum.api.base.BaseViewHolder;
import lib.forum.api.base.DataAdapter;
import lib.forum.api.model.Post;

import java.util.List;

/**
 * The rows of a subject's posts: who wrote it (Anonymous for anonymous posts), when, the content
 * (the first 100 characters until show more is tapped), and reply, report, and on the user's own
 * posts edit and delete.
 */
public class PostAdapter extends DataAdapter<Post> {

    /**
     * Gives the rows the subject string for the forms, the fragment manager for navigation, the
     * activity for preferences and toasts, and reloadPosts after a delete.
     */
    public final FragmentSubjectDetail fragment;

    public PostAdapter(FragmentSubjectDetail fragment, List<Post> data) {
        super(data);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still lets the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        // onBindViewHolder casts every holder back to SubjectDetailViewHolder, so this is the
        // holder type to create here.
        return new SubjectDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        final SubjectDetailViewHolder holder = (SubjectDetailViewHolder) baseHolder;
        final Post post = data.get(position);

        holder.post_owner.setText(ownerName(post));
        // post.updated and post.content are read without null checks, so each bound post needs
        // both.
        holder.post_updated.setReferenceTime(post.updated.getTime());

        // Content over 100 characters is cut to its first 100 plus "...", so 150 characters show
        // as 100 characters and an ellipsis, with show more offered. Content of 100 or fewer shows
        // whole with the link hidden. Both branches set the visibility because a recycled row may
        // still carry the previous post's state.
        if (post.content.length() > 100) {
            holder.post_content.setText(String.format("%s...", post.content.substring(0, 100)));
            holder.show_more_text.setVisibility(View.VISIBLE);
        } else {
            holder.post_content.setText(post.content);
            holder.show_more_text.setVisibility(View.GONE);
        }
        // Set on every bind, replacing the listener left from a recycled row, and captures this
        // post so the tap restores its full text.
        holder.show_more_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.show_more_text.setVisibility(View.GONE);
                holder.post_content.setText(post.content);
            }
        });

        // A reply names the post it answers, when that post is in the list.
        holder.post_reply_signature.setVisibility(View.GONE);
        // The signature was hidden first, so a row whose parent is not among the loaded posts
        // shows none. The Integer parent is unboxed for the comparison with the int id.
        if (post.parent != null) {
            for (Post other : data) {
                if (other.id == post.parent) {
                    holder.post_reply_signature.setText(String.format("In reply to %s", ownerName(other)));
                    holder.post_reply_signature.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.getPost_reply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment form;
                String tag;
                // Without a login the tap opens the login fragment under fragment_login in place
                // of the reply form. Both go on the back stack, so back returns to the posts.
                if (!ForumApi.isLogin()) {
                    form = new FragmentForum();
                    tag = "fragment_login";
                } else {
                    form = new FragmentReplyPostForm();
                    Bundle args = new Bundle();
                    // The form gets the post as JSON, so Post's fields must stay readable by
                    // ForumApi.gson on the receiving side.
                    args.putString("post", ForumApi.gson.toJson(post, Post.class));
                    args.putString("subject", fragment.getSubject_string());
                    form.setArguments(args);
                    tag = "fragment_post_reply_form";
                }
                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, form, tag)
                        .addToBackStack("fragment_subject_detail")
                        .commit();
            }
        });

        // getString returns null when no username is saved, and post.owner.equals(null) is false,
        // so the buttons stay hidden.
        String username = fragment.getActivity()
                .getSharedPreferences("user_login", Context.MODE_PRIVATE).getString("username", null);
        // One value drives both edit and delete and is reset on each bind, so a recycled row from
        // the user's own post does not keep them.
        int ownerOnly = ForumApi.isLogin() && post.owner.equals(username) ? View.VISIBLE : View.GONE;
        holder.post_edit_btn.setVisibility(ownerOnly);
        holder.post_del_btn.setVisibility(ownerOnly);

        holder.post_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit checks no login itself and relies on the button only being visible to the
                // logged-in owner.
                Fragment form = new FragmentEditPostForm();
                Bundle args = new Bundle();
                args.putString("subject", fragment.getSubject_string());
                args.putString("post", ForumApi.gson.toJson(post, Post.class));
                form.setArguments(args);

                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, form, "fragment_post_form")
                        .addToBackStack("fragment_post_form")
                        .commit();
            }
        });

        holder.post_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any ApiException from deletePost reaches onFailed as a toast. On success the
                // fragment reloads its posts so the deleted row goes away.
                new ApiTask() {
                    @Override
                    public Object doSomething(Object[] args) throws ApiException {
                        ForumApi.deletePost(post.id);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        fragment.reloadPosts();
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        Toast.makeText(fragment.getActivity(), "The post could not be deleted.",
                                Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        });

        holder.post_report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting changes nothing in the list, so both outcomes only show a toast.
                new ApiTask() {
                    @Override
                    public Object doSomething(Object[] args) throws ApiException {
                        ForumApi.reportPost(post.id);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        Toast.makeText(fragment.getActivity(), "The post has been reported.",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        Toast.makeText(fragment.getActivity(), "The post could not be reported.",
                                Toast.LENGTH_SHORT).show();
                    }
                }.execute();
            }
        });
    }

    /**
     * Anonymous posts hide their owner both on their own row and in the signature of replies to
     * them.
     */
    private static String ownerName(Post post) {
        return post.anonymous ? "Anonymous" : post.owner;
    }
}

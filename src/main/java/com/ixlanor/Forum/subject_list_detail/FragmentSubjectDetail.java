/*
 * Shows one subject and its posts. The subject arrives as JSON in the fragment arguments,
 * ForumApi.gson parses it, and its id drives LoadPostsTask, which fetches posts through
 * ForumApi.getPosts and hands them to a PostAdapter. Pull-to-refresh stays disabled until the
 * first load succeeds or fails; after that, reloadPosts runs the same task in refresh mode. The
 * comment button opens the login fragment or, when the user is logged in, the post form with the
 * subject serialised again as JSON. During scrolling, linearLayout hides on downward movement and
 * reappears when a drag starts.
 */
package com.ixlanor.Forum.subject_list_detail;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.FragmentForum;
import com.ixlanor.Forum.forms.FragmentPostForm;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;
import lib.forum.api.base.DataAdapter;
import lib.forum.api.model.Post;
import lib.forum.api.model.Subject;
import lib.forum.api.posts.PostAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentSubjectDetail extends Fragment{

    public DataAdapter<Post> adapter;
    /**
     * Parsed from subject_string in onViewCreated; its title, posts and id are read there, and
     * getSubject_string serialises it again.
     */
    public Subject subject;
    public String subject_string;

    public TextView title;

    public ImageView comment_button;

    public TextView no_posts_text;

    public RecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_detail, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // The subject JSON is read from the arguments under the key "100".
        subject_string = getArguments().getString("100");

        // Gson builds a Subject from the JSON, and the anonymous TypeToken supplies the target
        // type.
        subject = ForumApi.gson.fromJson(subject_string,
                new TypeToken<Subject>() {}.getType());
        title.setText(subject.title);

        comment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ForumApi.isLogin()) {
                    FragmentForum fragment = new FragmentForum();

                    getFragmentManager().beginTransaction()
                            .replace(R.id.frame_container, fragment, "fragment_login")
                            .addToBackStack(null)
                            .commit();

                } else {
                    openPostForm();
                }
            }
        });

        // The empty-state message is decided from the posts embedded in the passed subject, not
        // from the posts LoadPostsTask fetches later.
        if (subject.posts.size() != 0) {
            no_posts_text.setVisibility(View.GONE);
        }

        // Stays off until LoadPostsTask's first result, so a pull cannot start a second load while
        // the initial one runs.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPosts();
                // Clears the spinner right after the reload starts; the task also clears it in the
                // refresh branch of onSuccess and in onFailed.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        List<Post> posts = new ArrayList<>();

        adapter = new PostAdapter(this, posts);

        // Initial load with refresh set to false; on success it turns pull-to-refresh on instead
        // of stopping a spinner.
        new LoadPostsTask(false).execute(new Integer[]{subject.id});

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The bar reappears as soon as the user starts dragging.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the bar once a scroll step moves down by at least 3 pixels; a step of dy
                // 2, or any upward step, leaves it unchanged.
                if (dy >= 3) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }



    /**
     * Called to ask the fragment to save its current dynamic state, so it can later be
     * reconstructed in a new instance if its process is restarted. If a new instance of the fragment later needs to be created,
     * the data you place in the Bundle here will be available in the Bundle given to
     * onCreate(Bundle), onCreateView(LayoutInflater, ViewGroup, Bundle),
     * and onActivityCreated(Bundle).
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a reference to this fragment in outState under fragment_detail so that the
        // FragmentManager can return it with getFragment on restore.
        getFragmentManager().putFragment(outState, "fragment_detail", this);
    }

    /**
     * Opens FragmentPostForm with the subject's current JSON under "subject" and names the back
     * stack entry fragment_subject_detail.
     */
    public final void openPostForm() {
        Fragment fragment = new FragmentPostForm();

        Bundle args = new Bundle();
        args.putString("subject", getSubject_string());
        fragment.setArguments(args);

        getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, "fragment_post_form")
                    .addToBackStack("fragment_subject_detail")
                    .commit();


    }

    public class LoadPostsTask extends ApiTask {

        /**
         * True for pull-to-refresh reloads and false for the first load made when the view is
         * created.
         */
        public boolean refresh;

        public LoadPostsTask(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public Object doSomething(Object[] args) throws ApiException {
            // args is the one-element Integer array built from subject.id.
            return ForumApi.getPosts(((Integer[])args)[0]);
        }

        @Override
        public void onSuccess(Object o) {
            List<Post> posts = (List<Post>) o;

            if (refresh) {
                swipeRefreshLayout.setRefreshing(false);
                // In refresh mode, each post's created time is formatted with the pattern MMM d
                // yyyy, h:m a and logged under the tag ST; because minutes use m, 9:05 prints as
                // 9:5.
                for(Post p : posts) {
                    SimpleDateFormat sdf = new SimpleDateFormat();
                    sdf.applyLocalizedPattern("MMM d yyyy, h:m a");
                    Log.i("ST", sdf.format(p.created));
                }
            } else {
                swipeRefreshLayout.setEnabled(true);
            }

            adapter.setData(posts);
        }

        @Override
        public void onFailed(ApiException e) {
            e.printStackTrace();
            // The user can pull to retry.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(true);
        }
    }


    /**
     * Starts a refresh-mode load for the same subject id; the pull-to-refresh listener calls it.
     */
    public void reloadPosts() {
        new LoadPostsTask(true).execute(new Integer[]{subject.id});
    }

    /**
     * Serialises the parsed subject again instead of returning subject_string, so the JSON
     * reflects the Subject object as currently held.
     */
    public String getSubject_string() {
        return ForumApi.gson.toJson(subject,
                new TypeToken<Subject>() {}.getType());
    }
}

/*
 * Lists forum subjects in a RecyclerView, loading them page by page with LoadSubjectsTask and
 * appending each page to the shared adapter. onViewCreated sets up the list, starts the first-page
 * request and wires two buttons whose targets depend on ForumApi.isLogin. Adding a subject
 * requires a login, and the text button either opens the login screen or clears stored credentials
 * and swaps in a fresh list. Each finished page attaches a PaginationListener built from the task
 * and that page, and hasReachedBottom is reset to false after each page is appended.
 */
package com.ixlanor.Forum.subject_list;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.FragmentForum;
import com.ixlanor.Forum.forms.FragmentSubjectForm;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.DataAdapter;
import lib.forum.api.base.SpacingItemDecoration;
import lib.forum.api.model.Page;
import lib.forum.api.model.Subject;
import lib.forum.api.subjects.PaginationListener;
import lib.forum.api.subjects.SubjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentSubjectList extends Fragment{

    /**
     * Holds the subjects loaded so far; LoadSubjectsTask clears and appends to adapter.data
     * directly.
     */
    public DataAdapter<Subject> adapter;
    /**
     * Public flag that onPostExecute sets back to false once a page has been appended.
     */
    public boolean hasReachedBottom = false;

    public ImageView subject_button;

    public SwipeRefreshLayout swipeRefreshLayout;

    public RecyclerView recyclerView;

    public TextView logout_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_list, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The pull gesture is turned off, so the layout only serves as the spinner that
        // LoadSubjectsTask shows while loading.
        swipeRefreshLayout.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        List<Subject> subjects = new ArrayList<>();

        adapter = new SubjectAdapter(this, subjects);

        // Rows are spaced by activity_vertical_margin converted to pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.activity_vertical_margin)));

        recyclerView.setAdapter(adapter);

        // First-page request; the page_size=25 query asks the server for 25 subjects per page.
        new LoadSubjectsTask().execute(new String[]{"https://api.forum-host.example/forum/api/v2/subjects/?page_size=25"});

        subject_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = null;
                String back = null;
                String tag;

                // Login state is read at click time rather than when the listener is created, so a
                // login made later is respected.
                if (!ForumApi.isLogin()) {
                    fragment = new FragmentForum();
                    tag = "fragment_login";
                } else {
                    fragment = new FragmentSubjectForm();
                    tag = "fragment_add_subject";
                    // Only the add-subject route names its back stack entry; the login route
                    // pushes an unnamed entry.
                    back ="fragment_subject_list";
                }

                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment, tag)
                        .addToBackStack(back)
                        .commit();
            }
        });

        // Runs before the isLogin check that picks the button label below.
        ForumApi.init(getActivity(), this);

        if (!ForumApi.isLogin()) {
            logout_btn.setText("Login");
        } else {
            logout_btn.setText("Logout");
        }

        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment;
                String back = null, fragment_type = null;

                if (!ForumApi.isLogin()) {
                    fragment = new FragmentForum();
                    fragment_type = "fragment_login";
                } else {
                    // Logging out removes password and user_id from the private user_login
                    // preferences; apply writes them asynchronously.
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("user_login", Context.MODE_PRIVATE);
                    sharedPref.edit()
                            .remove("password")
                            .remove("user_id")
                            .apply();

                    // A fresh list replaces this one, and its onViewCreated checks isLogin again
                    // and sets the label from the result.
                    fragment = new FragmentSubjectList();
                    fragment_type = "forum";
                }

                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment, fragment_type)
                        .addToBackStack(back)
                        .commit();

            }
        });

    }

    public class LoadSubjectsTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            // Shows the spinner of the gesture-disabled SwipeRefreshLayout while the request runs.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Object doInBackground(Object[] args) {
            // The URL arrives as the first element of a String array; for the first page it is the
            // page_size=25 address from onViewCreated.
            String url = ((String[]) args)[0];

            Page subjects = null;

            try {
                // An ApiException leaves subjects null, which onPostExecute treats as nothing to
                // add.
                subjects = ForumApi.parseResponse(ForumApi.makeGetRequest(url), ForumApi.SUBJECTS_TYPE);
            } catch (ApiException e) {
                e.printStackTrace();
            }


            return subjects;
        }

        @Override
        public void onPostExecute(Object result) {
            Page subjects = (Page) result;

            // The spinner is stopped before the null check, so a failed load also clears it.
            swipeRefreshLayout.setRefreshing(false);

            if (subjects == null)  {
                return;
            }

            //  clear and load data for the first time
            if (subjects.previous == null) {
                adapter.data.clear();
            }

            // A later page, whose previous link is set, is appended after the rows already shown;
            // for example, a second page of 25 makes 50 rows.
            adapter.data.addAll(subjects.results);
            adapter.notifyDataSetChanged();
            recyclerView.invalidateItemDecorations();

            hasReachedBottom = false;

            //  load next page data with infinite scroll
            recyclerView.addOnScrollListener(new PaginationListener(this, subjects));
        }
    }

}

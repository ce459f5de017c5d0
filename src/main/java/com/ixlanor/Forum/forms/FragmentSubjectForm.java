/*
 * Shows a form with one title field and a button, and sends a non-empty title to
 * ForumApi.createSubject on an ApiTask so that the returned HTTP status decides the outcome.
 * ButterKnife.bind in onCreateView fills subject_title and create_subject_button, and
 * onViewCreated then attaches the click listener, so binding must come first. A 201 status swaps
 * in a fresh subject list on the back stack, and a 400 reports a duplicate title. Any other code,
 * including 0 after a network error, shows a generic retry message.
 */
package com.ixlanor.Forum.forms;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torneto.cleanandsobertoolboxandroid.R;
import com.ixlanor.Forum.subject_list.FragmentSubjectList;

import lib.forum.api.ForumApi;
import lib.forum.api.base.ApiException;
import lib.forum.api.base.ApiTask;

import java.io.IOException;
import java.net.HttpURLConnection;

public class FragmentSubjectForm extends Fragment implements View.OnClickListener {

    public TextView subject_title;

    public Button create_subject_button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_form, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets the form's root view take focus and gives it focus as the form opens.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        create_subject_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Empty titles are caught here and no request is made; a title of only spaces has a length
        // above zero and is sent.
        if (subject_title.getText().toString().length() > 0) {
            new CreateSubjectTask().execute(new String[]{subject_title.getText().toString()});
        } else {
            Toast.makeText(getActivity(), "Your subject title can not be empty!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a subject with the given title and reports the returned HTTP status.
     */
    public class CreateSubjectTask extends ApiTask {

        @Override
        public Object doSomething(Object[] args) {
            String title = ((String[]) args)[0];
            // Stays 0 if createSubject throws IOException, and onSuccess then matches neither 201
            // nor 400 and shows the generic error toast.
            int status_code = 0;

            try {
                status_code = ForumApi.createSubject(title);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return status_code;
        }

        @Override
        public void onSuccess(Object o) {
            Integer code = (Integer) o;

            // HTTP_CREATED is 201; the Integer is unboxed for this comparison.
            if (code == HttpURLConnection.HTTP_CREATED) {
                FragmentSubjectList fragment = new FragmentSubjectList();

                // Puts a new list into frame_container, which starts loading subjects from the
                // first page; back navigation returns to this form.
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, fragment, "fragment_subject_list")
                        .addToBackStack(null)
                        .commit();

                Toast.makeText(getActivity(),
                        "Your subject has been successfully created!", Toast.LENGTH_SHORT).show();
            } else if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                Toast.makeText(getActivity(),
                        "A subject with that title already exists!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(),
                        "Sorry, an error has occurred. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(ApiException e) {

        }
    }
}

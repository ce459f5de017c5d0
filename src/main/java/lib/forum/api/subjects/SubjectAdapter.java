/*
 * Binds each Subject to a SubjectListViewHolder row showing its title, owner, update time and post
 * count, and makes the row open the subject's posts. The tap serializes the Subject to JSON with
 * ForumApi.gson into the arguments of a new FragmentSubjectDetail. That fragment replaces the
 * frame container and goes on the back stack, so back returns to this list.
 */
package lib.forum.api.subjects;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlanor.Forum.subject_list.FragmentSubjectList;
import com.ixlanor.Forum.subject_list.SubjectListViewHolder;
import com.ixlanor.Forum.subject_list_detail.FragmentSubjectDetail;
import com.torneto.cleanandsobertoolboxandroid.R;

import lib.forum.api.ForumApi;
import lib.forum.api.base.BaseViewHolder;
import lib.forum.api.base.DataAdapter;
import lib.forum.api.model.Subject;

import java.util.List;

/**
 * The rows of the subject list. A tap on a row opens the subject's posts.
 */
public class SubjectAdapter extends DataAdapter<Subject> {

    /**
     * Supplies the fragment manager for navigation. PaginationListener also reads it through the
     * adapter to start the next page's load and to check hasReachedBottom.
     */
    public final FragmentSubjectList fragment;

    public SubjectAdapter(FragmentSubjectList fragment, List<Subject> data) {
        super(data);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false);
        return new SubjectListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        SubjectListViewHolder holder = (SubjectListViewHolder) baseHolder;
        final Subject subject = data.get(position);

        holder.title.setText(subject.title);
        holder.owner.setText(subject.owner);
        holder.date_updated.setReferenceTime(subject.date_updated.getTime());
        // date_updated and posts are read without null checks. The count is the number of post
        // ids, so posts [4, 7, 9] shows 3.
        holder.number_of_posts.setText(String.valueOf(subject.posts.size()));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment detail = new FragmentSubjectDetail();
                Bundle args = new Bundle();
                args.putString("100", ForumApi.gson.toJson(subject, Subject.class));
                detail.setArguments(args);

                fragment.getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, detail, "fragment_subject_detail")
                        .addToBackStack(null)
                        .commit();
            }
        });
    }
}

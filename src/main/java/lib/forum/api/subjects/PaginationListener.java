package lib.forum.api.subjects;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixlanor.Forum.subject_list.FragmentSubjectList;

import lib.forum.api.model.Page;

/**
 * Added for each loaded page: when the list is scrolled to its last row, loads the page after
 * that one, once, unless another load is running (hasReachedBottom) or it was the last page.
 */
public class PaginationListener extends RecyclerView.OnScrollListener {

    public final Page page;
    private boolean done = false;

    /**
     * task is the one that loaded page; the next page is loaded by a new task of the fragment
     * whose list is scrolled.
     */
    public PaginationListener(FragmentSubjectList.LoadSubjectsTask task, Page page) {
        this.page = page;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (done || page.next == null
                || layoutManager.findLastVisibleItemPosition() < layoutManager.getItemCount() - 1) {
            return;
        }

        FragmentSubjectList fragment = ((SubjectAdapter) recyclerView.getAdapter()).fragment;
        if (fragment.hasReachedBottom) {
            return;
        }
        fragment.hasReachedBottom = true;
        done = true;
        fragment.new LoadSubjectsTask().execute(new String[]{page.next});
    }
}

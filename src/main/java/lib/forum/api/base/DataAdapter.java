package lib.forum.api.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are the items of data.
 */
public abstract class DataAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public List<T> data;

    public DataAdapter(List<T> data) {
        this.data = data;
    }

    /**
     * Shows the given items in place of the current ones.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

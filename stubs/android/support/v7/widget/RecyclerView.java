// Stand-in for the support library's RecyclerView: a ScrollView over one vertical LinearLayout
// that holds a bound ViewHolder row for every adapter position.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    final LinearLayout rows;
    private LayoutManager layoutManager;
    private Adapter adapter;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.recyclerView = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
        }
        c();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        c();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Lays the rows out again: a new ViewHolder per position, bound, with decoration margins. */
    @SuppressWarnings("unchecked")
    public void c() {
        rows.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(rows, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            View view = holder.itemView;
            LinearLayout.LayoutParams lp = view.getLayoutParams() instanceof LinearLayout.LayoutParams
                    ? (LinearLayout.LayoutParams) view.getLayoutParams()
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            Rect margins = new Rect();
            for (ItemDecoration decoration : decorations) {
                Rect offsets = new Rect();
                decoration.getItemOffsets(offsets, view, this);
                margins.left += offsets.left;
                margins.top += offsets.top;
                margins.right += offsets.right;
                margins.bottom += offsets.bottom;
            }
            lp.setMargins(margins.left, margins.top, margins.right, margins.bottom);
            rows.addView(view, lp);
        }
        if (layoutManager != null && layoutManager.scrolledTo >= count) {
            layoutManager.scrolledTo = count - 1;
        }
    }

    /**
     * Makes the row at position the last visible one and tells the scroll listeners: dragging,
     * scrolled by the rows moved down (in pixels once rows are measured), idle.
     */
    public void scrollToPosition(int position) {
        int count = rows.getChildCount();
        if (layoutManager == null || count == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, count - 1));
        int from = layoutManager.lastVisible();
        layoutManager.scrolledTo = position;
        int dy = position - from;
        if (rows.getChildAt(position).getHeight() > 0) {
            dy = bottomOf(position) - bottomOf(from);
            scrollTo(0, Math.max(0, bottomOf(position) - getHeight()));
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, 1);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, 0);
        }
    }

    int bottomOf(int position) {
        if (position < 0) {
            return 0;
        }
        View row = rows.getChildAt(position);
        return row.getBottom() + ((MarginLayoutParams) row.getLayoutParams()).bottomMargin;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (attached != null) {
                attached.c();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        /** The row last scrolled to, or -1 before any scroll. */
        int scrolledTo = -1;

        /** The row scrolled to, else the last row whose top is within the measured view. */
        int lastVisible() {
            if (scrolledTo >= 0 || recyclerView == null) {
                return scrolledTo;
            }
            RecyclerView rv = recyclerView;
            int last = -1;
            for (int i = 0; i < rv.rows.getChildCount(); i++) {
                if (rv.rows.getChildAt(i).getTop() < rv.getScrollY() + rv.getHeight()) {
                    last = i;
                }
            }
            return last;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}

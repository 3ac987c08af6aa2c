package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx RecyclerView: a LinearLayout that creates and binds a row for every item
 * of its adapter (no recycling: the lists are short) each time the adapter is set or notifies a
 * change. A LinearLayoutManager gives the orientation; a GridLayoutManager puts the rows in
 * spanCount columns (one horizontal LinearLayout per line).
 */
public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;

    private Adapter<ViewHolder> adapter;
    private LayoutManager layoutManager;
    /** One holder per adapter position. */
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        holders.clear();
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        // Grid lines stack vertically; a list follows its manager's orientation.
        setOrientation(layout instanceof GridLayoutManager ? VERTICAL : ((LinearLayoutManager) layout).orientation);
        arrangeRows();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Every row is laid out anyway, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void smoothScrollToPosition(int position) {
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(this, new State(), position);
        }
    }

    /** Puts the row at this position (its line in a grid) at the start of the list. */
    public void scrollToPosition(int position) {
        View row = rowView(position);
        if (row != null) {
            super.scrollTo(getOrientation() == VERTICAL ? 0 : row.getLeft(), getOrientation() == VERTICAL ? row.getTop() : 0);
        }
    }

    /** As in RecyclerView, an absolute scroll position is ignored: scrollBy and scrollToPosition move the rows. */
    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollTo(getScrollX() + x, getScrollY() + y);
    }

    /** The rows' whole length, so that canScrollVertically/Horizontally see rows beyond the bounds. */
    @Override
    protected int computeVerticalScrollRange() {
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
    }

    /** The view that holds the row at this position (its line in a grid), or null. */
    View rowView(int position) {
        if (position < 0 || position >= holders.size()) {
            return null;
        }
        View view = holders.get(position).itemView;
        return view.getParent() == this ? view : (View) view.getParent();
    }

    /** Brings the rows in line with the adapter: keeps holders of the same view type, binds all. */
    void dataSetChanged() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            holders.remove(holders.size() - 1);
        }
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            if (position == holders.size() || holders.get(position).viewType != viewType) {
                ViewHolder holder = adapter.onCreateViewHolder(this, viewType);
                holder.viewType = viewType;
                if (position == holders.size()) {
                    holders.add(holder);
                } else {
                    holders.set(position, holder);
                }
            }
            bind(position);
        }
        arrangeRows();
    }

    void bind(int position) {
        if (position >= 0 && position < holders.size()) {
            ViewHolder holder = holders.get(position);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
        }
    }

    private void arrangeRows() {
        for (ViewHolder holder : holders) {
            if (holder.itemView.getParent() != null) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
        }
        removeAllViews();
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        LinearLayout line = null;
        for (int position = 0; position < holders.size(); position++) {
            View view = holders.get(position).itemView;
            if (spanCount == 1) {
                addView(view);
                continue;
            }
            if (position % spanCount == 0) {
                line = new LinearLayout(getContext());
                line.setWeightSum(spanCount);
                addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams cell = view.getLayoutParams() instanceof MarginLayoutParams
                    ? new LayoutParams((MarginLayoutParams) view.getLayoutParams())
                    : new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            cell.width = 0;
            cell.weight = 1;
            line.addView(view, cell);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            if (recyclerView != null) {
                recyclerView.bind(position);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position this holder was last bound to. */
        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            smoothScroller.start(recyclerView);
        }
    }

    public abstract static class SmoothScroller {
        private int targetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return targetPosition;
        }

        abstract void start(RecyclerView recyclerView);
    }

    /** Scroll state handed to the layout manager; the stand-in keeps none. */
    public static class State {
    }
}

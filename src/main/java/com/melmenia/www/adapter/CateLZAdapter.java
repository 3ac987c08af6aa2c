/*
 * Horizontal category tabs, each showing a CateLZ name with a color set by comparing its position
 * with selectedIndex. A tap only reports the category id and position to the listener. The
 * highlight moves when the caller passes that position to setSelectedIndex, which redraws every
 * row. selectedIndex starts at 0, so the first tab is highlighted until then.
 */
package com.melmenia.www.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;
import com.melmenia.www.model.CateLZ;

import java.util.List;

/**
 * Horizontal category tabs. The tab at selectedIndex shows its name in #F08D1D.
 */
public class CateLZAdapter extends RecyclerView.Adapter<CateLZAdapter.ViewHolder> {

    private List<CateLZ> mCateList;
    private Activity mactivity;
    private OnItemClickListener mOnItemClickListener;
    private int selectedIndex = 0;

    public CateLZAdapter(List<CateLZ> cateList, Activity activity) {
        mCateList = cateList;
        mactivity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.catelz_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CateLZ cate = mCateList.get(position);
        holder.name.setText(cate.getName());
        // Both colors are set on every bind because a recycled view may still carry the highlight.
        // For example, with selectedIndex 2, position 2 turns orange and positions 0, 1 and 3 get
        // #333333.
        holder.name.setTextColor(Color.parseColor(position == selectedIndex ? "#F08D1D" : "#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so it gives the row's current place
                // rather than the position at bind.
                if (mOnItemClickListener != null) {
                    // Reports the category id and the tab's index.
                    mOnItemClickListener.onItemClick(v, cate.getId(), holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCateList.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws all rows because both the old and the new tab change color; an index outside the
        // list leaves no tab highlighted.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int id, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

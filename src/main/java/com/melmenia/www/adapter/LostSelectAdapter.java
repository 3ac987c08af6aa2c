/*
 * RecyclerView adapter over the caller's list of LostSelectModel. Each lostselect_item row shows
 * name, time and status name. A tap passes the model's id and the row's layout position to an
 * optional listener. The list is held by reference, so callers change it and notify the adapter
 * themselves.
 */
package com.melmenia.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;
import com.melmenia.www.model.LostSelectModel;

import java.util.List;

/**
 * My lost or found notices: name, last update and progress. A tap reports the notice id.
 */
public class LostSelectAdapter extends RecyclerView.Adapter<LostSelectAdapter.ViewHolder> {

    /**
     * Must not be null, since getItemCount calls size on it.
     */
    private List<LostSelectModel> mList;
    private Activity mactivity;
    private OnItemClickListener mOnItemClickListener;

    public LostSelectAdapter(List<LostSelectModel> list, Activity activity) {
        mList = list;
        mactivity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView status_name;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            status_name = (TextView) view.findViewById(R.id.status_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lostselect_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // final so that the click listener captures the model bound now; a later rebind installs a
        // new listener with the new model.
        final LostSelectModel model = mList.get(position);
        holder.name.setText(model.getName());
        holder.time.setText(model.getTime());
        holder.status_name.setText(model.getStatusName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is the position as currently laid out, which can differ
                    // from the adapter position while changes are pending.
                    mOnItemClickListener.onItemClick(v, model.getId(), holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        /**
         * id comes from the model, not from the row position.
         */
        void onItemClick(View view, int id, int position);
    }

    /**
     * Can be set after rows are bound, because each row listener reads this field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

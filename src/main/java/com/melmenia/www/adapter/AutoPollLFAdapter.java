/*
 * Inflates autopolllf_item rows and binds each LostfoundindexModel to a username and a Chinese
 * phrase chosen from its lostfound value. mData is the caller's list itself, not a copy, so
 * changes to it show once the adapter is notified, and an empty list gives no rows.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;
import com.melmenia.www.model.LostfoundindexModel;

import java.util.List;

/**
 * Rows of the home page's lost-and-found ticker: who posted and whether it is a lost or a found
 * notice. AutoPollRecyclerView scrolls them.
 */
public class AutoPollLFAdapter extends RecyclerView.Adapter<AutoPollLFAdapter.ViewHolder> {

    private Context mContext;
    private List<LostfoundindexModel> mData;

    public AutoPollLFAdapter(Context context, List<LostfoundindexModel> list) {
        mContext = context;
        mData = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView username;
        TextView lostfound;

        public ViewHolder(View view) {
            super(view);
            username = (TextView) view.findViewById(R.id.username);
            lostfound = (TextView) view.findViewById(R.id.lostfound);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with mContext rather than the parent's context; attachToRoot is false because
        // the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.autopolllf_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LostfoundindexModel model = mData.get(position);
        holder.username.setText(model.getUsername());
        // The server sends "lost" or "found".
        holder.lostfound.setText("lost".equals(model.getLostfound()) ? "丢失了物品" : "捡到了物品");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

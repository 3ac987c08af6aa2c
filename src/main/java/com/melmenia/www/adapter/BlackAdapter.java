/*
 * Binds each BlackBean to a black_item row with its avatar through GlideApp, username, time and a
 * remove control. A click reports the id to the listener set by setOnItemClickListener. The
 * adapter never drops the entry itself, so the caller must change mBlackList and notify. Views are
 * recycled, so each bind either loads an avatar or clears the old request and restores the
 * layout's image.
 */
package com.melmenia.www.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melmenia.www.R;
import com.melmenia.www.item.BlackBean;
import com.melmenia.www.utils.GlideApp;
import com.melmenia.www.utils.PublicUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Blocked neighbours. The remove button reports the entry's id, which the caller sends to the
 * server.
 */
public class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.ViewHolder> {

    private List<BlackBean> mBlackList;
    private Activity mactivity;
    private OnItemClickListener mOnItemClickListener;

    public BlackAdapter(List<BlackBean> blackList, Activity activity) {
        mBlackList = blackList;
        mactivity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView username;
        TextView time;
        TextView remove;
        Drawable defaultAvatar;

        public ViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            // Taken before any bind changes the view, so this is the image set in the layout, kept
            // for rows without an avatar.
            defaultAvatar = avatar.getDrawable();
            username = (TextView) view.findViewById(R.id.username);
            time = (TextView) view.findViewById(R.id.time);
            remove = (TextView) view.findViewById(R.id.remove);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.black_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BlackBean black = mBlackList.get(position);
        // Without an avatar the layout's default image is shown.
        if (PublicUtil.ckSt(black.getAvatar())) {
            GlideApp.with(mactivity).load(black.getAvatar()).into(holder.avatar);
        } else {
            // Clearing cancels any pending load for this recycled view, so another row's avatar
            // cannot arrive after the default is shown.
            GlideApp.with(mactivity).clear(holder.avatar);
            holder.avatar.setImageDrawable(holder.defaultAvatar);
        }
        holder.username.setText(black.getUsername());
        holder.time.setText(black.getTime());
        // Each bind replaces the previous listener; the final black captures this bind's entry, so
        // the id always matches the row as it is now shown.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, black.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBlackList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}

/*
 * Shows a mixed list of lost-item and found-item posts, each kind with its own layout and its own
 * click listener. getItemViewType maps a model's lostfound value to LOSTVIEW_VIEWTYPE or
 * FOUNDVIEW_VIEWTYPE, and onCreateViewHolder turns that type into a Lost_ViewHolder or a
 * Found_ViewHolder. onBindViewHolder repeats the same string test to decide which holder cast and
 * which fields apply. Lost rows load the poster's avatar and report clicks to OnItemClickListener;
 * found rows load the post's first image and report clicks to OnItemClickListener1. Both callbacks
 * receive the model id and the row's current layout position.
 */
package com.melmenia.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.model.NewLostModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewLostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<NewLostModel> mlostList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener1 mOnItemClickListener1;
    private Activity mactivity;
    /**
     * View-type codes; getItemViewType returns -1 for a lostfound value that is neither "lost" nor
     * "found".
     */
    public static final int LOSTVIEW_VIEWTYPE = 1;
    public static final int FOUNDVIEW_VIEWTYPE = 2;


    //    Constructor
    public NewLostAdapter(List<NewLostModel> lostList, Activity activity) {
        mlostList = lostList;
        this.mactivity = activity;

    }


    //    创建viewHolder的辅助方法
    private RecyclerView.ViewHolder getViewHolderByViewType(ViewGroup parent, int viewType) {
        // Each call inflates both layouts; only the one matching viewType goes into the returned
        // holder.
        View lostview = LayoutInflater.from(parent.getContext()).inflate(R.layout.newlost_item, parent, false);
        View foundview = LayoutInflater.from(parent.getContext()).inflate(R.layout.newfound_item, parent, false);
        switch (viewType) {
            case LOSTVIEW_VIEWTYPE:
                return new Lost_ViewHolder(lostview);
            case FOUNDVIEW_VIEWTYPE:
                return new Found_ViewHolder(foundview);
            // Any other code, including -1, yields null instead of a holder.
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is case-sensitive and calls equals on the stored value. For example,
        // "Lost" gives -1, and a null lostfound throws NullPointerException.
        if (mlostList.get(position).getLostfound().equals("lost")) {
            return LOSTVIEW_VIEWTYPE;
        } else if (mlostList.get(position).getLostfound().equals("found")) {
            return FOUNDVIEW_VIEWTYPE;
        }
        return -1;
    }

    //    在onCreateViewHolder中调用getViewHolderByViewType。
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderByViewType(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final NewLostModel mlostmodel = mlostList.get(position);
        // Only "lost" selects this branch; every other value takes the else branch and is cast to
        // Found_ViewHolder, which matches the holder created for type 2.
        if (mlostList.get(position).getLostfound().equals("lost")) {
            final Lost_ViewHolder holder = (Lost_ViewHolder) viewHolder;
            Glide.with(mactivity)
                    .load(mlostmodel.getAvator())
                    .into(holder.avatar);
            holder.username.setText(mlostmodel.getUsername());
            holder.name.setText(mlostmodel.getName());
            holder.time.setText(mlostmodel.getTime());
            holder.detail.setText(mlostmodel.getDetail());
//                    实现点击每条筛选项，都能有跳转到具体失物信息的效果
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getLayoutPosition is read at click time rather than using the bound
                        // position, so the reported index follows rows that moved after binding.
                        int position = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(v, mlostmodel.getId(), position);
                    }
                }
            });
        } else {
            final Found_ViewHolder holder1 = (Found_ViewHolder) viewHolder;
            Glide.with(mactivity)
                    .load(mlostmodel.getImages().size() > 0 ? mlostmodel.getImages().getString(0) : null)
                    .into(holder1.avatar);
            holder1.wupinname.setText(mlostmodel.getName());
            holder1.username.setText(mlostmodel.getUsername());
            holder1.position.setText(mlostmodel.getPosition());
            holder1.detail.setText(mlostmodel.getDetail());
            //      实现点击每条筛选项，都能有跳转到具体失物信息的效果
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener1 != null) {
                        int position = holder1.getLayoutPosition();
                        mOnItemClickListener1.onItemClick1(v, mlostmodel.getId(), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mlostList.size();
    }


    //    Inner class
    class Found_ViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView wupinname;
        public TextView username;
        public TextView position;
        public TextView detail;


        public Found_ViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            wupinname = (TextView) itemView.findViewById(R.id.wupinname);
            username = (TextView) itemView.findViewById(R.id.username);
            position = (TextView) itemView.findViewById(R.id.position);
            detail = (TextView) itemView.findViewById(R.id.detail);


        }
    }

    class Lost_ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView avatar;
        public TextView username;
        public TextView name;
        public TextView time;
        public TextView detail;


        public Lost_ViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            detail = (TextView) itemView.findViewById(R.id.detail);


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int id, int position);
    }

    /**
     * Same shape as OnItemClickListener but a distinct type, so lost and found clicks can go to
     * separate handlers.
     */
    public interface OnItemClickListener1 {
        void onItemClick1(View view, int id, int position);
    }


    /**
     * The two setters are overloads, and both interfaces take (View, int, int), so an implicitly
     * typed lambda matches both and must be cast to pick one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;

    }

    public void setOnItemClickListener(OnItemClickListener1 onItemClickListener1) {
        this.mOnItemClickListener1 = onItemClickListener1;

    }
}

/*
 * RecyclerView adapter over a list of LocalMedia. getItemCount adds one extra cell while the list
 * is shorter than selectMax, and onBindViewHolder turns the position equal to list.size() into
 * that add cell. Every other position loads the picture's compressed path into its image with
 * Glide. A delete tap removes by the holder's current position and refreshes the whole grid.
 */
package com.melmenia.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.www.R;
import com.melmenia.www.utils.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid for a form: one cell per picked picture with a delete control, then an "add" cell
 * while fewer than selectMax are picked. It holds the caller's list itself, so a delete removes
 * the picture from the caller's list too.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private Context context;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default 9; once the list reaches this size the add cell is no longer counted.
     */
    private int selectMax = 9;
    /**
     * The add cell calls this without a null check, so the constructor must receive a non-null
     * listener.
     */
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Optional; taps on a picture do nothing while it is null.
     */
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Doesn't notify the adapter, so a grid already on screen keeps its old cells until the caller
     * refreshes it.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * getItemCount calls size on this list, so it must not be null; the adapter is not notified
     * here.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView add;
        TextView del;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            add = (TextView) view.findViewById(R.id.add);
            del = (TextView) view.findViewById(R.id.del);
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 cells (0 to 2 pictures, 3 the add cell); 9 pictures
        // give 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.gridimage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The cell after the last picture is the "add" cell.
        if (position == list.size()) {
            // INVISIBLE keeps the image's layout space, unlike GONE, which is used for del.
            holder.image.setVisibility(View.INVISIBLE);
            holder.del.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // A holder recycled from the add cell still has add visible and image hidden, so each
        // branch sets all three visibilities again.
        holder.add.setVisibility(View.GONE);
        holder.image.setVisibility(View.VISIBLE);
        holder.del.setVisibility(View.VISIBLE);
        GlideApp.with(context).load(list.get(position).getCompressPath()).into(holder.image);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because the bound position shifts after earlier
                // deletes; NO_POSITION or any index at or past list.size() is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // The whole grid is refreshed because the add cell moves. With 9 of 9 picked,
                    // one delete leaves 8 pictures plus the add cell, still 9 cells.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position can be NO_POSITION (-1) while the holder is being removed, and
                    // it is passed on unchanged.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}

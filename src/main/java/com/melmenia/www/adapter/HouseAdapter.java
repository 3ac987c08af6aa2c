/*
 * Shows a list of HouseBean records in a RecyclerView, with one house_item row per record that can
 * expand a detail panel and offers deletehouse and qiehuanhouse buttons. onCreateViewHolder
 * inflates a row and ViewHolder caches its views. onBindViewHolder fills the texts, sets the panel
 * from expandedPosition and wires the click handlers. expandedPosition and the viewHolder field
 * are shared by all rows, so opening one row closes the one opened before. Button taps go to two
 * host-set listeners with the house id, while loadMore appends to and refreshData prepends to the
 * same list.
 */
package com.melmenia.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmenia.www.R;
import com.melmenia.www.model.HouseBean;

import java.util.List;

public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.ViewHolder> {

    /**
     * Held by reference as passed to the constructor, so loadMore and refreshData also change the
     * caller's list.
     */
    public List<HouseBean>mHouseList;

    private Activity mactivity;

    private OnItemClickListener mOnItemClickListener;

    private OnItemClickListener1 mOnItemClickListener1;

    /**
     * Holder of the row currently expanded, or null when none is; the expand click hides this
     * holder's panel before opening another.
     */
    private ViewHolder viewHolder;

    /**
     * Adapter position of the expanded row; -1 means every row is collapsed, since no real
     * position equals -1.
     */
    private int expandedPosition = -1;

    public HouseAdapter(List<HouseBean>dataitem, Activity activity) {
        mHouseList = dataitem;
        mactivity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView jianzhuarea;
        TextView shiyongarea;
        TextView chewei;
        TextView wuyefei;
        TextView deletehouse;
        TextView qiehuanhouse;
        RelativeLayout rl_parent;
        LinearLayout rl_child;
        RelativeLayout house_ud_layout;
        ImageView house_ud_img;

        public ViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            jianzhuarea = (TextView)view.findViewById(R.id.jianzhuarea);
            shiyongarea = (TextView)view.findViewById(R.id.shiyongarea);
            chewei = (TextView)view.findViewById(R.id.chewei);
            wuyefei = (TextView)view.findViewById(R.id.wuyefei);
            deletehouse = (TextView)view.findViewById(R.id.deletehouse);
            qiehuanhouse = (TextView)view.findViewById(R.id.qiehuanhouse);
            rl_parent = (RelativeLayout)view.findViewById(R.id.rl_parent);
            rl_child = (LinearLayout) view.findViewById(R.id.rl_child);
            house_ud_layout = (RelativeLayout) view.findViewById(R.id.house_ud_layout);
            house_ud_img = (ImageView)view.findViewById(R.id.house_ud_img);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final HouseBean house = mHouseList.get(position);
        holder.name.setText(house.getName());
        holder.jianzhuarea.setText(house.getJianzhuarea());
        holder.shiyongarea.setText(house.getShiyongarea());
        holder.chewei.setText(house.getChewei());
        // wuyefei goes through String.valueOf before display, unlike the other fields, which are
        // set as returned.
        holder.wuyefei.setText(String.valueOf(house.getWuyefei()));

        // Example: with expandedPosition 3, only the row bound at position 3 shows rl_child and
        // the up arrow, and every other row gets GONE and the down arrow. Setting both states on
        // every bind resets a recycled holder, so a view reused from an expanded row does not stay
        // open.
        final boolean isExpanded = position == expandedPosition;
        holder.rl_child.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        if (holder.rl_child.getVisibility() == View.VISIBLE){
            Glide.with(mactivity).load(R.mipmap.house_up).into(holder.house_ud_img);
        }else{
            Glide.with(mactivity).load(R.mipmap.house_down).into(holder.house_ud_img);
        }
        // Only one item is expanded at a time: collapse the previous one before toggling this one
        holder.house_ud_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the earlier panel at once and rebinds its row; this must run before
                // expandedPosition is overwritten below, or the old row would not be refreshed.
                if (viewHolder != null){
                    viewHolder.rl_child.setVisibility(View.GONE);
                    notifyItemChanged(expandedPosition);
                }
                // isExpanded was fixed when this row was bound. Tapping the open row collapses
                // everything (-1), and tapping any other row makes it the expanded one.
                // getAdapterPosition gives the row's current place even after other items have
                // moved.
                expandedPosition = isExpanded?-1:holder.getAdapterPosition();
                viewHolder = isExpanded ? null : holder;
                // Rebinding this row lets onBindViewHolder redraw its panel and arrow from the new
                // expandedPosition.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        holder.deletehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){

                    // house is the record captured when this row was bound, so its id is what the
                    // listener receives; with no listener set the tap does nothing.
                    mOnItemClickListener.onItemClick(v,house.getId());
                }
            }
        });

        holder.qiehuanhouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener1!=null){

                    mOnItemClickListener1.onItemClick1(v,house.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHouseList.size();
    }

    /**
     * Adds the new records after the existing rows and redraws all of them; expandedPosition is
     * kept.
     */
    public void loadMore(List<HouseBean>data){
        mHouseList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Puts data ahead of the current rows and leaves expandedPosition as it was. Example: after 2
     * records are inserted, position 3 holds the record that was at position 1.
     */
    public void refreshData(List<HouseBean>data){
        mHouseList.addAll(0,data);
        notifyDataSetChanged();
    }

    /**
     * Receives taps on deletehouse together with that row's house id.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives taps on qiehuanhouse with the row's house id, apart from OnItemClickListener so
     * each button can get its own handler.
     */
    public interface OnItemClickListener1{
        void onItemClick1(View view,int id);
    }

    public void setOnItemClickListener1(OnItemClickListener1 onItemClickListener1){
        this.mOnItemClickListener1 = onItemClickListener1;
    }
}

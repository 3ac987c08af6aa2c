/*
 * Lists NewCommentModel entries in a RecyclerView, inflating newcomment_item for each row and
 * showing the entry's time and comment text. The list from the constructor is held by reference,
 * so getItemCount and binding reflect whatever the caller's list holds at that moment. Each bind
 * attaches a click handler to the whole row, and an OnItemClickListener can be stored through
 * setOnItemClickListener.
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
import com.melmenia.www.model.NewCommentModel;

import java.util.List;

public class NewCommentAdapter extends RecyclerView.Adapter<NewCommentAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy; after changing it the caller has to notify this
     * adapter before the rows update.
     */
    public List<NewCommentModel>mcommentList;

    private Activity mactivity;

    private NewCommentAdapter.OnItemClickListener mOnItemClickListener;


    private NewCommentAdapter.ViewHolder viewHolder;

    public NewCommentAdapter(List<NewCommentModel>dataitem, Activity activity) {
        mcommentList = dataitem;
        mactivity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView lytime;
        TextView comment;

        /**
         * Looks up the two text views once per holder, so binding only has to set their text.
         */
        public ViewHolder(View view) {
            super(view);
            lytime=(TextView)view.findViewById(R.id.lytime);
            comment = (TextView)view.findViewById(R.id.comment);
        }
    }

    @NonNull
    @Override
    public NewCommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false so the row's layout parameters come from the
        // RecyclerView, which then attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newcomment_item,parent,false);
        NewCommentAdapter.ViewHolder viewHolder = new NewCommentAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewCommentAdapter.ViewHolder holder, int position) {

        // position must lie inside the list; a list that shrinks without notifying the adapter
        // makes get throw here.
        NewCommentModel newCommentModel = mcommentList.get(position);
        holder.lytime.setText(newCommentModel.getTime());
        holder.comment.setText(newCommentModel.getComment());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and binding is never called.
        return mcommentList.size();
    }

    public void setOnItemClickListener(NewCommentAdapter.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * A callback of this shape receives the tapped view, its position and a typeid.
         */
        void onItemClick(View view, int position, int typeid);

    }

}

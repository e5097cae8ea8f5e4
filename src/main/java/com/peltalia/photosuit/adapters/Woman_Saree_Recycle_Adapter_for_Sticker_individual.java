package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_GetSnapListener;

import java.util.ArrayList;

public class Woman_Saree_Recycle_Adapter_for_Sticker_individual extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_for_Sticker_individual.ViewHolder> {

    private Context mContext;
    private ArrayList<String> list;

    Woman_Saree_GetSnapListener onSnapFilter;

    LayoutInflater inflater;
    String title;
    boolean from_background;
    /**
     * -1 matches no position, so no cell is marked before the first tap.
     */
    int selected_position = -1 ;

    SharedPreferences sharedUser, sharedDefault;
    int height;

    public Woman_Saree_Recycle_Adapter_for_Sticker_individual(Context mContext, ArrayList<String> list,
            Woman_Saree_GetSnapListener onSnapFilter,int height) {
        this.mContext = mContext;
        this.list = list;
        this.onSnapFilter = onSnapFilter;
        this.height = height;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each cell is a third of height on each side; for example, a height of 300 gives 100 by
        // 100. FrameLayout params are set on fl_sub.
        holder.fl_sub.setLayoutParams(new FrameLayout.LayoutParams(height/3,height/3));

        final String sticker_thumbnail = "file:///android_asset/"+list.get(position);

        Glide.with(mContext)
                .load(Uri.parse(sticker_thumbnail))
                .into(holder.mThumbnail);

        if(selected_position==position){
            holder.img_lock.setVisibility(View.VISIBLE);
        }else{
            holder.img_lock.setVisibility(View.GONE);
        }
        holder.mThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("in_adapter","sticker_thumbnail "+sticker_thumbnail);

                onSnapFilter.onSnapFilter(list.get(position),"colored", "");
                selected_position=position;

                // A full rebind is used so the previously marked cell hides its frame.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Each position gets a distinct view type, so each cell gets its own holder.
        return position;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout root,img_lock,fl_sub;
        ImageView mThumbnail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            mThumbnail = itemView.findViewById(R.id.thumbnail_image);
            img_lock = itemView.findViewById(R.id.img_lock);
            fl_sub = itemView.findViewById(R.id.fl_sub);
        }
    }

}

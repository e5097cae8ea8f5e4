package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Background_Click_of_Bg;

import java.util.ArrayList;

public class Woman_Saree_Recycle_Adapter_for_background_in_bg extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_for_background_in_bg.ViewHolder>  {


    private ArrayList<String> list;
    private Context mContext;

    LayoutInflater inflater;

    SharedPreferences sharedUser,sharedDefault;

    boolean from_background;
    Woman_Saree_On_Background_Click_of_Bg womanLehengaOn_background_click_of_bg;

    int height;
    Woman_Saree_GetSnapListener onSnapFilter;
    String title;
    /**
     * -1 stands for no selection, and it stays that way until a tap or setSelected changes it.
     */
    int selected_position =-1;

    public Woman_Saree_Recycle_Adapter_for_background_in_bg(Context context, ArrayList<String> list, Woman_Saree_On_Background_Click_of_Bg womanLehengaOn_background_click_of_bg, int height) {
        mContext = context;
        this.list = list;
        this.womanLehengaOn_background_click_of_bg = womanLehengaOn_background_click_of_bg;
        this.height= height;
        Log.e("in_background","list "+String.valueOf(list.size()));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recycle_adapter_for_background_bg, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String sticker_thumbnail =  "file:///android_asset/" + list.get(position);
        // Padding of 5 pixels on each side is applied again on every bind.
        holder.fl_sub.setPadding(5,5,5,5);
        Log.e("in_background","sticker_thumbnail "+sticker_thumbnail);

        // The thumbnail is square, with both width and height equal to the height given to the
        // constructor.
        holder.mThumbnail.setLayoutParams(new FrameLayout.LayoutParams(height, height));

        Glide.with(mContext).load(Uri.parse(sticker_thumbnail))  .into(holder.mThumbnail);




        // Unselected rows use GONE, so the overlay takes no space, and every bind resets it to
        // match the current selection.
        if(selected_position==position){

            holder.img_lock.setVisibility(View.VISIBLE);

        }
        else{
            holder.img_lock.setVisibility(View.GONE);

        }


        holder.fl_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed inside each listener, but every bind installs a fresh
                // listener, so it always matches the row being shown. The callback runs before the
                // selection updates.
                womanLehengaOn_background_click_of_bg.on_background_of_bg_clicked(list,sticker_thumbnail,position);
                selected_position=position;
                notifyDataSetChanged();


            }
        });


    }
    /**
     * Highlights a row without calling the listener, and -1 clears it. Every row is redrawn
     * because the previous index is not kept separately.
     */
    public void setSelected(int position){
        selected_position=position;
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so views are not shared between rows at different
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's views by id once per holder.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout root,img_lock;
        ImageView mThumbnail;
        FrameLayout fl_sub;
        CardView cv_main;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root = (FrameLayout) itemView.findViewById(R.id.root);
            mThumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            img_lock = (FrameLayout) itemView.findViewById(R.id.img_lock);
            fl_sub= (FrameLayout) itemView.findViewById(R.id.fl_sub);
            cv_main= (CardView) itemView.findViewById(R.id.cv_main);

        }
    }

}

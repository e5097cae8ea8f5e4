/*
 * Shows one row per asset path in list, loading each as a thumbnail from the app's assets folder
 * with Glide, and keeps track of one selected row. Tapping a row passes the list, the raw entry
 * and its position to the Woman_Saree_On_Background_Click_of_Bg listener. It then stores that
 * position and redraws every row, so only the selected row shows its overlays. setSelected_suit
 * lets the host move the selection the same way without calling the listener.
 */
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
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Background_Click_of_Bg;

import java.util.ArrayList;

public class Woman_Saree_Recycle_Adapter_for_Suit_Selection extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_for_Suit_Selection.ViewHolder>  {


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
     * -1 means no row is selected, so no position matches until a tap or setSelected_suit sets it.
     */
    int selected_position =-1;

    /**
     * height sets each thumbnail's height in pixels, and height divided by 1.5 sets its width.
     */
    public Woman_Saree_Recycle_Adapter_for_Suit_Selection(Context context, ArrayList<String> list, Woman_Saree_On_Background_Click_of_Bg womanLehengaOn_background_click_of_bg, int height) {
        mContext = context;
        this.list = list;
        this.womanLehengaOn_background_click_of_bg = womanLehengaOn_background_click_of_bg;
        this.height= height;
        Log.e("in_suits","list "+String.valueOf(list.size()));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recyle_adapter_for_suit_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The width is height/1.5 truncated to an int: height 300 gives a 200 by 300 thumbnail,
        // and height 100 gives 66 by 100.
        holder.mThumbnail.setLayoutParams(new FrameLayout.LayoutParams((int)(height/1.5),height));

        String sticker_thumbnail =  "file:///android_asset/" + list.get(position);

        Log.e("in_background","sticker_thumbnail "+sticker_thumbnail);
        Log.e("in_background","list "+list.get(position));
        Glide.with(mContext).load(Uri.parse(sticker_thumbnail))  .into(holder.mThumbnail);

        // Both overlays are set from selected_position on every bind, so a reused view never keeps
        // an old highlight. When unselected, the lock frame is INVISIBLE and keeps its space,
        // while the check image is GONE.
        if(selected_position==position){
            holder.img_lock.setVisibility(View.VISIBLE);
            holder.img_when_selected.setVisibility(View.VISIBLE);

        }
        else{
            holder.img_lock.setVisibility(View.INVISIBLE);
            holder.img_when_selected.setVisibility(View.GONE);

        }


        holder.fl_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the bare list entry, not the asset URI built above. It is
                // called before the selection changes, and notifyDataSetChanged then rebinds every
                // row so the previous highlight clears.
                womanLehengaOn_background_click_of_bg.on_background_of_bg_clicked(list,list.get(position),position);
                selected_position=position;
                notifyDataSetChanged();
            }
        });


    }

    /**
     * Moves the highlight without calling the listener, and -1 clears it.
     */
    public void setSelected_suit(int position){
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
     * Returning the position gives each row its own view type, so a holder is only reused for a
     * row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Finds the row's views by id once per holder, so binding does not repeat the lookups.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout root,img_lock;
        ImageView mThumbnail,img_when_selected;
        FrameLayout fl_sub;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            root = (FrameLayout) itemView.findViewById(R.id.root);
            mThumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image);
            img_when_selected = (ImageView) itemView.findViewById(R.id.img_when_selected);
            img_lock = (FrameLayout) itemView.findViewById(R.id.img_lock);
            fl_sub= (FrameLayout) itemView.findViewById(R.id.fl_sub);

        }
    }

}

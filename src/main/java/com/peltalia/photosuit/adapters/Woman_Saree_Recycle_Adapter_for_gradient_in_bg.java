/*
 * Shows a list of drawable resource ids as square thumbnails and keeps one selected. Each bind
 * loads the id with Glide into a height by height view and shows img_lock only on
 * selected_position. A tap sends only the resource id to the Woman_Saree_On_Gradient_Clicked_of_Bg
 * listener, then selects the tapped row and rebinds all rows. setSelected changes the selection
 * without the callback.
 */
package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Gradient_Clicked_of_Bg;

import java.util.ArrayList;

public class Woman_Saree_Recycle_Adapter_for_gradient_in_bg extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_for_gradient_in_bg.ViewHolder>  {


    /**
     * Each entry is an Android resource id handed straight to Glide, not an asset path.
     */
    private ArrayList<Integer> list;
    private Context mContext;

    LayoutInflater inflater;

    SharedPreferences sharedUser,sharedDefault;

    boolean from_background;
    Woman_Saree_On_Gradient_Clicked_of_Bg womanLehengaOn_gradient_clicked_of_bg;

    int height;
    Woman_Saree_GetSnapListener onSnapFilter;
    String title;
    /**
     * -1 means nothing is highlighted until a tap or setSelected.
     */
    int selected_position =-1;

    public Woman_Saree_Recycle_Adapter_for_gradient_in_bg(Context context, ArrayList<Integer> list, Woman_Saree_On_Gradient_Clicked_of_Bg womanLehengaOn_gradient_clicked_of_bg, int height) {
        mContext = context;
        this.list = list;
        this.womanLehengaOn_gradient_clicked_of_bg = womanLehengaOn_gradient_clicked_of_bg;
        this.height= height;
        Log.e("in_background","list "+String.valueOf(list.size()));

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Reuses the background row layout, so it relies on the same view ids: thumbnail_image,
        // img_lock and fl_sub.
        View view = layoutInflater.inflate(R.layout.recycle_adapter_for_background_bg, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.mThumbnail.setLayoutParams(new FrameLayout.LayoutParams(height, height));
        // Glide's Integer overload treats the value as a resource id and loads that drawable.
        Glide.with(mContext).load(list.get(position))  .into(holder.mThumbnail);

        if(selected_position==position){

            holder.img_lock.setVisibility(View.VISIBLE);

        }
        else{
            holder.img_lock.setVisibility(View.GONE);

        }


        holder.fl_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives only the id, not the list or position, and runs before the
                // selection moves; notifyDataSetChanged then clears the previous highlight.
                womanLehengaOn_gradient_clicked_of_bg.on_clicked_of_gradient_bg(list.get(position));
                selected_position=position;
                notifyDataSetChanged();

            }
        });


    }
    /**
     * Moves the highlight without calling the listener, and -1 clears every row's overlay.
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
     * Returning the position gives each row its own view type, so a holder is never rebound to a
     * different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Finds the row's views by id once per holder.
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

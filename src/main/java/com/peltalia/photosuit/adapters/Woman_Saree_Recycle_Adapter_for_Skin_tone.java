/*
 * Shows a square swatch for each colour string, tinting the image by multiplying it with that
 * colour, and marks the selected swatch with the img_lock frame. A tap reports both the index and
 * the "#"-prefixed colour to the Woman_Saree_On_Skin_Tone_Clicked callback, records the index and
 * rebinds all swatches. setSelected_skin sets the mark from outside without calling back.
 */
package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Skin_Tone_Clicked;

import java.util.ArrayList;

public class Woman_Saree_Recycle_Adapter_for_Skin_tone extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_for_Skin_tone.ViewHolder> {

    private Context mContext;
    /**
     * Both fields point to the same list passed to the constructor.
     */
    private ArrayList<String> list_sticker,list;
    Woman_Saree_On_Skin_Tone_Clicked womanLehengaOn_skin_tone_clicked;
    /**
     * -1 matches no index, so no swatch is marked until a tap or a call to setSelected_skin.
     */
    int selected_position = -1 ;
    int height;

   public Woman_Saree_Recycle_Adapter_for_Skin_tone(Context mContext, ArrayList<String> list,
           Woman_Saree_On_Skin_Tone_Clicked womanLehengaOn_skin_tone_clicked,int height) {
        this.mContext = mContext;
        this.list = list;
        this.list_sticker = list;
        this.womanLehengaOn_skin_tone_clicked = womanLehengaOn_skin_tone_clicked;
        this.height = height;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.skin_tone_selection_adapter,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {

       if(selected_position==position){
           holder.img_lock.setVisibility(View.VISIBLE);
       }else{
           holder.img_lock.setVisibility(View.GONE);
       }

       holder.fl_main_skin_tone.setLayoutParams(new LinearLayout.LayoutParams(height,height));
        // Entries are stored without the "#", so "FFE0BD" becomes "#FFE0BD". Color.parseColor
        // throws IllegalArgumentException for anything that is not a valid hex colour or a known
        // colour name.
        final String color = "#"+list.get(position);
        // MULTIPLY keeps the image's shading while tinting it with the colour.
        holder.iv_skin_color.setColorFilter(Color.parseColor(color),android.graphics.PorterDuff.Mode.MULTIPLY);

        holder.iv_skin_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                womanLehengaOn_skin_tone_clicked.on_skin_color_clicked(position,color);
                selected_position=position;
               // Rebinding all swatches clears the previous mark, because onBindViewHolder sets
               // the frame's visibility for every position.
               notifyDataSetChanged();
            }
        });
    }

    public void setSelected_skin(int i){
       this.selected_position=i;
       notifyDataSetChanged();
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
        // With one view type per position, holders are never shared between swatches.
        return position;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_skin_color;
        FrameLayout fl_main_skin_tone,img_lock;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_skin_color = itemView.findViewById(R.id.iv_skin_color);
            fl_main_skin_tone = itemView.findViewById(R.id.fl_main_skin_tone);
            img_lock = itemView.findViewById(R.id.img_lock);
        }
    }
}

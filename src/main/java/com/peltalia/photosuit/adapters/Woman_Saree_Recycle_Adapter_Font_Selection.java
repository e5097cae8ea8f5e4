/*
 * Shows one cell per font asset path, each drawing the word "Text" in that font, and highlights
 * the selected cell with primary-colour text and a background image. selPos holds the selection. A
 * tap reports the tapped path to the Woman_Saree_On_Selection_font_type callback, stores the index
 * and rebinds all cells. setSelected_font lets the caller set the selection from outside. Index 0
 * still passes fontPaths[0] to the callback.
 */
package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Selection_font_type;

public class Woman_Saree_Recycle_Adapter_Font_Selection extends RecyclerView.Adapter<Woman_Saree_Recycle_Adapter_Font_Selection.ViewHolder> {

    private Context mContext;
    private final String[] fontPaths;
    /**
     * Starts at 0, so the default-font cell is highlighted before any tap.
     */
    int selPos = 0;
    Woman_Saree_On_Selection_font_type womanLehengaOn_selection_font_type;
    /**
     * height is used for both the width and the height of each cell, so every cell is square.
     */
    int height;

    public Woman_Saree_Recycle_Adapter_Font_Selection(Context mContext, String[] fontPaths,
            Woman_Saree_On_Selection_font_type womanLehengaOn_selection_font_type,int height) {

        this.mContext = mContext;
        this.fontPaths = fontPaths;
        this.womanLehengaOn_selection_font_type = womanLehengaOn_selection_font_type;
        this.height = height;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_txtfonts, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.fl_font_selection_adapter.setLayoutParams(new LinearLayout.LayoutParams(height,height));

        holder.txtView.setText("Text");
        // the first entry stands for the system default font
        if (position == 0) {
            holder.txtView.setTypeface(Typeface.DEFAULT);
        } else {
            Log.e("position", "" + position);
            // The typeface is loaded from assets again on every bind, and fontPaths[position] must
            // name an existing asset file or createFromAsset fails.
            holder.txtView.setTypeface(Typeface.createFromAsset(mContext.getAssets(),fontPaths[position]));

        }
        holder.txtView.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.iv_bg_font_selected.setVisibility(View.INVISIBLE);
        // Both branches set the colour and the background, so a recycled cell never keeps another
        // cell's highlight.
        if (selPos == position) {
            holder.txtView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.iv_bg_font_selected.setVisibility(View.VISIBLE);
        } else {
            holder.txtView.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.iv_bg_font_selected.setVisibility(View.INVISIBLE);
        }
        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                womanLehengaOn_selection_font_type.on_selected_font_style(fontPaths[position]);
                selPos = position;
                // The notifyDataSetChanged call right after this rebinds every cell, and that is
                // what clears the old highlight; notifyItemChanged alone would redraw only the new
                // one.
                notifyItemChanged(selPos);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    /**
     * Marks index i without calling the callback, for example to restore a font chosen earlier. A
     * value outside the range leaves no cell highlighted.
     */
    public void setSelected_font(int i) {
        this.selPos = i;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public int getItemViewType(int position){
        // Each position gets its own view type, so RecyclerView never reuses a holder across
        // positions and creates one holder per cell.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_font_selected;
        TextView txtView;
        FrameLayout fl_font_selection_adapter;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_font_selected = itemView.findViewById(R.id.iv_bg_font_selected);
            txtView = itemView.findViewById(R.id.grid_text);
            fl_font_selection_adapter = itemView.findViewById(R.id.fl_font_selection_adapter);
        }
    }
}

/*
 * Binds a list of Typeface objects to rows of sample text, each row drawn in its own typeface, and
 * marks one row with an indicator frame. The index in position_font decides which row shows the
 * indicator when rows are bound. Tapping a row stores its index there, shows that row's indicator
 * at once and passes the index to the Woman_Saree_FontInterface callback, which applies the font.
 */
package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_FontInterface;

import java.util.ArrayList;

public class Woman_Saree_FontAdapter extends RecyclerView.Adapter<Woman_Saree_FontAdapter.FontViewHolder> {
    Context mContext;
    ArrayList<Typeface> fontttf_arr;

    Woman_Saree_FontInterface womanLehengaFontInterface;
    /**
     * Index of the row that shows the indicator. With the three-argument constructor it keeps
     * Java's default of 0, so the first row starts marked.
     */
    int position_font;

    public Woman_Saree_FontAdapter(Context mContext, ArrayList<Typeface> fontttf_arr, Woman_Saree_FontInterface womanLehengaFontInterface){
        this.mContext = mContext;
        this.fontttf_arr = fontttf_arr;
        this.womanLehengaFontInterface = womanLehengaFontInterface;
    }
    /**
     * Same as the other constructor, but the caller picks which row starts marked; for example, 3
     * marks the fourth font.
     */
    public Woman_Saree_FontAdapter(Context mContext, ArrayList<Typeface> fontttf_arr, Woman_Saree_FontInterface womanLehengaFontInterface, int position_font){
        this.position_font = position_font;
        this.mContext = mContext;
        this.fontttf_arr = fontttf_arr;
        this.womanLehengaFontInterface = womanLehengaFontInterface;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_item, viewGroup, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FontViewHolder viewHolder, final int i) {

        viewHolder.tv_font.setTypeface(fontttf_arr.get(i));
        // The indicator is hidden first so that a recycled holder, once marked for another row,
        // does not keep its indicator here.
        viewHolder.ll_indicator.setVisibility(View.GONE);
        if(position_font ==i ){
            viewHolder.ll_indicator.setVisibility(View.VISIBLE);
        }

        viewHolder.tv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped index is stored so that later binds of this row, for example after
                // scrolling, still show the indicator.
                position_font =i;
                viewHolder.ll_indicator.setVisibility(View.VISIBLE);
                womanLehengaFontInterface.fontclicked(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (fontttf_arr !=null)
        return fontttf_arr.size();
        else
            return 0;
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_font;
        private FrameLayout ll_indicator;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_font = itemView.findViewById(R.id.tv_font);
            ll_indicator = itemView.findViewById(R.id.ll_indicator);

        }

    }


}

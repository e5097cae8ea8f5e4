/*
 * Shows a row of text titles for sticker groups, one per entry in list. The selected title gets
 * the layout_btn background and white text, and the others get layout_bg with the unselected
 * colour. A tap passes list_sticker, the position and the title to
 * Woman_Saree_On_Sticker_Title_Clicked, then moves the selection by redrawing only the old and new
 * rows. setSelected_sticker resets the selection to the first title.
 */
package com.peltalia.photosuit.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Sticker_Title_Clicked;

import java.util.ArrayList;

public class Woman_Saree_Sticker_Selection_Adapter extends RecyclerView.Adapter<Woman_Saree_Sticker_Selection_Adapter.ViewHolder> {

    /**
     * list supplies the titles and the item count, while list_sticker is passed unchanged to the
     * listener on every tap.
     */
    private ArrayList<String> list,list_sticker;
    private Context mContext;

    Woman_Saree_On_Sticker_Title_Clicked womanLehengaOn_sticker_title_clicked;

    int height;
    /**
     * -1 means no title is highlighted until a tap or setSelected_sticker.
     */
    int selected_position=-1;

    public Woman_Saree_Sticker_Selection_Adapter(Context context, ArrayList<String> list, ArrayList<String> list_sticker, Woman_Saree_On_Sticker_Title_Clicked womanLehengaOn_sticker_title_clicked, int height) {
        mContext = context;
        this.list = list;
        this.list_sticker = list_sticker;
        this.womanLehengaOn_sticker_title_clicked    = womanLehengaOn_sticker_title_clicked;
        this.height = height;

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.sticker_selection_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String title = list.get(position);





        holder.tv_title_sticker.setText(title);


        // Both branches keep the background image visible and only swap its drawable and the text
        // colour, so every row always shows a backdrop.
        if (selected_position == position) {
            holder.img_bg_when_selected_sticker.setVisibility(View.VISIBLE);
            holder.img_bg_when_selected_sticker.setBackgroundResource(R.drawable.layout_btn);
            holder.tv_title_sticker.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            holder.img_bg_when_selected_sticker.setVisibility(View.VISIBLE);
            holder.img_bg_when_selected_sticker.setBackgroundResource(R.drawable.layout_bg);
            holder.tv_title_sticker.setTextColor(mContext.getResources().getColor(R.color.txt_color_when_unselected));

        }

        holder.fl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener runs first, while selected_position still holds the previous row.
                womanLehengaOn_sticker_title_clicked.on_title_sticker_clicked(list_sticker,position,title);
                // This colour lasts only briefly: notifyItemChanged on the new position rebinds
                // the row, and the selected branch then sets the text to white.
                holder.tv_title_sticker.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                // The old row is notified before selected_position changes, so it rebinds with the
                // unselected style; the new row then rebinds as selected. Only these two rows
                // redraw instead of the whole list.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
            }
        });

    }

    /**
     * Always selects row 0, redraws every row and returns 0.
     */
    public int setSelected_sticker(String title){

        selected_position=0;
        notifyDataSetChanged();

        return selected_position;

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
     * Using the position as the view type keeps each row's holder tied to that one position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Finds the title, background image and clickable frame by id once per holder.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title_sticker;
        ImageView img_bg_when_selected_sticker;
        FrameLayout fl_main;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title_sticker=(TextView) itemView.findViewById(R.id.tv_title_sticker);
            img_bg_when_selected_sticker=(ImageView) itemView.findViewById(R.id.img_bg_when_selected_sticker);
            fl_main=(FrameLayout) itemView.findViewById(R.id.fl_main);

        }
    }
}

/*
 * Lists saved image files as cards and loads each picture from its path with Glide. Tapping a card
 * hands the path to the Woman_Saree_On_Click_of_My_Creation callback. The share icon sends the
 * file as a FileProvider content Uri through a chooser. The delete icon opens a confirm dialog
 * that deletes the file, drops the entry from the shared list and rebinds the whole list. When the
 * last entry is removed, the activity's static hiderecycle is called.
 */
package com.peltalia.photosuit.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltalia.photosuit.R;
import com.peltalia.photosuit.activities.Woman_Saree_My_Creation_Activity;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Click_of_My_Creation;
import com.peltalia.photosuit.views.Woman_Saree_FileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows saved images in square cards with open, share and delete actions.
 */
public class Woman_Saree_MyCreationAdapter extends RecyclerView.Adapter<Woman_Saree_MyCreationAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Woman_Saree_FileModel> list;
    int screen_width,widths,heights;
    Woman_Saree_On_Click_of_My_Creation womanLehengaOn_click_of_my_creation;


    public Woman_Saree_MyCreationAdapter(Context context,ArrayList<Woman_Saree_FileModel> list,int screen_width,Woman_Saree_On_Click_of_My_Creation womanLehengaOn_click_of_my_creation,int width, int height) {
        this.context = context;
        this.list = list;
        this.screen_width = screen_width;
        this.womanLehengaOn_click_of_my_creation = womanLehengaOn_click_of_my_creation;
        this.widths=width;
        this.heights=height;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_creation,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Each card is half the screen width on both sides, so two fit per row; with screen_width
        // 1080 a card is 540 by 540. New LinearLayout params are built on every bind.
        viewHolder.cv_my_creation.setLayoutParams(new LinearLayout.LayoutParams(screen_width/2,screen_width/2));
        // The path and File are final so that the click listeners below capture the values from
        // this bind.
        final String image_path = list.get(i).getPath();
        final File root_file = new File(image_path);

        Log.e("in_adapter","image_path "+image_path);
        Log.e("in_adapter","root_file "+root_file);

        Glide.with(context).load(image_path).into(viewHolder.imageView);

        viewHolder.cv_my_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                womanLehengaOn_click_of_my_creation.on_click_of_position(image_path);
            }
        });

        viewHolder.iv_share_my_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // On newer Android versions a plain file Uri cannot be handed to other apps, so
                // FileProvider wraps the file as a content Uri. The authority, the package name
                // plus ".provider", has to match a provider declared with that authority.
                // getUriForFile throws IllegalArgumentException for a file outside that provider's
                // configured paths.
                Uri imageUri = FileProvider.getUriForFile(context,context.getPackageName()+".provider",new File(root_file.getAbsolutePath()));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM,imageUri);
                context.startActivity(Intent.createChooser(intent,"Share Video"));
            }
        });

        viewHolder.iv_delete_my_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because the dialog is cancelable, back or an outside tap closes it without
                // deleting anything.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.back_dialog);

                CardView trim_cardview_back_dialog = dialog.findViewById(R.id.trim_cardview_back_dialog);
                TextView txtapp = dialog.findViewById(R.id.txtapp);
                // The shared back_dialog layout is reused here, so its title and message are
                // overwritten for the delete case.
                txtapp.setText("Delete");
                TextView txt2 = dialog.findViewById(R.id.txt2);
                txt2.setText(context.getResources().getString(R.string.delete_confirm));
                TextView btn_no = dialog.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                LinearLayout btn_yes = dialog.findViewById(R.id.btn_yes);
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list entry is removed even when the file is already gone.
                        if (root_file.exists()) {
                            root_file.delete();
                        }
                        // i is the position captured when this card was bound. It is removed from
                        // the same list object the caller passed in, so the caller sees the
                        // removal too.
                        list.remove(i);

                        // When the list becomes empty, the activity is told through a static call
                        // to hide its RecyclerView.
                        if(list.size()==0)
                        {
                            Woman_Saree_My_Creation_Activity.hiderecycle();
                        }

                        // notifyDataSetChanged rebinds every card, so the cards after the removed
                        // one get their new positions and new listeners.
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
                // An alpha of 0 makes the window background fully transparent, so only the
                // layout's own views show and the dialog's default background does not.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
                dialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // list must not be null, since its size is read directly.
        return list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        LinearLayout cv_my_creation;
        ImageView iv_share_my_creation,iv_delete_my_creation;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            cv_my_creation=itemView.findViewById(R.id.cv_my_creation);
            iv_share_my_creation=itemView.findViewById(R.id.iv_share_my_creation);
            iv_delete_my_creation=itemView.findViewById(R.id.iv_delete_my_creation);
        }
    }
}

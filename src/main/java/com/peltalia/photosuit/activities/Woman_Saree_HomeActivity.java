package com.peltalia.photosuit.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_Suit_Selection;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Background_Click_of_Bg;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Home screen: shows the cut-out left in Woman_Saree_Constant.bitmap by the crop screen under a
 * suit from the "suits" asset folder, opens the erase screen on it, and goes on to the editor with
 * the photo written to a file, its size on this screen and the suit's asset path. Also holds the
 * statics the editor reads.
 */
public class Woman_Saree_HomeActivity extends AppCompatActivity {
    public static final int RC_STORAGE_PERM = 123;
    public static ArrayList<Woman_Saree_FingerView> viewsList = new ArrayList<>();
    public static int selectedPos = -1;

    /**
     * Request code for the erase screen, matched in onActivityResult.
     */
    private int RC_ERASE = 504;
    ImageView iv_only_bitmap, iv_main;
    RecyclerView rv_for_suits;
    Button btn_erase, btn_next;
    Woman_Saree_Recycle_Adapter_for_Suit_Selection recycle_adapter_for_suit_selection;
    /**
     * Asset path of the suit shown over the photo, e.g. "suits/suit1.png".
     */
    String suit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_home);

        iv_only_bitmap = (ImageView) findViewById(R.id.iv_only_bitmap);
        iv_main = (ImageView) findViewById(R.id.iv_main);
        rv_for_suits = (RecyclerView) findViewById(R.id.rv_for_suits);
        btn_erase = (Button) findViewById(R.id.btn_erase);
        btn_next = (Button) findViewById(R.id.btn_next);

        iv_only_bitmap.setImageBitmap(Woman_Saree_Constant.bitmap);

        final ArrayList<String> list_suits = new ArrayList<>();
        try {
            for (String name : getAssets().list("suits")) {
                list_suits.add("suits/" + name);
            }
        } catch (IOException e) {
            Log.e("in_home_activity", "suits " + e);
        }
        // The first suit is shown until the user picks another.
        if (!list_suits.isEmpty()) {
            show_suit(list_suits.get(0));
        }

        // The adapter needs the strip's height for its thumbnails, so it is made after the first
        // layout pass that measures it.
        rv_for_suits.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv_for_suits.getMeasuredHeight() > 0) {
                    rv_for_suits.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    recycle_adapter_for_suit_selection = new Woman_Saree_Recycle_Adapter_for_Suit_Selection(Woman_Saree_HomeActivity.this, list_suits,
                            womanLehengaOn_background_click_of_bg, rv_for_suits.getMeasuredHeight());
                    rv_for_suits.setLayoutManager(new LinearLayoutManager(Woman_Saree_HomeActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rv_for_suits.setAdapter(recycle_adapter_for_suit_selection);
                    recycle_adapter_for_suit_selection.setSelected_suit(0);
                }
            }
        });

        btn_erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The erase screen reads the cut-out from Woman_Saree_Constant.bitmap.
                startActivityForResult(new Intent(Woman_Saree_HomeActivity.this, Woman_Saree_ErasePhotoActivity.class), RC_ERASE);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor reads the photo back through its URI, so it goes to a PNG file that
                // keeps the erased parts transparent.
                File file = new File(getExternalCacheDir(), "home_photo.png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    Woman_Saree_Constant.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    Log.e("in_home_activity", "photo file " + e);
                    return;
                }
                Intent intent = new Intent(Woman_Saree_HomeActivity.this, Woman_Saree_Add_Background_Activity.class);
                intent.putExtra("bitmap", Uri.fromFile(file).toString());
                intent.putExtra("width", iv_only_bitmap.getWidth());
                intent.putExtra("height", iv_only_bitmap.getHeight());
                intent.putExtra("suit_name", suit_name);
                startActivity(intent);
                finish();
            }
        });
    }

    Woman_Saree_On_Background_Click_of_Bg womanLehengaOn_background_click_of_bg = new Woman_Saree_On_Background_Click_of_Bg() {
        @Override
        public void on_background_of_bg_clicked(ArrayList<String> arraylist, String itemPath, int position) {
            show_suit(itemPath);
        }
    };

    private void show_suit(String name) {
        suit_name = name;
        try {
            iv_main.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(name)));
        } catch (IOException e) {
            Log.e("in_home_activity", "suit " + e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Next on the erase screen replaces Woman_Saree_Constant.bitmap; back leaves it.
        if (requestCode == RC_ERASE && resultCode == RESULT_OK) {
            iv_only_bitmap.setImageBitmap(Woman_Saree_Constant.bitmap);
        }
    }
}

/*
 * Builds the list of saved images once in onCreate, sorts it by modification time, and gives it to
 * the grid adapter with the screen size and the click callback. After that the list lives only in
 * the adapter. The static RecyclerView lets hiderecycle be called without an instance, and it
 * refers to the view of whichever instance ran onCreate last.
 */
package com.peltalia.photosuit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.adapters.Woman_Saree_MyCreationAdapter;
import com.peltalia.photosuit.interfaces.Woman_Saree_On_Click_of_My_Creation;
import com.peltalia.photosuit.views.Woman_Saree_FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the PNGs saved under project_folder/images_folder, newest first, two to a row. A card
 * opens the preview; the adapter hides the list through hiderecycle when the last one is deleted.
 */
public class Woman_Saree_My_Creation_Activity extends AppCompatActivity {

    /**
     * Static so that the static hiderecycle can reach it.
     */
    static RecyclerView rv_my_creation;

    Woman_Saree_On_Click_of_My_Creation womanLehengaOn_click_of_my_creation = new Woman_Saree_On_Click_of_My_Creation() {
        @Override
        public void on_click_of_position(String path) {
            Intent i = new Intent(getApplicationContext(), Woman_Saree_PreviewActivity.class);
            i.putExtra("path", path);
            i.putExtra("from_my_creation", true);
            startActivity(i);
            // This screen finishes as the preview opens, so it does not stay under the preview.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        rv_my_creation = findViewById(R.id.rv_my_creation);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ArrayList<Woman_Saree_FileModel> list = new ArrayList<>();
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.project_folder) + "/" + getResources().getString(R.string.images_folder));
        // listFiles returns null when the folder is missing or cannot be read, and the list then
        // stays empty.
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // b comes before a, so the file with the larger time is listed first; for
                    // times 200 and 100, the 200 file comes first.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // The test ignores case, so "A.PNG" is kept; every other name is skipped.
                if (file.getName().toLowerCase().endsWith(".png")) {
                    list.add(new Woman_Saree_FileModel(file.getAbsolutePath()));
                }
            }
        }

        rv_my_creation.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets the screen's width and height in pixels.
        rv_my_creation.setAdapter(new Woman_Saree_MyCreationAdapter(this, list, metrics.widthPixels, womanLehengaOn_click_of_my_creation, metrics.widthPixels, metrics.heightPixels));
    }

    public static void hiderecycle() {
        rv_my_creation.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back starts the start screen itself and closes this one.
        startActivity(new Intent(this, Woman_Saree_AppFirstActivity.class));
        finish();
    }
}

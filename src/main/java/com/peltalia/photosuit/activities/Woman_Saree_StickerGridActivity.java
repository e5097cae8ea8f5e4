package com.peltalia.photosuit.activities;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.peltalia.photosuit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Woman_Saree_StickerGridActivity extends Activity {

    GridView sticker_gridView;
    ImageView imageViewBack, iv_animal, iv_emoji, iv_food, iv_love;
    ImageLoader imageLoader;
    ArrayList<String> listSticker = new ArrayList<String>();
    ArrayList<String> listStickername = new ArrayList<String>();
    int sticker_itemi = 1;
    AssetManager assetManager;
    /**
     * Static, so the decoded sticker outlives this activity after it finishes; each pick
     * overwrites it.
     */
    public static Bitmap stickerbitmap;
    InputStream istr;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.best_photo_activity_add_sticker);
        sticker_gridView = (GridView) findViewById(R.id.sticker_gridView);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        assetManager = getAssets();
        // Must run before the adapter is built, because the adapter receives the configured
        // loader.
        initImageLoader();
        getAssetStickerNames("stickers");
        Woman_Saree_MyGridAdapter adapter = new Woman_Saree_MyGridAdapter(Woman_Saree_StickerGridActivity.this, listSticker, imageLoader, "sticker");
        sticker_gridView.setAdapter(adapter);
        sticker_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    Log.e("sel sticker", listStickername.get(position));
                    // listStickername holds plain asset paths, indexed the same as listSticker, so
                    // a grid position maps to the file that gets opened.
                    istr = assetManager.open(listStickername.get(position));
                    // decodeStream returns null for data it cannot decode, and RESULT_OK is still
                    // set; an IOException only logs, and the grid stays open with no result.
                    stickerbitmap = BitmapFactory.decodeStream(istr);
                    istr.close();
                    setResult(android.app.Activity.RESULT_OK);
                    Woman_Saree_StickerGridActivity.this.finish();
                } catch (IOException ex) {
                    Log.e("err", ex.getMessage() + "-");
                }
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                Woman_Saree_StickerGridActivity.this.finish();
            }
        });

    }

    private void initImageLoader() {

        // RGB_565 uses 2 bytes per pixel and has no alpha channel; thumbnails fade in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400))
                .build();

        final ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
    }

    private void getAssetStickerNames(String assetFolder) {

        String[] names_sticker = null;
        // Both lists are cleared first so that a repeat call does not append duplicates and they
        // stay index-aligned.
        listStickername.clear();
        listSticker.clear();
        try {
            names_sticker = getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names_sticker.length; i++) {
            listSticker.add("assets://" + assetFolder + "/" + names_sticker[i]);
            listStickername.add(assetFolder + "/" + names_sticker[i]);
        }

    }

}

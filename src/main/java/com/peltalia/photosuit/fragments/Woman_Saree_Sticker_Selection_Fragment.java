/*
 * Shows a three-column grid of sticker images for one category, chosen by the index given to
 * newInstance. The index travels through the argument bundle: newInstance stores it, onCreate
 * reads it back, and onCreateView maps it to an asset folder. It then lists that folder's files as
 * paths from the asset root and hands them to the adapter, together with the host activity as the
 * snap listener and the screen width in pixels. onResume asks the adapter to rebind its rows each
 * time the fragment returns to the foreground.
 */
package com.peltalia.photosuit.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltalia.photosuit.R;
import com.peltalia.photosuit.adapters.Woman_Saree_Recycle_Adapter_for_Sticker_individual;
import com.peltalia.photosuit.interfaces.Woman_Saree_GetSnapListener;

import java.io.IOException;
import java.util.ArrayList;

public class Woman_Saree_Sticker_Selection_Fragment extends Fragment {
    int position_in_fragment;
    Context context;
    RecyclerView rv_sticker_images;
    Woman_Saree_GetSnapListener onsnaplistener;
    private Woman_Saree_Recycle_Adapter_for_Sticker_individual peltaLiaRecycle_adapter_for_sticker_individual_fragment;
    private ArrayList<String> list_sticker;
    private int view_width, view_height;



    /**
     * The index is stored in the arguments bundle under "position_inside", which the framework
     * keeps when it recreates the fragment. onCreate reads it back under the same key.
     */
    public static Woman_Saree_Sticker_Selection_Fragment newInstance(int position) {
        Woman_Saree_Sticker_Selection_Fragment fragment = new Woman_Saree_Sticker_Selection_Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position_inside", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is only created in onCreateView, so this check covers a resume that happens
        // before any view has been built.
        if (peltaLiaRecycle_adapter_for_sticker_individual_fragment != null) {
            peltaLiaRecycle_adapter_for_sticker_individual_fragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments holds this key only for instances built through newInstance.
        position_in_fragment = getArguments().getInt("position_inside");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.sticker_selection_fragment, container, false);
        context = getActivity();
        // The cast requires the host activity to implement Woman_Saree_GetSnapListener; otherwise
        // it throws ClassCastException here. The listener is handed on to the adapter below.
        onsnaplistener = (Woman_Saree_GetSnapListener) context;
        rv_sticker_images = inflatedView.findViewById(R.id.rv_sticker_images);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The adapter receives this width in pixels, for example 1080 on a screen 1080 pixels
        // wide.
        view_width = displayMetrics.widthPixels;
        view_height = displayMetrics.heightPixels;
        rv_sticker_images.setLayoutManager(new GridLayoutManager(context, 3));
        Log.e("position", "position_inside_new_Instance " + position_in_fragment);
        // Each index from 0 through 5 selects one asset folder. Any other index leaves
        // list_sticker unassigned by this switch, and the adapter is built with whatever value the
        // field already holds.
        switch (position_in_fragment) {
            case 0:
                list_sticker = new ArrayList<>();
                String[] necklaces = getNames("necklace");
                for (String necklace : necklaces) {
                    list_sticker.add(necklace);
                }
                break;
            case 1:
                list_sticker = new ArrayList<>();
                String[] jewelleries = getNames("jewellery");
                for (String jewellery : jewelleries) {
                    list_sticker.add(jewellery);
                }
                break;
            case 2:
                list_sticker = new ArrayList<>();
                String[] chokers = getNames("choker necklace");
                for (String choker : chokers) {
                    list_sticker.add(choker);
                }
                break;
            case 3:
                list_sticker = new ArrayList<>();
                String[] hairstyles = getNames("hairstyles");
                for (String hairstyle : hairstyles) {
                    list_sticker.add(hairstyle);
                }
                break;
            case 4:
                list_sticker = new ArrayList<>();
                String[] crowns = getNames("crowns");
                for (String crown : crowns) {
                    list_sticker.add(crown);
                }
                break;

            case 5:
                list_sticker = new ArrayList<>();
                String[] glasses = getNames("glasses");
                for (String glass : glasses) {
                    list_sticker.add(glass);
                }
                break;
        }
        peltaLiaRecycle_adapter_for_sticker_individual_fragment = new Woman_Saree_Recycle_Adapter_for_Sticker_individual(context, list_sticker, onsnaplistener,view_width);
        rv_sticker_images.setAdapter(peltaLiaRecycle_adapter_for_sticker_individual_fragment);
        return inflatedView;
    }
    /**
     * Lists the entries of an asset folder and prefixes each one with the folder name, so every
     * name can be opened from the asset root. For path "crowns", an entry "a.png" becomes
     * "crowns/a.png". An empty folder yields an empty array and so an empty grid.
     */
    private String[] getNames(String path) {
        String[] fileNames = null;
        try {
            fileNames = getResources().getAssets().list(path);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
            // The array is rewritten in place and keeps the listing order.
            for (int i = 0; i < fileNames.length; i++) {
                fileNames[i] = path + "/" + fileNames[i];
            }
            return fileNames;
    }


}

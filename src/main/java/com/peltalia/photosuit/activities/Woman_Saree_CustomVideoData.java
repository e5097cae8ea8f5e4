package com.peltalia.photosuit.activities;

import android.graphics.Bitmap;

/** One media entry found by My Work's query: its id, name, path and thumbnail. */
public class Woman_Saree_CustomVideoData {
    public long videoId;
    public String videoName;
    public String videoPath;
    public Bitmap bmp;
}

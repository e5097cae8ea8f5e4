package com.peltalia.photosuit;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric's own shadow answers getBitmap with a blank picture whatever the Uri; this one reads
 * the Uri as the platform does, so the photo the app hands on is the one the test wrote.
 */
@Implements(MediaStore.Images.Media.class)
public class Woman_Saree_ShadowMediaStoreImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}

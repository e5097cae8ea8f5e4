package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The editor's crop step, started the way the editor starts it (CropImage.activity(uri)
 * .setGuidelines(ON).setAspectRatio(w, h).start(activity)), from a plain activity until the
 * editor's layout exists.
 */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_CropImageTest {

    /** A 200x100 picture, red on the left half and blue on the right, as a file Uri. */
    private Intent startCrop(Activity caller) throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        File file = new File(caller.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImage.activity(Uri.fromFile(file))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);
        return started.intent;
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void movedAndResizedFrameCropsThatPartOfTheOriginalPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, startCrop(caller)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View cropView = root.getChildAt(0);
        float w = cropView.getWidth(), cy = cropView.getHeight() / 2f;
        // The picture fills the width (scale w/200) and the square frame starts centred, as high
        // as the picture: picture x 50..150. Dragging it far right stops it at the right edge.
        drag(cropView, w / 2, cy, w * 3, cy);
        // Its top-left corner is now at (w/2, cy - w/4); pulling it in by w/4 halves the frame,
        // about its fixed bottom-right corner: picture x 150..200, y 50..100.
        drag(cropView, w / 2, cy - w / 4, w * 3 / 4, cy);
        root.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri uri = CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri();
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(uri.getPath())) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(49, 49));
    }

    @Test
    public void backReturnsCanceledWithNoUri() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, startCrop(caller)).setup().get();
        crop.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // The editor reads the result before it looks at the result code.
        assertNull(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri());
    }
}

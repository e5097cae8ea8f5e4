/*
 * Runs the crop screen under Robolectric against a 400x500 photo split into two colours at x 200,
 * which is placed in both Woman_Saree_Constant bitmaps before the activity is built. Tests send
 * synthetic one- and two-finger touches and check the image matrix. Others trigger a shape or
 * drawn crop and check the result code and the cut-out the screen leaves in
 * Woman_Saree_Constant.bitmap, where a pixel's colour shows which half of the photo it came from.
 * The tutorial preference is written before each build, since the overlay count depends on it.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_CropPictureActivity;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The crop screen, started as the start screen starts it (default screen 320x470 px). */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_CropScreenTest {
    private static final int LEFT = Color.rgb(220, 20, 20), RIGHT = Color.rgb(20, 20, 220);

    /** Left half LEFT, right half RIGHT, the whole photo area covered at the identity matrix. */
    private static Woman_Saree_CropPictureActivity start(boolean tutorialPending) {
        // commit() writes synchronously, so the value is already stored when buildActivity runs
        // the screen's start-up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("crop_functionality", tutorialPending).commit();
        Bitmap photo = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        // eraseColor fills all 400x500 pixels with LEFT, then the loop repaints columns 200 to 399
        // with RIGHT, so the split lies exactly at x 200.
        photo.eraseColor(LEFT);
        for (int x = 200; x < 400; x++)
            for (int y = 0; y < 500; y++)
                photo.setPixel(x, y, RIGHT);
        Woman_Saree_Constant.bitmap = photo;
        Woman_Saree_Constant.tempbitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_CropPictureActivity.class);
        Woman_Saree_CropPictureActivity a = Robolectric.buildActivity(Woman_Saree_CropPictureActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private static void settle() {
        // The main looper is paused, so posted tasks only run when the test advances it; 100 ms
        // covers the work that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A touch event; xy holds x, y for each pointer that is down. */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static float[] matrix(View img) {
        float[] v = new float[9];
        ((android.widget.ImageView) img).getImageMatrix().getValues(v);
        return v;
    }

    /**
     * Shifting index 1 into the pointer-index bits marks the second pointer as the one going down
     * or up; without it the action would name pointer 0.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void oneFingerMovesTwoFingersZoomAndRotateThePhoto() {
        View img = start(false).findViewById(R.id.cp_img);

        touch(img, MotionEvent.ACTION_DOWN, 100, 100);
        float[] before = matrix(img);
        // A scale of 0.8 shrinks the photo to 320x400, and the half sizes 160 and 200 are what the
        // next two asserts subtract.
        assertEquals(0.8f, before[Matrix.MSCALE_X], 1e-4);
        // The first touch keeps the 400x500 photo's centre at (200, 250), where it showed.
        assertEquals(200 - 160, before[Matrix.MTRANS_X], 1e-3);
        assertEquals(250 - 200, before[Matrix.MTRANS_Y], 1e-3);
        touch(img, MotionEvent.ACTION_MOVE, 130, 120);
        float[] moved = matrix(img);
        // Moving the finger by (30, 20) shifts the translation by exactly that amount, so one
        // finger pans without scaling.
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 1e-3);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 1e-3);
        touch(img, MotionEvent.ACTION_UP, 130, 120);

        // Spread around the same focus; once the pinch has begun at 260 px apart, 325 px is x1.25.
        touch(img, MotionEvent.ACTION_DOWN, 60, 175);
        touch(img, SECOND_DOWN, 60, 175, 260, 175);
        touch(img, MotionEvent.ACTION_MOVE, 30, 175, 290, 175);
        // Had the first 200 to 260 step also counted, the scale would be 0.8 x 325 / 200 = 1.3.
        // The asserted 1 is 0.8 x 325 / 260, and MSKEW_Y 0 shows no rotation because the fingers
        // stay level.
        touch(img, MotionEvent.ACTION_MOVE, -2.5f, 175, 322.5f, 175);
        float[] zoomed = matrix(img);
        assertEquals(1f, zoomed[Matrix.MSCALE_X], 1e-3);
        assertEquals(0f, zoomed[Matrix.MSKEW_Y], 1e-4);
        touch(img, SECOND_UP, -2.5f, 175, 322.5f, 175);
        touch(img, MotionEvent.ACTION_UP, -2.5f, 175);

        // Turn the fingers a quarter turn clockwise around their focus: the photo turns with them.
        touch(img, MotionEvent.ACTION_DOWN, 110, 175);
        touch(img, SECOND_DOWN, 110, 175, 210, 175);
        // The vector between the fingers goes from (100, 0) to (0, 100) and keeps its 100 px
        // length, so the scale stays 1 while the angle changes by 90 degrees.
        touch(img, MotionEvent.ACTION_MOVE, 160, 125, 160, 225);
        float[] turned = matrix(img);
        // With scale s and angle a, the matrix holds s times cos a in MSCALE_X and s times sin a
        // in MSKEW_Y; the values 0 and 1 mean s is 1 at 90 degrees.
        assertEquals(0f, turned[Matrix.MSCALE_X], 1e-3);
        assertEquals(1f, turned[Matrix.MSKEW_Y], 1e-3);
    }

    @Test
    public void shapeCropCutsTheOvalOutOfThePhotoAsShown() {
        Woman_Saree_CropPictureActivity a = start(false);
        a.findViewById(R.id.done).performClick();
        // The crop runs on its own thread and reports through the main looper.
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // The loop runs up to 100 rounds of waiting 100 ms for a message and running it, and stops
        // as soon as the screen is finishing.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        Bitmap cut = Woman_Saree_Constant.bitmap;
        assertEquals(240, cut.getWidth());
        assertEquals(330, cut.getHeight());
        // Opposite corners of the 240x330 box lie outside the oval, so both must be fully
        // transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        assertEquals(0, Color.alpha(cut.getPixel(239, 329)));
        // The 240 px oval sits at x 40..280 of the 320 px photo area: the photo's halves meet
        // at x 200 there, which is x 160 of the cut-out.
        assertEquals(LEFT, cut.getPixel(100, 165));
        // x 100 is 60 px left of the seam at x 160 and x 200 is 40 px right of it; y 165 is half
        // of the 330 px height.
        assertEquals(RIGHT, cut.getPixel(200, 165));
    }

    private static Woman_Saree_DrawingView drawingView(Activity a) {
        FrameLayout main = a.findViewById(R.id.main);
        int found = 0;
        Woman_Saree_DrawingView last = null;
        for (int i = 0; i < main.getChildCount(); i++)
            if (main.getChildAt(i) instanceof Woman_Saree_DrawingView) {
                found++;
                last = (Woman_Saree_DrawingView) main.getChildAt(i);
            }
        // Exactly one drawing view must be present, which lets the refusal test see that a new one
        // replaced the old one rather than being added beside it.
        assertEquals(1, found);
        return last;
    }

    @Test
    public void drawCropCutsOutTheTracedOutline() {
        Woman_Saree_CropPictureActivity a = start(false);
        a.findViewById(R.id.ll_draw_crop).performClick();
        settle();
        View drawing = drawingView(a);
        View zoom = a.findViewById(R.id.zoom);

        // A right triangle with its right angle at (150, 100), legs 100 px long.
        touch(drawing, MotionEvent.ACTION_DOWN, 150, 100);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        touch(drawing, MotionEvent.ACTION_MOVE, 250, 100);
        // The third side, from (150, 200) back to (150, 100), is never traced. The asserts below
        // still expect a filled triangle, so the outline is closed from the last point to the
        // first.
        touch(drawing, MotionEvent.ACTION_UP, 150, 200);
        assertEquals(View.GONE, zoom.getVisibility());
        a.findViewById(R.id.done).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap cut = Woman_Saree_Constant.bitmap;
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        assertEquals(LEFT, cut.getPixel(20, 20));
        // (60, 10) is (210, 110) on screen: 60 + 10 is under the 100 px legs, so it is inside the
        // triangle, and it is right of x 200, so RIGHT. (20, 20) is (170, 120), inside and left of
        // the seam, so LEFT.
        assertEquals(RIGHT, cut.getPixel(60, 10));
        // Beyond the hypotenuse, and on the outline, whose stroke is left out.
        assertEquals(0, Color.alpha(cut.getPixel(90, 90)));
        // (90, 90) sums to 180, past the hypotenuse where x + y = 100. (30, 1) sits one pixel
        // inside the top edge and keeps the photo colour.
        assertEquals(LEFT, cut.getPixel(30, 1));
    }

    @Test
    public void anOutlineFivePixelsWideOrLessIsRefused() {
        Woman_Saree_CropPictureActivity a = start(false);
        a.findViewById(R.id.iv_draw_crop).performClick();
        settle();
        View first = drawingView(a);
        touch(first, MotionEvent.ACTION_DOWN, 100, 100);
        // The traced points span only x 100 to 105, so the outline is 5 px wide even though it is
        // 100 px tall.
        touch(first, MotionEvent.ACTION_MOVE, 105, 200);
        touch(first, MotionEvent.ACTION_UP, 100, 200);
        a.findViewById(R.id.done).performClick();

        assertEquals("CROP BIGGER", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        settle();
        assertNotSame(first, drawingView(a));
    }

    @Test
    public void backCancelsTheCrop() {
        Woman_Saree_CropPictureActivity a = start(false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    private static int tapTargets(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i) instanceof TapTargetView)
                n++;
        return n;
    }

    @Test
    public void tutorialShowsOnlyWhileThePreferenceIsSet() {
        // Each call to start builds a new screen, so the two counts come from separate activities,
        // one with the preference set and one without.
        assertEquals(1, tapTargets(start(true)));
        assertEquals(0, tapTargets(start(false)));
    }
}

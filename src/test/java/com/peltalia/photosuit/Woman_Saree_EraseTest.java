package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.peltalia.photosuit.activities.Woman_Saree_ErasePhotoActivity;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The erase screen as the home screen opens it: the cut-out in Woman_Saree_Constant.bitmap, then
 * an intent naming the screen. Strokes are touch events on the eraser view; as on a device, each
 * event is followed by a frame (the view drawing itself), which is when the stroke reaches the
 * edited copy. The 100x120 cut-out fills the 320 px wide view at scale 3.2, and the brush point
 * sits 140 px (the offset bar's default) above the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_EraseTest {
    private static final int RED = Color.RED;
    private Bitmap cutout;
    private Woman_Saree_ErasePhotoActivity activity;
    private Woman_Saree_ErasePhotoActivity.EraserView view;
    private Bitmap screen;

    @Before
    public void start() {
        cutout = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        cutout.eraseColor(RED);
        Woman_Saree_Constant.bitmap = cutout;
        activity = Robolectric.buildActivity(Woman_Saree_ErasePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_ErasePhotoActivity.class)).setup().get();
        view = (Woman_Saree_ErasePhotoActivity.EraserView) ((LinearLayout) activity.findViewById(R.id.ln1)).getChildAt(0);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (screen == null) {
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
        view.draw(new Canvas(screen));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    /** A finger drag along a row, from x0 to x1 (view px), in steps of 16 px. */
    private void drag(float fingerY, float x0, float x1) {
        touch(MotionEvent.ACTION_DOWN, x0, fingerY);
        for (float x = x0 + 16; x <= x1; x += 16) {
            touch(MotionEvent.ACTION_MOVE, x, fingerY);
        }
        touch(MotionEvent.ACTION_UP, x1, fingerY);
    }

    /** Erases along the cut-out's row y (pixels 10..90), the brush 140 px above the finger. */
    private void strokeRow(int y) {
        drag(y * 3.2f + 140, 32, 288);
    }

    private int alpha(int x, int y) {
        return Color.alpha(view.editedBitmap.getPixel(x, y));
    }

    @Test
    public void zoomButtonSwitchesBetweenPanningAndErasing() {
        View slider = activity.findViewById(R.id.slider);
        assertEquals(View.GONE, slider.getVisibility());
        // The screen opens in pan mode: a drag moves the picture and erases nothing.
        drag(300, 100, 164);
        assertEquals(64f, value(view.viewMatrix, Matrix.MTRANS_X), 0.01f);
        assertEquals(255, alpha(50, 40));

        click(R.id.imgZoom);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The picture now sits 64 px (20 cut-out px) to the right; strokes land where it shows.
        drag(40 * 3.2f + 140, 64 + 100, 64 + 200);
        assertEquals(0, alpha(50, 40));
        assertEquals(255, alpha(30, 40));
        assertEquals(64f, value(view.viewMatrix, Matrix.MTRANS_X), 0.01f);

        click(R.id.imgZoom);
        assertEquals(View.GONE, slider.getVisibility());
        drag(60 * 3.2f + 140, 100, 132);
        assertEquals(96f, value(view.viewMatrix, Matrix.MTRANS_X), 0.01f);
        assertEquals(255, alpha(50, 60));
    }

    private static float value(Matrix m, int i) {
        float[] v = new float[9];
        m.getValues(v);
        return v[i];
    }

    @Test
    public void eraseClearsUnderTheStrokeOnlyAndRepairBringsItBack() {
        click(R.id.imgZoom);
        strokeRow(40);
        assertEquals(0, alpha(20, 40));
        assertEquals(0, alpha(80, 40));
        // The default brush is 50 px wide on screen, about 8 cut-out px each side.
        assertEquals(255, alpha(50, 50));
        assertEquals(255, alpha(50, 100));

        click(R.id.iv_repair);
        assertEquals("Draw on Image to Repair", ShadowToast.getTextOfLatestToast());
        strokeRow(40);
        assertEquals(RED, view.editedBitmap.getPixel(50, 40));
        assertEquals(RED, view.editedBitmap.getPixel(20, 40));
    }

    @Test
    public void undoRedoReplayStrokesAndANewStrokeDropsRedo() {
        click(R.id.imgZoom);
        click(R.id.undo); // nothing to undo yet
        assertEquals(255, alpha(50, 40));
        strokeRow(40);
        strokeRow(80);
        click(R.id.undo);
        assertEquals(0, alpha(50, 40));
        assertEquals(RED, view.editedBitmap.getPixel(50, 80));
        click(R.id.redo);
        assertEquals(0, alpha(50, 80));
        click(R.id.undo);
        click(R.id.undo);
        assertEquals(RED, view.editedBitmap.getPixel(50, 40));

        // Undo hid the size bars; the eraser view keeps its size, so drawing again still works.
        click(R.id.imgZoom);
        click(R.id.imgZoom);
        strokeRow(100);
        assertEquals(0, alpha(50, 100));
        click(R.id.redo);
        assertEquals(RED, view.editedBitmap.getPixel(50, 40));
        assertEquals(RED, view.editedBitmap.getPixel(50, 80));
    }

    @Test
    public void resetRestoresTheCutOutAndForgetsTheStrokes() {
        click(R.id.imgZoom);
        strokeRow(40);
        click(R.id.undo);
        strokeRow(60);
        click(R.id.iv_reset);
        assertEquals("Reset Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(RED, view.editedBitmap.getPixel(50, 60));
        click(R.id.redo);
        click(R.id.undo);
        assertEquals(RED, view.editedBitmap.getPixel(50, 40));
        assertEquals(RED, view.editedBitmap.getPixel(50, 60));
    }

    @Test
    public void sizeBarSetsTheBrushWidthAndOffsetBarTheLift() {
        SeekBar size = activity.findViewById(R.id.seek1);
        SeekBar offset = activity.findViewById(R.id.seek2);
        assertEquals(25, size.getProgress());
        assertEquals(70, offset.getProgress());
        click(R.id.imgZoom);

        size.setProgress(10); // 25 or less keeps the brush
        strokeRow(20);
        assertEquals(255, alpha(50, 30));
        size.setProgress(80); // 80 px wide on screen: 12.5 cut-out px each side
        strokeRow(50);
        assertEquals(0, alpha(50, 60));
        assertEquals(255, alpha(50, 65));

        offset.setProgress(0); // the brush now sits under the finger, not 44 cut-out px above
        drag(110 * 3.2f, 32, 288);
        assertEquals(0, alpha(50, 110));
        assertEquals(255, alpha(50, 75));
    }
}

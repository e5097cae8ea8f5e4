/*
 * Opens the background editor under Robolectric and drives its panels with clicks and synthetic
 * taps, reading results back from the views. background() rasterises iv_background_main's
 * background, and the photo, suit and colour filter are read from their ImageViews. Launches of
 * other screens are matched by request code (101 camera, 102 gallery, 203 cropper) and answered by
 * hand. crop() runs the real cropper activity and feeds its result back through receiveResult.
 * Every click and tap ends in idle(), so asserts see finished layout and animation.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltalia.photosuit.activities.Woman_Saree_Add_Background_Activity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The editor's background, gradient, skin tone and arrow jobs, with the editor started as the home
 * screen starts it: the photo's file Uri, its size and a suit asset path.
 */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_EditorBackgroundTest {

    private static final String SUIT = "suits/suit1.png";
    private Woman_Saree_Add_Background_Activity editor;

    @Before
    public void openEditor() throws Exception {
        Woman_Saree_ProviderRoots.forget();
        // Only the storage permissions are granted up front. Camera is left out so the
        // permission-request test sees the ask, and the camera tests grant it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file is 80x60, yet the extras say 100x120 and the first test expects a 100x120
        // photo, so the shown size follows the extras rather than the file.
        File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), Color.GRAY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_Add_Background_Activity.class)
                .putExtra("bitmap", Uri.fromFile(photo).toString())
                .putExtra("width", 100)
                .putExtra("height", 120)
                .putExtra("suit_name", SUIT);
        // visible() attaches the window, so views are measured and laid out, and getWidth,
        // getHeight and isShown report real values for the helpers below.
        editor = Robolectric.buildActivity(Woman_Saree_Add_Background_Activity.class, intent).setup().visible().get();
        idle();
    }

    private static File png(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs posted work, layout passes and view animations. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Only x varies: y is the view's vertical middle, and the up event follows the down event
        // at the same point 10 ms later, which reads as a tap.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The pixel at (fx, fy), as fractions of the size, of iv_background_main's background. */
    private int background(float fx, float fy) {
        View v = view(R.id.iv_background_main);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable d = v.getBackground();
        d.setBounds(0, 0, v.getWidth(), v.getHeight());
        d.draw(new Canvas(bitmap));
        // Scaling by size minus one keeps fractions 0 and 1 on the first and last pixel. On a 320
        // px wide view, fx 1 gives column 319 rather than 320, which would be out of range.
        return bitmap.getPixel((int) (fx * (v.getWidth() - 1)), (int) (fy * (v.getHeight() - 1)));
    }

    /** The colour seek bar stand-in spans from 12dp to width - 12dp. */
    private void pickColour(int id, float fraction) {
        View bar = view(id);
        // The 12 dp inset is converted to px. At density 1 on a 300 px bar, fraction 0.6 taps at
        // 12 + 0.6 x 276 = 177.6.
        float thumb = 12 * editor.getResources().getDisplayMetrics().density;
        touch(bar, thumb + fraction * (bar.getWidth() - 2 * thumb));
    }

    private static int itemCount(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Drives the crop screen the editor started under 203 and hands its answer back. */
    private Uri crop(boolean done) {
        // Each call takes the next queued started-for-result intent, so it must run after the step
        // that launched the cropper and before any later launch.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, started.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        idle();
        if (done) {
            ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(1).performClick();
        } else {
            crop.onBackPressed();
        }
        // The editor receives the cropper's own result code and intent, so a back press delivers
        // its cancel the same way a real return would.
        shadowOf(editor).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        // The returned Uri is the file the cropper wrote, and callers decode its path; a cancelled
        // crop returns null.
        return done ? shadowOf(crop).getResultIntent().getData() : null;
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored, and each of red, green and blue may differ by up to 3, so #090000 and
        // #0A0102 count as near.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 3 && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(String.format("#%08X vs #%08X", expected, actual), near(expected, actual));
    }

    @Test
    public void opensWithThePhotoUnderTheSuit() {
        Bitmap photo = ((BitmapDrawable) ((ImageView) view(R.id.iv_only_bitmap)).getDrawable()).getBitmap();
        assertEquals(100, photo.getWidth());
        assertEquals(120, photo.getHeight());
        assertEquals(Color.GRAY, photo.getPixel(50, 60));
        Bitmap suit = ((BitmapDrawable) ((ImageView) view(R.id.iv_main)).getDrawable()).getBitmap();
        assertEquals(Color.parseColor("#8E1B4F"), suit.getPixel(30, 40));
        ViewGroup frame = (ViewGroup) view(R.id.iv_main).getParent();
        assertTrue(frame.indexOfChild(view(R.id.iv_main)) > frame.indexOfChild(view(R.id.iv_only_bitmap)));
    }

    @Test
    public void theColourBarPaintsTheBackground() {
        assertTrue(view(R.id.picker).isShown());
        // Seeds: transparent, black, purple, blue, green, cyan, red, ... white; 0.6 is red.
        pickColour(R.id.picker, 0.6f);
        assertEquals(Color.RED, background(0.5f, 0.5f));
        pickColour(R.id.picker, 1f);
        assertEquals(Color.WHITE, background(0.1f, 0.9f));
    }

    @Test
    public void anAssetPictureGoesThroughTheCropperAndBecomesTheBackground() {
        click(R.id.sub_rl_forbackground_bg);
        RecyclerView strip = view(R.id.rv_for_background_bg);
        // Three items are expected. The one at index 1 is tapped, and its picture has to pass
        // through the cropper before it becomes the background.
        assertEquals(3, itemCount(strip));
        View canvas = view(R.id.rl_main);
        // The ratio is read before the tap so the cropped picture's width-to-height ratio can be
        // compared to it within 0.05.
        float canvasRatio = (float) canvas.getWidth() / canvas.getHeight();
        strip.getChildAt(1).findViewById(R.id.fl_sub).performClick();
        idle();
        Bitmap cropped = BitmapFactory.decodeFile(crop(true).getPath());
        // Cropped to the aspect ratio the canvas has while the panel is open.
        assertEquals(canvasRatio, (float) cropped.getWidth() / cropped.getHeight(), 0.05f);
        assertEquals(Color.parseColor("#00897B"), background(0.5f, 0.5f));
        assertFalse(view(R.id.ll_bottom_above_footer).isShown());
    }

    @Test
    public void aCameraPictureGoesThroughTheChooserAndTheCropper() throws Exception {
        // Camera permission is granted before the chooser opens, so the camera is launched
        // straight away instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.sub_rl_forbackground_bg);
        click(R.id.add_background_from_gallery);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.ll_camera).performClick();
        assertFalse(chooser.isShowing());

        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        // The started intent wraps the capture intent in EXTRA_INTENT, and its EXTRA_OUTPUT Uri
        // names the file the camera should write.
        Intent capture = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera by writing a magenta PNG under that file name in the external
        // cache directory.
        png(new File(editor.getExternalCacheDir(), output.getLastPathSegment()), Color.MAGENTA);
        // The result carries no data intent, so the magenta background can only come from the file
        // at the output Uri.
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(true);
        assertEquals(Color.MAGENTA, background(0.5f, 0.5f));
    }

    @Test
    public void aGalleryPictureGoesThroughTheChooserAndTheCropperAndACancelledCropKeepsTheBackground() throws Exception {
        click(R.id.sub_rl_forbackground_bg);
        click(R.id.add_background_from_gallery);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(102, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File picked = png(new File(editor.getCacheDir(), "picked.png"), Color.CYAN);
        // A gallery answer carries the picture's Uri as the intent data, here a file Uri to a cyan
        // PNG.
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(true);
        assertEquals(Color.CYAN, background(0.5f, 0.5f));

        click(R.id.add_background_from_gallery);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        gallery = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(editor.getCacheDir(), "other.png"), Color.BLUE))));
        // The blue picture is picked but its crop is cancelled, and the background has to stay
        // cyan.
        crop(false);
        assertEquals(Color.CYAN, background(0.5f, 0.5f));
    }

    @Test
    public void withoutCameraPermissionTheChooserAsksAndTheGrantOpensTheCamera() {
        click(R.id.sub_rl_forbackground_bg);
        click(R.id.add_background_from_gallery);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.ll_camera).performClick();
        assertFalse(chooser.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Robolectric shows the request as a started activity; the camera is not opened yet.
        assertEquals(asked.requestCode, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        // Once the request entry is taken off, the queue is empty, which shows no camera intent
        // has been started.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant results array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission reads as granted.
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(101, shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aPresetGradientBecomesTheBackground() {
        click(R.id.sub_rl_for_gradient_bg);
        RecyclerView strip = view(R.id.rv_for_gradient_bg);
        // Twenty presets are expected; child index 2 is the third item, matched against
        // R.drawable.gradient3.
        assertEquals(20, itemCount(strip));
        strip.getChildAt(2).findViewById(R.id.fl_sub).performClick();
        idle();
        Bitmap preset = ((BitmapDrawable) editor.getResources().getDrawable(R.drawable.gradient3)).getBitmap();
        assertEquals(preset.getPixel(10, 10), background(0.5f, 0.5f));
        assertFalse(view(R.id.ll_bottom_above_footer).isShown());
    }

    @Test
    public void theCustomGradientEditorRedrawsTheBackgroundOnEveryChange() {
        click(R.id.sub_rl_for_gradient_bg);
        click(R.id.add_gradient);
        assertTrue(view(R.id.ll_gradient_custom).isShown());
        // Starts linear, top to bottom, from #09243d to #FFA688; the start bar, shown on #09243d,
        // settles on its nearest colour, #090000, and reports it as the new start.
        assertNear(Color.parseColor("#090000"), background(0.5f, 0f));
        assertNear(Color.parseColor("#FFA688"), background(0.5f, 1f));

        // Default seeds of the bars: black at the left end, white at the right end.
        pickColour(R.id.sb_for_start_color, 1f);
        click(R.id.iv_end_color_gradient);
        pickColour(R.id.sb_for_end_color, 0f);
        assertNear(Color.WHITE, background(0.5f, 0f));
        assertNear(Color.BLACK, background(0.5f, 1f));

        // Each orientation is checked at the two ends it joins. Right runs left to right,
        // right_bottom runs top left to bottom right, bottom_left runs top right to bottom left,
        // and down runs top to bottom again.
        click(R.id.iv_gradient_orientation_right);
        assertNear(Color.WHITE, background(0f, 0.5f));
        assertNear(Color.BLACK, background(1f, 0.5f));
        click(R.id.iv_gradient_orientation_right_bottom);
        assertNear(Color.WHITE, background(0f, 0f));
        assertNear(Color.BLACK, background(1f, 1f));
        click(R.id.iv_gradient_orientation_bottom_left);
        assertNear(Color.WHITE, background(1f, 0f));
        assertNear(Color.BLACK, background(0f, 1f));
        click(R.id.iv_gradient_orientation_down);
        assertNear(Color.WHITE, background(0.5f, 0f));

        // The flip swaps the two colours, so black is now at the top and white at the bottom.
        click(R.id.iv_flip);
        assertNear(Color.BLACK, background(0.5f, 0f));
        assertNear(Color.WHITE, background(0.5f, 1f));

        // Radial, radius 50% of the screen width: white rim, black centre after the flip.
        click(R.id.radio_btn_radial);
        assertTrue(view(R.id.seek_radial).isShown());
        assertNear(Color.BLACK, background(0.5f, 0.5f));
        assertNear(Color.WHITE, background(0f, 0f));
        View iv = view(R.id.iv_background_main);
        // This converts 0.2 screen widths into a fraction of the view's width. With the view as
        // wide as the screen, off is 0.2 and the sample sits at fx 0.7, inside the 0.5 radius.
        float off = 0.2f * editor.getResources().getDisplayMetrics().widthPixels / iv.getWidth();
        int between = background(0.5f + off, 0.5f);
        // Inside the rim and away from the centre, the colour must be a blend that is near neither
        // end colour.
        assertFalse(near(Color.WHITE, between) || near(Color.BLACK, between));
        // A small radius puts that point past the rim.
        touch(view(R.id.seek_radial), view(R.id.seek_radial).getWidth() * 0.1f);
        assertNear(Color.WHITE, background(0.5f + off, 0.5f));

        click(R.id.close_gradient);
        assertFalse(view(R.id.ll_gradient_custom).isShown());
        assertTrue(view(R.id.ll_bottom_above_footer).isShown());
    }

    @Test
    public void aSkinToneTintsThePhotoAndTheFirstToneClearsIt() {
        click(R.id.ll_skin_tone);
        assertTrue(view(R.id.rl_for_skin_tone).isShown());
        RecyclerView tones = view(R.id.rv_for_skin_tone);
        // Forty-two tones are expected. The one at index 3 is #F1C27D, applied to the photo as a
        // MULTIPLY filter.
        assertEquals(42, itemCount(tones));

        ImageView photo = view(R.id.iv_only_bitmap);
        tones.getChildAt(3).findViewById(R.id.iv_skin_color).performClick();
        idle();
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#F1C27D"), PorterDuff.Mode.MULTIPLY), photo.getColorFilter());
        tones.getChildAt(0).findViewById(R.id.iv_skin_color).performClick();
        idle();
        // The tone at index 0 removes the filter instead of setting one.
        assertNull(photo.getColorFilter());
    }

    @Test
    public void theArrowSlidesThePanelDownAndUp() {
        ImageView arrow = view(R.id.iv_bottom_up);
        assertTrue(view(R.id.ll_bottom_above_footer).isShown());
        click(R.id.iv_bottom_up);
        assertEquals(View.GONE, view(R.id.ll_bottom_above_footer).getVisibility());
        // getCreatedFromResId gives the resource the drawable was loaded from, so the arrow's icon
        // is checked by id.
        assertEquals(R.drawable.up_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        assertTrue(arrow.isShown());
        click(R.id.iv_bottom_up);
        assertTrue(view(R.id.ll_bottom_above_footer).isShown());
        assertTrue(view(R.id.rl_for_background).isShown());
        assertEquals(R.drawable.down_arrow, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}

/*
 * Walks the whole app once. Each screen is built from the intent the previous screen started, and
 * results are fed back with receiveResult. The gallery pick is a PNG written to the cache
 * directory, and the crop works off the main thread, so the test polls the looper until the crop
 * screen finishes. The save's AsyncTask runs inline after the executor override, which tearDown
 * undoes. The final checks decode the saved PNG from the path handed to the preview.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * One user's walk from the launcher: a gallery photo, the shape crop, a suit, a red background,
 * the save, the preview, the rate dialog on back, and the creation listed in My Creations.
 */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_JourneyTest {

    @After
    public void tearDown() {
        // The executor override is static Robolectric state, so passing null restores the default
        // for later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    private static void idle() {
        // Advances the paused main looper's clock by two seconds, running messages posted with
        // delays inside that window as well as those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Starts the activity that the previous screen asked for, as the system would. */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) throws Exception {
        // Checking the component first makes a wrong navigation fail here. visible() attaches the
        // window, which the later getLocationInWindow calls rely on.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().visible().get();
        idle();
        return activity;
    }

    @Test
    public void fromTheLauncherToASavedCreation() throws Exception {
        // Grants camera and storage permissions before launch, so the screens' permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores crop_functionality as false before the start screen reads preferences. commit()
        // writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("crop_functionality", false).commit();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity start = open(launcher, com.peltalia.photosuit.activities.Woman_Saree_AppFirstActivity.class);

        // Gallery: a green photo picked.
        start.findViewById(R.id.iv_open_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        // The picked photo is a 300x400 solid green PNG, returned as a file URI. Green is what the
        // saved creation must later show at the face.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File picked = new File(start.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Crop: the oval shape crop, run on its own thread.
        ShadowActivity.IntentForResult cropAsked = shadowOf(start).getNextStartedActivityForResult();
        // The start screen must ask for the crop with request code 503.
        assertEquals(503, cropAsked.requestCode);
        Activity crop = open(cropAsked.intent, com.peltalia.photosuit.photo.cutshape.Woman_Saree_CropPictureActivity.class);
        crop.findViewById(R.id.done).performClick();
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // Waits at most 100 rounds. Each round, poll waits up to 100 ms for a message and idle
        // runs what is due, so the wait is about 10 seconds at most before the result assertion.
        for (int i = 0; i < 100 && !crop.isFinishing(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(start).receiveResult(cropAsked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // Home: the first suit, then on to the editor.
        Activity home = open(shadowOf(start).getNextStartedActivity(), com.peltalia.photosuit.activities.Woman_Saree_HomeActivity.class);
        home.findViewById(R.id.btn_next).performClick();
        Activity editor = open(shadowOf(home).getNextStartedActivity(),
                com.peltalia.photosuit.activities.Woman_Saree_Add_Background_Activity.class);

        // Editor: red from the colour bar (red is its seventh of eleven seeds), then save.
        View bar = editor.findViewById(R.id.picker);
        // The colour bar's track is inset by a 12 dp thumb at each end. Red is the seventh of
        // eleven evenly spaced seeds, at index 6 of intervals 0..10, so the touch lands at 6/10 =
        // 0.6 of the track.
        float thumb = 12 * editor.getResources().getDisplayMetrics().density;
        float x = thumb + 0.6f * (bar.getWidth() - 2 * thumb), y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, with no MOVE, select a single position on the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // AsyncTasks now run synchronously on the calling thread, so the save finishes inside the
        // click and the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.save_image_to_gallery).performClick();
        idle();
        // Saving first asks for a name in a dialog. Typing "journey" and confirming must produce
        // Photo_Suit/My_Creations/journey.png.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edittext_for_save_name)).setText("journey");
        name.findViewById(R.id.ll_text_add_for_save_name).performClick();
        idle();

        // Preview: the saved PNG has the red background and the green face in the suit.
        Intent previewAsked = shadowOf(editor).getNextStartedActivity();
        String path = previewAsked.getStringExtra("path");
        assertTrue(path.endsWith("Photo_Suit/My_Creations/journey.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Pixel (2,2), near the corner, must be the red background.
        assertEquals(Color.RED, saved.getPixel(2, 2));
        // Maps the face view's centre into rl_main's coordinates through window positions. This
        // matches the saved PNG only if the file is rl_main drawn at its on-screen size.
        View face = editor.findViewById(R.id.iv_only_bitmap), canvas = editor.findViewById(R.id.rl_main);
        int[] at = new int[2], origin = new int[2];
        face.getLocationInWindow(at);
        canvas.getLocationInWindow(origin);
        assertEquals(Color.GREEN, saved.getPixel(at[0] - origin[0] + face.getWidth() / 2, at[1] - origin[1] + face.getHeight() / 2));
        Activity preview = open(previewAsked, com.peltalia.photosuit.activities.Woman_Saree_PreviewActivity.class);

        // Back: the rate dialog, "remind me", then My Creations lists the creation.
        preview.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.remindme).performClick();
        Activity creations = open(shadowOf(preview).getNextStartedActivity(),
                com.peltalia.photosuit.activities.Woman_Saree_My_Creation_Activity.class);
        RecyclerView list = creations.findViewById(R.id.rv_my_creation);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.isShown());
    }
}

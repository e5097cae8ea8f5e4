/*
 * Drives the preview activity under Robolectric on a 30x20 green PNG that setUp writes to the
 * external "Photo_Suit/My_Creations" folder before each test. Each test grants or withholds
 * storage permission, builds the activity through startPreview, then clicks views or calls
 * callbacks directly. It then checks the visible layout, the intents started, the dialogs, whether
 * the file is still on disk, and the counters kept in the "app_rater" preferences. The rate-dialog
 * tests clear or back-date those preferences first, because whether back shows the dialog depends
 * on what is already stored there.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltalia.photosuit.activities.Woman_Saree_My_Creation_Activity;
import com.peltalia.photosuit.activities.Woman_Saree_PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Preview of a saved image: show, share, delete, no permission, and back through the rate-us dialog. */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_PreviewTest {

    /**
     * The permission whose request and denial the tests check; the no-permission test expects it
     * as the first requested permission.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Written fresh in setUp and passed to the activity by absolute path; the delete test checks
     * that it is gone afterwards.
     */
    private File saved;

    @Before
    public void clearFileProviderRoots() throws Exception {
        // The share test depends on this, because it opens the shared content URI and reads the
        // pixels back through the provider.
        Woman_Saree_ProviderRoots.forget();
    }

    @Before
    public void setUp() throws Exception {
        // The mkdirs result is ignored, so a folder that already exists is not an error.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo_Suit/My_Creations");
        folder.mkdirs();
        saved = new File(folder, "my_suit.png");
        // PNG is lossless, so every pixel reads back as exactly Color.GREEN; the tests sample (15,
        // 10), the centre, and (0, 0), a corner.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Grants read as well as write; a test that skips this sees the no-permission layout.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Started as the editor's SavePhoto starts it. */
    private Woman_Saree_PreviewActivity startPreview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_PreviewActivity.class);
        intent.putExtra("path", saved.getAbsolutePath());
        // false mirrors the editor's save, which the save test checks passes this same extra.
        intent.putExtra("from_my_creation", false);
        Woman_Saree_PreviewActivity preview = Robolectric.buildActivity(Woman_Saree_PreviewActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper during setup, so the image is in place before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    private static void assertStarted(Class<?> screen, Intent started) {
        // Compares class names taken from the intent's component, so only the target screen is
        // checked.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheSavedImageAndSharesItThroughTheFileProvider() throws Exception {
        grant();
        Woman_Saree_PreviewActivity preview = startPreview();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_with_permission).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_no_permission).getVisibility());
        // The pixel at (15, 10) lies inside the 30x20 image, so this checks that the shown bitmap
        // is the saved one.
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.Iv_Image)).getDrawable()).getBitmap();
        assertEquals(Color.GREEN, shown.getPixel(15, 10));

        preview.findViewById(R.id.img_share).performClick();
        // The chooser wraps the ACTION_SEND intent, which is why the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.peltalia.photosuit.provider", stream.getAuthority());
        // Opening the URI resolves it through the provider's roots, so this passes only if the URI
        // maps back to the saved file.
        try (InputStream in = preview.getContentResolver().openInputStream(stream)) {
            assertEquals(Color.GREEN, BitmapFactory.decodeStream(in).getPixel(0, 0));
        }
    }

    @Test
    public void deleteAsksFirstThenDeletesAndGoesToMyCreations() {
        grant();
        Woman_Saree_PreviewActivity preview = startPreview();
        preview.findViewById(R.id.img_delete).performClick();
        // The first click is answered No, which must close the dialog and keep the file; the
        // second click opens a new dialog, which is answered Yes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.txtapp)).getText().toString());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(saved.exists());

        preview.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(saved.exists());
        assertStarted(Woman_Saree_My_Creation_Activity.class, shadowOf(preview).getNextStartedActivity());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void withoutPermissionTheNoPermissionLayoutAndRetryBarShow() {
        Woman_Saree_PreviewActivity preview = startPreview();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_no_permission).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_with_permission).getVisibility());
        // Kept so the request made by Retry can be told apart from this first one.
        Object asked = shadowOf(preview).getLastRequestedPermission();
        assertEquals(WRITE, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);

        // The denial is delivered by calling the callback directly, with request code 108, the
        // code the test checks again after Retry.
        preview.onRequestPermissionsResult(108, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the snackbar's posted show run so that its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        TextView bar = preview.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No permission!", bar.getText().toString());
        TextView retry = preview.findViewById(android.support.design.R.id.snackbar_action);
        // Compared in upper case so that the case the action text is shown in does not matter.
        assertEquals("RETRY", retry.getText().toString().toUpperCase());

        // Retry asks again; a grant then loads the image.
        retry.performClick();
        // A different request object proves that Retry made a new request rather than leaving the
        // old one.
        assertNotSame(asked, shadowOf(preview).getLastRequestedPermission());
        assertEquals(108, shadowOf(preview).getLastRequestedPermission().requestCode);
        // Granted before the result, so the shadow application already reports the permission as
        // held when the activity reacts to the grant.
        grant();
        preview.onRequestPermissionsResult(108, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_with_permission).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ll_no_permission).getVisibility());
    }

    private SharedPreferences rater() {
        // Mode 0 is MODE_PRIVATE; the tests read and rewrite the same file that the activity's
        // rating logic uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", 0);
    }

    /** Back on a fresh preview; returns the rate dialog if one showed, else null. */
    private Dialog back(Woman_Saree_PreviewActivity preview) {
        Dialog before = ShadowDialog.getLatestDialog();
        preview.onBackPressed();
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is new and showing, so a dialog left over from an earlier
        // preview in the same test is never returned.
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void firstBackShowsTheRateDialogAndEachChoiceIsRecordedAndMovesOn() {
        grant();
        int[] buttons = {R.id.never, R.id.remindme, R.id.rate_now};
        for (int button : buttons) {
            // Each choice starts from empty preferences, so the first back always shows the
            // dialog.
            rater().edit().clear().commit();
            Woman_Saree_PreviewActivity preview = startPreview();
            Dialog rate = back(preview);
            // While the dialog is up, back has not finished the preview yet.
            assertFalse(preview.isFinishing());
            // Taken just before the click, so a launch time written by the click must be at or
            // after it.
            long before = System.currentTimeMillis();
            rate.findViewById(button).performClick();
            assertFalse(rate.isShowing());

            assertEquals(1, rater().getInt("total_launch_count", 0));
            assertTrue(rater().getLong("first_launch_date_time", 0) > 0);
            assertTrue(rater().getLong("launch_date_time", 0) >= before);
            // The fallback of 1 lets an absent key and a stored 1 both pass, so only the chosen
            // button's counter has to reach 2.
            assertEquals(button == R.id.never ? 2 : 1, rater().getInt("never_count", 1));
            assertEquals(button == R.id.rate_now ? 2 : 1, rater().getInt("rate_count", 1));
            // Started last, the market page shows on top of My Creations.
            if (button == R.id.rate_now) {
                Intent market = shadowOf(preview).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, market.getAction());
                assertEquals("market://details?id=com.peltalia.photosuit", market.getData().toString());
            }
            assertStarted(Woman_Saree_My_Creation_Activity.class, shadowOf(preview).getNextStartedActivity());
            // After My Creations nothing else was started, so each choice starts at most the
            // market page and My Creations.
            assertNull(shadowOf(preview).getNextStartedActivity());
            assertTrue(preview.isFinishing());
        }
    }

    @Test
    public void theDialogComesBackOnlyAfterADayAndUntilNeverIsChosenTwice() {
        grant();
        Woman_Saree_PreviewActivity preview = startPreview();
        back(preview).findViewById(R.id.remindme).performClick();
        // Drains the My Creations intent started after Remind me, so the next checks see only
        // later starts.
        shadowOf(preview).getNextStartedActivity();

        // Within a day: straight to My Creations.
        preview = startPreview();
        assertNull(back(preview));
        assertStarted(Woman_Saree_My_Creation_Activity.class, shadowOf(preview).getNextStartedActivity());

        // A day later it asks again; never twice stops it.
        for (int i = 0; i < 2; i++) {
            // 86400001 ms is one day (86,400,000 ms) plus 1 ms, which puts the last launch just
            // past a day ago.
            rater().edit().putLong("launch_date_time", System.currentTimeMillis() - 86400001L).commit();
            preview = startPreview();
            Dialog rate = back(preview);
            assertNotNull(rate);
            rate.findViewById(R.id.never).performClick();
        }
        rater().edit().putLong("launch_date_time", System.currentTimeMillis() - 86400001L).commit();
        preview = startPreview();
        assertNull(back(preview));
        // Two Never clicks after Remind me leave the counter at 3, and at that count back skips
        // the dialog even a day later.
        assertEquals(3, rater().getInt("never_count", 0));
        assertStarted(Woman_Saree_My_Creation_Activity.class, shadowOf(preview).getNextStartedActivity());
    }
}

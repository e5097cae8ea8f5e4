/*
 * Launches the start screen as the launcher does and drives its buttons, permission requests,
 * activity results, popup menu and exit dialog, and also covers the privacy policy screen. A
 * captured or picked photo is decoded into the static Woman_Saree_Constant.bitmap and tempbitmap
 * fields, and then the crop screen is started for result with code 503. A RESULT_OK for that
 * request opens the home screen. Before each test, clearStatics resets those statics and
 * FileProvider's cached roots, because static fields outlive an activity and the camera URI must
 * resolve into this test's cache folder. Permissions are granted on the shadow application before
 * the activity is built.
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
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peltalia.photosuit.activities.Woman_Saree_AppFirstActivity;
import com.peltalia.photosuit.activities.Woman_Saree_HomeActivity;
import com.peltalia.photosuit.activities.Woman_Saree_My_Creation_Activity;
import com.peltalia.photosuit.activities.Woman_Saree_Privacy_Policy_Activity;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_CropPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The start screen, started as the launcher starts it (default screen 320x470 px). */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_StartScreenTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void clearStatics() throws Exception {
        // Static fields keep their values between tests; the cancelled-pick test relies on bitmap
        // being null here.
        Woman_Saree_Constant.bitmap = null;
        Woman_Saree_Constant.tempbitmap = null;
        // The camera test writes into the file that a content URI maps to, so stale provider roots
        // would point at another test's folders.
        Woman_Saree_ProviderRoots.forget();
    }

    private static Woman_Saree_AppFirstActivity start(String... granted) {
        // With no arguments nothing is granted; grants must come before setup because the buttons
        // check permissions when they are clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Woman_Saree_AppFirstActivity.class, launcher).setup().get();
    }

    private static Bitmap photo(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A solid opaque colour; the tests check only sizes and identity, not pixels.
        b.eraseColor(Color.rgb(200, 30, 40));
        return b;
    }

    private static void assertCropStarted(Activity a) {
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Woman_Saree_CropPictureActivity.class.getName(), crop.intent.getComponent().getClassName());
        // 503 is the request code whose RESULT_OK the last test turns into the home screen.
        assertEquals(503, crop.requestCode);
    }

    @Test
    public void cameraPhotoThroughTheFileProviderOpensTheCropScreen() throws Exception {
        Woman_Saree_AppFirstActivity a = start(CAMERA, WRITE);
        // The camera button needs CAMERA and WRITE; both are granted, so it starts the chooser at
        // once.
        a.findViewById(R.id.iv_start).performClick();

        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a provider content URI, not a file Uri.
        assertEquals("content", out.getScheme());
        assertEquals("com.peltalia.photosuit.provider", out.getAuthority());

        // The camera app writes the photo into the file the provider maps the URI to.
        try (OutputStream os = new FileOutputStream(new File(a.getExternalCacheDir(), out.getLastPathSegment()))) {
            photo(64, 48).compress(Bitmap.CompressFormat.JPEG, 95, os);
        }
        // The result carries no data, so the activity has to read the photo from the output file
        // it chose.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, null);

        assertCropStarted(a);
        // The photo read back at its own size (the 1.0 scale only copies it).
        assertEquals(64, Woman_Saree_Constant.bitmap.getWidth());
        assertEquals(48, Woman_Saree_Constant.bitmap.getHeight());
        // The same object, not a copy, sits in both statics.
        assertTrue(Woman_Saree_Constant.tempbitmap == Woman_Saree_Constant.bitmap);
    }

    @Test
    public void galleryPickIsDecodedScaledAndOpensTheCropScreen() throws Exception {
        // The gallery needs only WRITE.
        Woman_Saree_AppFirstActivity a = start(WRITE);
        a.findViewById(R.id.iv_open_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File file = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            photo(400, 300).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // The picked image comes back as a file Uri in the result's data.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertCropStarted(a);
        // Landscape: the height is capped at 60% of the 470 px screen, 282, keeping the ratio.
        assertEquals(376, Woman_Saree_Constant.bitmap.getWidth());
        assertEquals(282, Woman_Saree_Constant.bitmap.getHeight());
        assertTrue(Woman_Saree_Constant.tempbitmap == Woman_Saree_Constant.bitmap);
    }

    @Test
    public void cancelledGalleryPickOpensNoCropScreen() {
        Woman_Saree_AppFirstActivity a = start(WRITE);
        a.findViewById(R.id.iv_open_gallery).performClick();
        // A cancelled result starts no crop screen and leaves bitmap null, as clearStatics set it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(Woman_Saree_Constant.bitmap);
    }

    @Test
    public void myCreationOpensMyCreations() {
        Woman_Saree_AppFirstActivity a = start(WRITE);
        a.findViewById(R.id.iv_myCreation).performClick();
        assertEquals(Woman_Saree_My_Creation_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Opening My Creations also finishes the start screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void missingPermissionIsRequestedAndTheGrantRunsThatButtonsAction() {
        int[] buttons = {R.id.iv_start, R.id.iv_open_gallery, R.id.iv_myCreation};
        // The request codes and permission sets line up by index with the buttons: the camera asks
        // for two permissions with code 900, the gallery asks for one with 108, and My Creations
        // asks for one with 111.
        int[] codes = {900, 108, 111};
        String[][] perms = {{CAMERA, WRITE}, {WRITE}, {WRITE}};
        for (int i = 0; i < 3; i++) {
            // Both are denied at the start of each pass, so every click has to ask.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, WRITE);
            Woman_Saree_AppFirstActivity a = start();
            a.findViewById(buttons[i]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertEquals(perms[i].length, request.requestedPermissions.length);
            shadowOf(a).getNextStartedActivity(); // the system's permission screen
            // Nothing else is started before the grant, so no button acts while permission is
            // missing.
            assertNull(shadowOf(a).getNextStartedActivity());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms[i]);
            int[] results = new int[perms[i].length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // The grant is delivered by calling the callback directly with every result set to
            // granted, reusing the recorded code and permissions.
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

            Intent started = shadowOf(a).getNextStartedActivity();
            // My Creations opens directly, while the other two start a chooser whose inner intent
            // is the capture or the pick.
            if (i == 2) {
                assertEquals(Woman_Saree_My_Creation_Activity.class.getName(), started.getComponent().getClassName());
            } else {
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(i == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, inner.getAction());
            }
        }
    }

    @Test
    public void menuRatesAboutsSharesAndOpensThePrivacyPolicy() {
        // Built with no permissions, since the menu actions need none.
        Woman_Saree_AppFirstActivity a = start();
        a.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from the shadow and called once per item, without opening the
        // popup.
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.rate_app));
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.peltalia.photosuit", rate.getData().toString());

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.about_us));
        assertEquals("About Us", ShadowToast.getTextOfLatestToast());

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.share_app));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the shared text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.peltalia.photosuit"));

        // Rate, About and Share leave the screen open, and only the privacy policy finishes it.
        assertFalse(a.isFinishing());
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.privacy_policy));
        assertEquals(Woman_Saree_Privacy_Policy_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPolicyShowsItsTextAndBackReopensTheStartScreen() {
        Woman_Saree_Privacy_Policy_Activity p = Robolectric.buildActivity(Woman_Saree_Privacy_Policy_Activity.class).setup().get();
        ViewGroup content = p.findViewById(android.R.id.content);
        // The policy text is the first child of the first child of the content view, and it must
        // match the string resource and be shown.
        TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(p.getString(R.string.privacy_policy_text), text.getText().toString());
        assertTrue(text.isShown());

        p.onBackPressed();
        // Back from the policy reopens the start screen and finishes the policy.
        assertEquals(Woman_Saree_AppFirstActivity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        Woman_Saree_AppFirstActivity a = start();
        a.onBackPressed();
        // Back asks first; No closes the dialog and keeps the screen, and Yes finishes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyAFinishedCropOpensTheHomeScreen() {
        Woman_Saree_AppFirstActivity a = start(WRITE);
        Intent crop = new Intent(a, Woman_Saree_CropPictureActivity.class);
        // Starts the crop screen by hand with code 503 and drains that start, so the check
        // afterwards sees only what the result starts.
        a.startActivityForResult(crop, 503);
        shadowOf(a).getNextStartedActivity();
        // A cancelled crop starts nothing and keeps the start screen open, while RESULT_OK below
        // opens home and finishes it.
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        a.startActivityForResult(crop, 503);
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(Woman_Saree_HomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}

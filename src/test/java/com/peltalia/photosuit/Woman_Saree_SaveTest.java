/*
 * Drives the editor activity, started with a 60x80 red photo, through its save flow: the name
 * dialog, the PNG written to the external "Photo_Suit/My_Creations" folder, then the preview. It
 * also covers the refused names, a write that fails, and the discard dialog shown on home and
 * back. setUp grants storage permission and makes AsyncTask work run inline on the calling thread.
 * Clicking save and idling the main looper therefore completes the whole save before the
 * assertions run. tearDown puts the default executor back so that other tests are not affected.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltalia.photosuit.activities.Woman_Saree_Add_Background_Activity;
import com.peltalia.photosuit.activities.Woman_Saree_AppFirstActivity;
import com.peltalia.photosuit.activities.Woman_Saree_PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor's save (name dialog -> PNG -> Preview) and its back/home discard dialog. */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_SaveTest {

    private File folder;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runnable::run executes each task immediately on the thread that submits it, so the
        // save's background work finishes inside the click or the idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only the path is set here; tests that need the folder or its parent create them
        // themselves.
        folder = new File(Environment.getExternalStorageDirectory(), "Photo_Suit/My_Creations");
    }

    @After
    public void tearDown() {
        // Passing null restores Robolectric's normal executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * The editor started as the home screen starts it, with a 60x80 red photo; the suit path names
     * no asset, so no suit covers the photo.
     */
    private Woman_Saree_Add_Background_Activity startEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo is handed over as a file Uri string under "bitmap", with its size in the width
        // and height extras.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_Add_Background_Activity.class);
        intent.putExtra("bitmap", Uri.fromFile(file).toString());
        intent.putExtra("width", 60);
        intent.putExtra("height", 80);
        intent.putExtra("suit_name", "suits/no_such_suit.png");
        // Idling afterwards runs the layout and image work posted during setup.
        Woman_Saree_Add_Background_Activity editor = Robolectric.buildActivity(Woman_Saree_Add_Background_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private Dialog openNameDialog(Woman_Saree_Add_Background_Activity editor) {
        // The save button opens the name dialog; the test asserts that it is showing before
        // handing it back.
        editor.findViewById(R.id.save_image_to_gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void savingWritesTheCanvasUnderTheTypedNameAndOpensPreview() throws Exception {
        Woman_Saree_Add_Background_Activity editor = startEditor();
        Dialog dialog = openNameDialog(editor);
        EditText name = dialog.findViewById(R.id.edittext_for_save_name);
        // The proposed name starts with "Img_", so an untouched dialog never offers an empty name.
        assertTrue(name.getText().toString().startsWith("Img_"));
        name.setText("my_suit");
        // This layout acts as the dialog's confirm button.
        dialog.findViewById(R.id.ll_text_add_for_save_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        File saved = new File(folder, "my_suit.png");
        assertTrue(saved.exists());
        Bitmap png = BitmapFactory.decodeFile(saved.getAbsolutePath());
        View canvas = editor.findViewById(R.id.rl_main);
        // The PNG has the size of the rl_main view, so the save renders that whole view.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getHeight(), png.getHeight());
        // The photo shows where its view sits on the canvas.
        View photoView = editor.findViewById(R.id.iv_only_bitmap);
        int[] at = new int[2], origin = new int[2];
        photoView.getLocationInWindow(at);
        canvas.getLocationInWindow(origin);
        // Window locations are turned into canvas coordinates and offset to the photo view's
        // centre; for example, a view at (40, 100) on a canvas at (0, 80), sized 60x80, is sampled
        // at (70, 60).
        assertEquals(Color.RED, png.getPixel(at[0] - origin[0] + photoView.getWidth() / 2, at[1] - origin[1] + photoView.getHeight() / 2));

        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(Woman_Saree_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), preview.getStringExtra("path"));
        // The fallback is true, so a missing extra would fail here.
        assertFalse(preview.getBooleanExtra("from_my_creation", true));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFailedWriteSaysSoAndKeepsTheEditorOpen() throws Exception {
        // A plain file where the project folder should be, so the folder can't be made.
        File project = folder.getParentFile();
        // Makes sure the external storage root exists so that the plain file can be created in it.
        assertTrue(project.getParentFile().isDirectory() || project.getParentFile().mkdirs());
        // createNewFile returns false if something is already there, so this also proves the path
        // was free.
        assertTrue(project.createNewFile());
        Woman_Saree_Add_Background_Activity editor = startEditor();
        Dialog dialog = openNameDialog(editor);
        ((EditText) dialog.findViewById(R.id.edittext_for_save_name)).setText("lost");
        dialog.findViewById(R.id.ll_text_add_for_save_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // A failed write starts no preview and leaves the editor open.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void blankOrTakenNamesAreRefusedAndTheDialogStays() throws Exception {
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // An empty file, so its length shows later whether a save overwrote it.
        assertTrue(new File(folder, "taken.png").createNewFile());
        Woman_Saree_Add_Background_Activity editor = startEditor();
        Dialog dialog = openNameDialog(editor);
        EditText name = dialog.findViewById(R.id.edittext_for_save_name);

        // Spaces only count as an empty name.
        name.setText("   ");
        dialog.findViewById(R.id.ll_text_add_for_save_name).performClick();
        assertEquals("Image name can not be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("taken");
        dialog.findViewById(R.id.ll_text_add_for_save_name).performClick();
        // Only the start of the message is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image with this name already exist"));
        assertTrue(dialog.isShowing());

        // Runs anything the clicks posted, so a save that slipped through would show up below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // taken.png is still 0 bytes, so it was not overwritten.
        assertEquals(0, new File(folder, "taken.png").length());
        assertFalse(editor.isFinishing());

        // Close dismisses the dialog without saving.
        dialog.findViewById(R.id.img_close_dialog_for_save_name).performClick();
        assertFalse(dialog.isShowing());
        // Only taken.png is in the folder, so closing wrote nothing.
        assertEquals(1, folder.list().length);
    }

    @Test
    public void homeThenBackAskToDiscardAndYesGoesToTheStartScreen() throws Exception {
        Woman_Saree_Add_Background_Activity editor = startEditor();
        // The first back slides the open background panel away.
        editor.onBackPressed();
        // Advances the main looper's clock two seconds so the slide-away ends before the home
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The toolbar's home item opens the same discard dialog as back; No keeps the editor, and
        // Yes starts the start screen and finishes the editor.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Discard Changes", ((TextView) dialog.findViewById(R.id.txtapp)).getText().toString());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        Intent start = shadowOf(editor).getNextStartedActivity();
        assertEquals(Woman_Saree_AppFirstActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}

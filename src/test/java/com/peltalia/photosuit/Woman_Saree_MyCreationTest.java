/*
 * Tests the My Creations and My Work screens against PNGs written to external storage, and two
 * grid adapters directly. png() gives each file a fixed modification time, so the newest-first
 * order is predictable. Each test first calls Woman_Saree_ProviderRoots.forget(). The My Creations
 * tests click card buttons and read the intents and dialogs the screen produces. The adapter test
 * builds cells with a plain Activity and GridView as parent.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.peltalia.photosuit.activities.Woman_Saree_AppFirstActivity;
import com.peltalia.photosuit.activities.Woman_Saree_AssetsGrid;
import com.peltalia.photosuit.activities.Woman_Saree_ColortAdapter;
import com.peltalia.photosuit.activities.Woman_Saree_MyWorkActivity;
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

/** My Creations, My Work, and the two adapters no screen uses yet. */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_MyCreationTest {

    @Before
    public void clearFileProviderRoots() throws Exception {
        Woman_Saree_ProviderRoots.forget();
    }

    private static File png(String folder, String name, long modified) throws Exception {
        // mkdirs creates nested folders such as Photo_Suit/My_Creations. setLastModified takes
        // milliseconds since the epoch, so 2,000,000 is newer than 1,000,000.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Started as the start screen's "My creation" button starts it. */
    private static Woman_Saree_My_Creation_Activity startMyCreations() {
        // Uses an explicit intent with no extras, matching the start screen's button.
        Woman_Saree_My_Creation_Activity screen = Robolectric.buildActivity(Woman_Saree_My_Creation_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_My_Creation_Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void listsSavedCreationsNewestFirstAndOpensOneInPreview() throws Exception {
        File older = png("Photo_Suit/My_Creations", "older.png", 1_000_000L);
        File newer = png("Photo_Suit/My_Creations", "newer.png", 2_000_000L);
        Woman_Saree_My_Creation_Activity screen = startMyCreations();
        RecyclerView list = screen.findViewById(R.id.rv_my_creation);
        // Both files appear as cards, and the equal tops show two columns in one row.
        assertEquals(2, list.getChildCount());
        // Two cards on one row.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());

        // Sorted newest first, newer.png is child 0 and older.png is child 1, so clicking child 1
        // must open the older file in preview.
        list.getChildAt(1).findViewById(R.id.cv_my_creation).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(Woman_Saree_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), preview.getStringExtra("path"));
        assertTrue(preview.getBooleanExtra("from_my_creation", false));

        list.getChildAt(0).findViewById(R.id.iv_share_my_creation).performClick();
        // Share starts a wrapper intent whose EXTRA_INTENT holds the send intent. Its stream must
        // be a URI under the app's provider authority, ending in the file name.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.peltalia.photosuit.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + newer.getName()));
    }

    @Test
    public void deletingAfterConfirmationRemovesTheCardAndTheLastOneHidesTheList() throws Exception {
        File first = png("Photo_Suit/My_Creations", "first.png", 2_000_000L);
        File second = png("Photo_Suit/My_Creations", "second.png", 1_000_000L);
        Woman_Saree_My_Creation_Activity screen = startMyCreations();
        RecyclerView list = screen.findViewById(R.id.rv_my_creation);

        // The first attempt is cancelled with btn_no, so the file must remain. first.png
        // (2,000,000) is newer, so it is child 0.
        list.getChildAt(0).findViewById(R.id.iv_delete_my_creation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertTrue(first.exists());

        list.getChildAt(0).findViewById(R.id.iv_delete_my_creation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(1, list.getChildCount());
        // With one card left the list stays visible. Deleting the last card must set it to GONE.
        assertEquals(View.VISIBLE, list.getVisibility());

        list.getChildAt(0).findViewById(R.id.iv_delete_my_creation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(second.exists());
        assertEquals(View.GONE, list.getVisibility());

        // Back from My Creations starts the start screen and finishes this one.
        screen.onBackPressed();
        assertEquals(Woman_Saree_AppFirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void myWorkListsTheFaceSuitFolderAndOpensAFileInPreview() throws Exception {
        png("Face_Suit", "a.png", 1_000_000L);
        png("Face_Suit", "b.png", 2_000_000L);
        // My Work is built without an intent and lists the Face_Suit folder. A cell image height
        // above zero shows that the cells were laid out.
        Woman_Saree_MyWorkActivity screen = Robolectric.buildActivity(Woman_Saree_MyWorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.findViewById(R.id.GridViewImage);
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(0).findViewById(R.id.imageViewCategory).getHeight() > 0);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(Woman_Saree_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("path");
        // Either file is accepted, so the test does not depend on the grid's order.
        assertTrue(path.endsWith("/Face_Suit/a.png") || path.endsWith("/Face_Suit/b.png"));
        assertTrue(new File(path).exists());
        assertTrue(preview.getBooleanExtra("from_my_creation", false));
    }

    @Test
    public void fontAndColourAdaptersShowTheirItemsFromTheirOwnLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridView parent = new GridView(activity);

        // The font adapter loads the asset font into the sample text "Abc". Passing the cell back
        // as convertView must return the same view.
        Woman_Saree_AssetsGrid fonts = new Woman_Saree_AssetsGrid(activity, new String[]{"fonts/DejaVuSans.ttf"});
        View cell = fonts.getView(0, null, parent);
        TextView sample = cell.findViewById(R.id.grid_text);
        assertNotEquals(Typeface.DEFAULT, sample.getTypeface());
        assertEquals("Abc", sample.getText().toString());
        assertSame(cell, fonts.getView(0, cell, parent));

        // The colour adapter parses hex strings, so position 1 ("#00FF00") must have a green
        // background.
        Woman_Saree_ColortAdapter colours = new Woman_Saree_ColortAdapter(activity, new String[]{"#FF0000", "#00FF00"});
        View swatch = colours.getView(1, null, parent).findViewById(R.id.grid_image);
        assertEquals(Color.GREEN, ((ColorDrawable) swatch.getBackground()).getColor());
    }
}

/*
 * Drives the photo editor activity as a user would, using clicks and touch events, and checks what
 * the sticker view actually paints by drawing it into a bitmap and reading pixels. The setup
 * method writes an 80 by 100 grey PNG to the cache, launches the editor with that file's URI, its
 * size and a suit asset path, and then idles the main looper. The touch helpers build on each
 * other: touch sends one event, drag sends down, two moves and up, and tap is a drag to the same
 * point. The at helper maps a point of a sticker's own bounds through its matrix, so taps and
 * pixel probes follow the sticker wherever it sits. The shown helper finds the dialog fragment
 * that is currently up, and each sheet or text-editor step uses it after a click.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.peltalia.photosuit.activities.Woman_Saree_Add_Background_Activity;
import com.peltalia.photosuit.activities.Woman_Saree_FingerView;
import com.peltalia.photosuit.activities.Woman_Saree_HomeActivity;
import com.peltalia.photosuit.activities.Woman_Saree_StickerGridActivity;
import com.peltalia.photosuit.fragments.Woman_Saree_BottomSheetFragment;
import com.phonenix.sticker.ImageSticker;
import com.phonenix.sticker.Sticker;
import com.phonenix.sticker.StickerView;
import com.phonenix.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

/** The editor's sticker tab, text tab and the sticker grid's pick, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_StickersTest {
    /**
     * These are the exact ARGB values the pixel checks expect from the two jewellery stickers and
     * the first grid sticker; the checks use assertEquals, so any change to those images' colours
     * breaks them.
     */
    private static final int JEWELLERY_1 = 0xFFE53935;
    private static final int JEWELLERY_2 = 0xFF8E24AA;
    private static final int STICKERS_1 = 0xFFEC407A;

    /**
     * Each test gets these fresh from startEditor; eventTime holds the time of the last touch
     * event sent.
     */
    private Woman_Saree_Add_Background_Activity editor;
    private StickerView stickerView;
    private long eventTime;

    @Before
    public void startEditor() throws Exception {
        // The permissions are granted before the activity is built, because setup() runs create,
        // start and resume in one go and any permission check made there must already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The home screen hands over a photo file, its size and the suit's asset path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The size matches the width and height extras passed below, and the opaque grey gives a
        // known background.
        Bitmap bitmap = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG at quality 100 is lossless, so the file decodes back to the same pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_Add_Background_Activity.class)
                .putExtra("bitmap", Uri.fromFile(photo).toString())
                .putExtra("width", 80).putExtra("height", 100)
                .putExtra("suit_name", "suits/suit1.png");
        // setup() creates, starts, resumes and shows the activity, so its views are laid out
        // before findViewById is called.
        editor = Robolectric.buildActivity(Woman_Saree_Add_Background_Activity.class, intent).setup().get();
        stickerView = editor.findViewById(R.id.sticker_view);
        idleFor(2000); // past the tabs' 1500 ms double-click guard
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due in
     * that span, so delayed posts and time guards move on without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(View view, int action, float x, float y) {
        // Each event uses the current uptime as both its down time and its event time, so events
        // sent after an idleFor carry later times.
        eventTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(eventTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Dispatch runs synchronously, so the event has been handled and can go back to the pool
        // here.
        event.recycle();
    }

    /**
     * The midpoint move makes code that tracks ACTION_MOVE see two steps. For example, a drag from
     * (100, 100) to (115, 125) passes through (107.5, 112.5). The 10 ms idle afterwards lets any
     * posted work run.
     */
    private void drag(View view, float[] from, float[] to) {
        touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(view, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
        touch(view, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(view, MotionEvent.ACTION_UP, to[0], to[1]);
        idleFor(10);
    }

    /**
     * A tap is a zero-length drag: down, two moves on the same spot, then up.
     */
    private void tap(View view, float[] at) {
        drag(view, at, at);
    }

    /** Where a point of the sticker's own bounds is on the sticker view. */
    private static float[] at(Sticker sticker, float x, float y) {
        // The array is mapped in place. For a matrix that only translates by (tx, ty), the point
        // (0, 0) comes back as (tx, ty).
        float[] point = {x, y};
        sticker.getMatrix().mapPoints(point);
        return point;
    }

    private static int pixel(View view, float[] at) {
        // The view is drawn into a fresh bitmap of its own size, so the result shows only what
        // this view paints. Coordinates are rounded to the nearest pixel, and a point outside the
        // view makes getPixel throw.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(Math.round(at[0]), Math.round(at[1]));
    }

    /**
     * Only exact ARGB matches count, so anti-aliased edge pixels are missed; that is why callers
     * compare the count with a threshold rather than an exact number.
     */
    private static int count(View view, int color) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int found = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) {
                    found++;
                }
            }
        }
        return found;
    }

    /** The centre of the pixels of one colour, for a handle whose place the test cannot compute. */
    private static float[] centreOf(View view, int color) {
        // The method averages the coordinates of every matching pixel. For example, matches at
        // (10, 4) and (12, 6) give (11, 5).
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float sumX = 0, sumY = 0;
        int found = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) {
                    sumX += x;
                    sumY += y;
                    found++;
                }
            }
        }
        // If no pixel matches, the test fails here instead of dividing by zero.
        assertTrue(found > 0);
        return new float[]{sumX / found, sumY / found};
    }

    /**
     * The method searches only the editor's top-level fragments and returns the first one of the
     * given type whose dialog is showing, or null if there is none. The cast means the type must
     * be a dialog fragment class.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private Woman_Saree_BottomSheetFragment openStickerSheet() {
        // The 100 ms idle lets the fragment transaction run and the dialog appear before it is
        // looked up.
        editor.findViewById(R.id.ll_stickers).performClick();
        idleFor(100);
        return shown(Woman_Saree_BottomSheetFragment.class);
    }

    /** Picks one sticker of a category's page of the sheet. */
    private void pickSticker(Woman_Saree_BottomSheetFragment sheet, int tab, int item) {
        ((TabLayout) sheet.getView().findViewById(R.id.bottom_tab_layout)).getTabAt(tab).select();
        // The second of idling lets the pager settle on the selected tab's page and create that
        // page's fragment before the lookup.
        idleFor(1000);
        // Pages are matched by their "position_inside" argument rather than by their order in the
        // child fragment manager. The get() call throws if that tab's page does not exist.
        RecyclerView page = sheet.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("position_inside") == tab).findFirst().get()
                .getView().findViewById(R.id.rv_sticker_images);
        // getChildAt counts only rows that are laid out, so the item must be on screen in that
        // page.
        page.getChildAt(item).findViewById(R.id.thumbnail_image).performClick();
        idleFor(100);
    }

    @Test
    public void stickerTabPutsEachPickedStickerInTheMiddleOfTheCanvasAndTheDeleteHandleRemovesIt() {
        Woman_Saree_BottomSheetFragment sheet = openStickerSheet();
        View sheetView = sheet.getView();
        ViewPagerBottomSheetBehavior<?> behavior = (ViewPagerBottomSheetBehavior<?>)
                ((CoordinatorLayout.LayoutParams) ((View) sheetView.getParent()).getLayoutParams()).getBehavior();
        // The behaviour is read from the layout params of the view that holds the sheet inside the
        // coordinator; its peek height is half the display height.
        assertEquals(editor.getResources().getDisplayMetrics().heightPixels / 2, behavior.getPeekHeight());
        TabLayout tabs = sheetView.findViewById(R.id.bottom_tab_layout);
        assertEquals(6, tabs.getTabCount());
        assertEquals("Jewellery", tabs.getTabAt(1).getText().toString());

        // Second category, first sticker.
        pickSticker(sheet, 1, 0);
        // Selecting tab 1 also moved the pager to page 1, and picking a sticker closed the sheet.
        assertEquals(1, ((ViewPager) sheetView.findViewById(R.id.bottom_view_pager)).getCurrentItem());
        assertNull(shown(Woman_Saree_BottomSheetFragment.class));
        Sticker first = stickerView.getCurrentSticker();
        assertTrue(first instanceof ImageSticker);
        // Placeholder: a square with a hole centred a quarter in from its left edge.
        int side = (int) (editor.getResources().getDisplayMetrics().widthPixels
                - editor.getResources().getDrawable(R.drawable.close_sticker_view).getIntrinsicWidth());
        assertEquals(JEWELLERY_1, pixel(stickerView, at(first, side * 0.75f, side / 2f)));
        // A value of 0 means fully transparent, so the sticker view paints nothing there.
        assertEquals(0, pixel(stickerView, at(first, side * 0.25f, side / 2f)));

        // A second pick, made once the editor has measured the photo, lands in the middle too.
        idleFor(2000);
        pickSticker(openStickerSheet(), 1, 1);
        Sticker second = stickerView.getCurrentSticker();
        assertNotSame(first, second);
        // The centre of the sticker's own square maps to the centre of the view, within 1 px.
        float[] middle = at(second, side / 2f, side / 2f);
        assertEquals(stickerView.getWidth() / 2f, middle[0], 1);
        assertEquals(stickerView.getHeight() / 2f, middle[1], 1);
        // The point is kept in view coordinates so the same spot can be probed again after this
        // sticker is removed.
        float[] right = at(second, side * 0.75f, side / 2f);
        assertEquals(JEWELLERY_2, pixel(stickerView, right));

        // The delete handle (top left) removes it, and the first shows again.
        tap(stickerView, at(second, 0, 0));
        // After the removal nothing is selected, while the first sticker stays drawn beneath.
        assertNull(stickerView.getCurrentSticker());
        assertEquals(JEWELLERY_1, pixel(stickerView, right));
    }

    /**
     * The lookup takes whichever dialog fragment is showing. setText replaces any text already
     * there, so it also overwrites a sticker's old text when the editor is reopened.
     */
    private EditText typeInEditor(String text) {
        DialogFragment dialog = shown(DialogFragment.class);
        EditText edit = dialog.getView().findViewById(R.id.add_text_edit_text);
        edit.setText(text);
        return edit;
    }

    /**
     * The idle after the click lets the dialog close and the sticker change run before the next
     * check.
     */
    private void done() {
        shown(DialogFragment.class).getView().findViewById(R.id.add_text_done_tv).performClick();
        idleFor(100);
    }

    @Test
    public void textTabMakesAVisibleTextStickerInTheFontAndAnEditInANewColourReplacesItInPlace() {
        editor.findViewById(R.id.ll_add_text).performClick();
        idleFor(100);
        View dialog = shown(DialogFragment.class).getView();
        EditText edit = typeInEditor("Hi");
        RecyclerView fonts = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        assertEquals(3, fonts.getAdapter().getItemCount()); // once each, though the editor resumed
        // The second font is picked, and the later checks compare against fontttf_arr.get(1) by
        // identity.
        fonts.getChildAt(1).findViewById(R.id.tv_font).performClick();
        // The colour bar is not touched: the new text still shows, in the bar's first colour.
        assertEquals(0xFF, Color.alpha(edit.getCurrentTextColor()));
        done();

        assertNull(shown(DialogFragment.class));
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("Hi", sticker.getText());
        assertEquals(0xFF, Color.alpha(sticker.getTextColor()));
        // assertSame requires the very Typeface instance from the editor's list, not just an equal
        // one.
        assertSame(editor.fontttf_arr.get(1), sticker.getTypeface());
        // More than 20 pixels in the exact text colour show that the text is really drawn, not
        // just stored.
        assertTrue(count(stickerView, sticker.getTextColor()) > 20);

        // Moved, then a double tap opens the editor on it; a new colour and done replace it where it is.
        float[] middle = at(sticker, 10, 20);
        // The drag starts inside the sticker, so it moves the sticker by (15, 25) rather than
        // acting on the canvas.
        drag(stickerView, middle, new float[]{middle[0] + 15, middle[1] + 25});
        // A copy is taken because getMatrix returns the sticker's live matrix; the copy is
        // compared later with the matrix of the replacement sticker.
        Matrix moved = new Matrix(sticker.getMatrix());
        // The point is recomputed after the move so that the double tap lands on the sticker's new
        // place.
        float[] inside = at(sticker, 10, 20);
        tap(stickerView, inside);
        tap(stickerView, inside);
        idleFor(100);
        edit = typeInEditor("Hello");
        // The reopened editor starts with the sticker's own colour and font.
        assertEquals(sticker.getTextColor(), edit.getCurrentTextColor());
        assertSame(editor.fontttf_arr.get(1), edit.getTypeface());
        View slider = shown(DialogFragment.class).getView().findViewById(R.id.colorSlider);
        // A down and up at 30% of the slider's width, halfway up its height, picks a colour
        // different from the current one.
        touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.3f, slider.getHeight() / 2f);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() * 0.3f, slider.getHeight() / 2f);
        int colour = edit.getCurrentTextColor();
        assertNotEquals(sticker.getTextColor(), colour);
        done();
        TextSticker replaced = (TextSticker) stickerView.getCurrentSticker();
        // A new sticker object takes the old one's place, carrying over its matrix and font along
        // with the new text and colour.
        assertNotEquals(sticker, replaced);
        assertEquals("Hello", replaced.getText());
        assertEquals(moved, replaced.getMatrix());
        assertEquals(colour, replaced.getTextColor());
        assertSame(editor.fontttf_arr.get(1), replaced.getTypeface());
        assertTrue(count(stickerView, colour) > 20);

        // The edit handle (top right) opens it too; empty text is refused and the editor stays.
        tap(stickerView, centreOf(stickerView, 0xFFF57C00)); // the orange ic_edit placeholder
        idleFor(100);
        typeInEditor("");
        done();
        // The empty text only raises a toast: the dialog stays open and the current sticker is
        // unchanged.
        assertEquals("Edit text value is empty", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(DialogFragment.class));
        assertSame(replaced, stickerView.getCurrentSticker());
    }

    @Test
    public void tabGuardsAndTheEditorOnlyForTextStickers() {
        editor.findViewById(R.id.ll_add_text).performClick();
        idleFor(100);
        // The ll_add_text click started the tab guard, so the sticker tab click made 200 ms after
        // it falls inside the 1500 ms window.
        shown(DialogFragment.class).getView().findViewById(R.id.close_text_selection_dialog).performClick();
        idleFor(100);
        // A second tab tap within 1500 ms is dropped: no sheet opens.
        editor.findViewById(R.id.ll_stickers).performClick();
        idleFor(100);
        // The bottom sheet is itself a dialog fragment, so this null also shows that no sheet
        // opened.
        assertNull(shown(DialogFragment.class));

        // A double tap on an image sticker opens no text editor.
        idleFor(2000);
        pickSticker(openStickerSheet(), 0, 0);
        Sticker sticker = stickerView.getCurrentSticker();
        // The point (200, 150) of its own bounds lies inside this sticker, so both taps hit it.
        float[] inside = at(sticker, 200, 150);
        tap(stickerView, inside);
        tap(stickerView, inside);
        assertNull(shown(DialogFragment.class));
    }

    @Test
    public void stickerGridPickComesBackAsAFingerViewOnTheCanvas() {
        // viewsList is static and shared across tests, so it is cleared first to keep the size
        // check below exact.
        Woman_Saree_HomeActivity.viewsList.clear();
        Intent grid = new Intent(editor, Woman_Saree_StickerGridActivity.class);
        // Robolectric records the start instead of running it; the recorded intent is used to
        // build the grid activity by hand.
        editor.startActivityForResult(grid, 501);
        Intent started = shadowOf(editor).getNextStartedActivity();
        Activity gridActivity = Robolectric.buildActivity(Woman_Saree_StickerGridActivity.class, started).setup().get();
        idleFor(100);
        GridView gridView = gridActivity.findViewById(R.id.sticker_gridView);
        assertEquals(2, gridView.getAdapter().getCount());
        // This runs the grid's item-click listener for position 0; the assertions do not use the
        // id argument.
        gridView.performItemClick(gridView.getChildAt(0), 0, 0);
        assertTrue(gridActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gridActivity).getResultCode());

        // receiveResult hands the grid's result intent to the editor, matched to the intent that
        // started the grid.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(gridActivity).getResultIntent());
        idleFor(100);
        RelativeLayout canvas = editor.findViewById(R.id.rl_main);
        // The newest child of rl_main should be the view added for the pick, and it must also be
        // the single entry in viewsList at index 0.
        View last = canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(last instanceof Woman_Saree_FingerView);
        assertEquals(1, Woman_Saree_HomeActivity.viewsList.size());
        assertSame(last, Woman_Saree_HomeActivity.viewsList.get(0));
        assertEquals(0, Woman_Saree_HomeActivity.selectedPos);
        // The probe sits 5 px right of the view's centre.
        assertEquals(STICKERS_1, pixel(last, new float[]{last.getWidth() / 2f + 5, last.getHeight() / 2f}));
    }
}

/*
 * Checks the home screen that shows the cut-out photo inside a suit picture. Setup draws a red
 * oval cut-out into the static Woman_Saree_Constant.bitmap before building the activity, because
 * the screen reads that field while it is being set up. The tests then sample the drawn frame,
 * click suit list items, run the erase screen round trip through start-for-result, and follow Next
 * to the editor intent. The static field is shared state: the erase round trip may replace it, and
 * each test's setup assigns it again.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peltalia.photosuit.activities.Woman_Saree_Add_Background_Activity;
import com.peltalia.photosuit.activities.Woman_Saree_ErasePhotoActivity;
import com.peltalia.photosuit.activities.Woman_Saree_HomeActivity;
import com.peltalia.photosuit.photo.cutshape.Woman_Saree_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;

/**
 * The home screen as the start screen opens it after a crop: the cut-out (a red oval on
 * transparent, as the crop screen leaves it) in Woman_Saree_Constant.bitmap, then a plain intent.
 */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_HomeTest {
    /**
     * Colours the tests expect at 80% of the frame height when the first and the second suit are
     * shown. They are used only in pixel comparisons.
     */
    private static final int SUIT1 = Color.parseColor("#8E1B4F"), SUIT2 = Color.parseColor("#1B8E4F");
    private Bitmap cutout;
    private Woman_Saree_HomeActivity home;
    private ImageView photo;
    private RecyclerView suits;

    @Before
    public void start() {
        // The oval leaves the corners of the 100x120 bitmap transparent and its centre red. The
        // Next test checks both: pixel (50,60) is red and pixel (0,0) has alpha 0.
        cutout = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(cutout).drawOval(0, 0, 100, 120, red);
        // This must be assigned before buildActivity, because setup() creates and lays out the
        // screen in the same call.
        Woman_Saree_Constant.bitmap = cutout;
        home = Robolectric.buildActivity(Woman_Saree_HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Woman_Saree_HomeActivity.class)).setup().get();
        // Drains posted main-thread work so the views have sizes and the RecyclerView has bound
        // its holders before any lookups.
        shadowOf(Looper.getMainLooper()).idle();
        photo = home.findViewById(R.id.iv_only_bitmap);
        suits = home.findViewById(R.id.rv_for_suits);
    }

    /** The photo and the suit over it as drawn on screen, sampled at a fraction of the frame. */
    private int shown(float fx, float fy) {
        // Draws the photo's parent rather than the photo alone, so both the suit overlay and the
        // photo appear. Fractions keep the sample size-independent; for example, fx 0.5 on a 320
        // px wide frame samples x 160.
        View frame = (View) photo.getParent();
        Bitmap shot = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shot));
        return shot.getPixel((int) (fx * shot.getWidth()), (int) (fy * shot.getHeight()));
    }

    private View item(int position, int id) {
        // findViewHolderForAdapterPosition returns only holders that are laid out, so this works
        // only for items currently bound on screen.
        return suits.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsThePhotoInTheSuitsOpeningAndPickingASuitChangesIt() {
        // The face opening's centre lies at 70/300 of the suit height, so the red cut-out shows
        // there. Lower down, at 0.8, the suit colour shows.
        assertEquals(3, suits.getAdapter().getItemCount());
        // The suit pictures are 200x300 with the face opening centred at (100,70).
        assertEquals(Color.RED, shown(0.5f, 70 / 300f));
        assertEquals(SUIT1, shown(0.5f, 0.8f));
        assertEquals(View.VISIBLE, item(0, R.id.img_lock).getVisibility());

        // Clicking item 1 moves the markers. Item 1 then shows both its lock and its selected
        // image, and item 0's lock becomes INVISIBLE.
        item(1, R.id.fl_sub).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SUIT2, shown(0.5f, 0.8f));
        assertEquals(Color.RED, shown(0.5f, 70 / 300f));
        assertEquals(View.VISIBLE, item(1, R.id.img_lock).getVisibility());
        assertEquals(View.VISIBLE, item(1, R.id.img_when_selected).getVisibility());
        assertEquals(View.INVISIBLE, item(0, R.id.img_lock).getVisibility());
    }

    @Test
    public void eraseScreenOpensOnTheCutOutAndOnlyNextChangesThePhoto() {
        // Runs the round trip twice on the same home screen, first leaving the erase screen with
        // Back and then with Next. The second pass therefore starts from whatever the first pass
        // left in the static bitmap.
        for (boolean next : new boolean[]{false, true}) {
            home.findViewById(R.id.btn_erase).performClick();
            // The erase screen must be started for result. The shadow records that intent, so the
            // test can build the activity from it and hand its result back.
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(Woman_Saree_ErasePhotoActivity.class.getName(), started.intent.getComponent().getClassName());
            Bitmap before = Woman_Saree_Constant.bitmap;
            Activity erase = Robolectric.buildActivity(Woman_Saree_ErasePhotoActivity.class, started.intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            erase.findViewById(next ? R.id.btnNext : R.id.btnBack).performClick();
            // receiveResult delivers the erase screen's result code and data to the home screen,
            // as the system would after the erase screen finishes.
            shadowOf(home).receiveResult(started.intent, shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());

            Bitmap showing = ((BitmapDrawable) photo.getDrawable()).getBitmap();
            // After Next, the static field holds a new bitmap and the photo view shows that same
            // instance. After Back, both the field and the view still hold the original cut-out
            // object.
            if (next) {
                assertNotSame(before, Woman_Saree_Constant.bitmap);
                assertSame(Woman_Saree_Constant.bitmap, showing);
            } else {
                assertSame(cutout, Woman_Saree_Constant.bitmap);
                assertSame(cutout, showing);
            }
        }
    }

    @Test
    public void nextOpensTheEditorWithThePhotoFileItsSizeAndTheSuit() throws Exception {
        // Selects the third suit (position 2), which the editor intent must name as
        // suits/suit3.png.
        item(2, R.id.fl_sub).performClick();
        home.findViewById(R.id.btn_next).performClick();

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(Woman_Saree_Add_Background_Activity.class.getName(), editor.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The editor reads the photo back as MediaStore.Images.Media.getBitmap does: the URI's
        // stream, decoded.
        Bitmap sent = BitmapFactory.decodeStream(home.getContentResolver().openInputStream(Uri.parse(editor.getStringExtra("bitmap"))));
        assertEquals(100, sent.getWidth());
        assertEquals(Color.RED, sent.getPixel(50, 60));
        assertEquals(0, Color.alpha(sent.getPixel(0, 0)));
        // A width above zero proves layout ran, so the width and height comparisons are not
        // trivially 0 == 0.
        assertTrue(photo.getWidth() > 0);
        assertEquals(photo.getWidth(), editor.getIntExtra("width", 0));
        assertEquals(photo.getHeight(), editor.getIntExtra("height", 0));
        assertEquals("suits/suit3.png", editor.getStringExtra("suit_name"));
        // The suit name is an asset path. Opening and decoding it gives a 200 px wide picture.
        InputStream suit = home.getAssets().open(editor.getStringExtra("suit_name"));
        assertEquals(200, BitmapFactory.decodeStream(suit).getWidth());
    }
}

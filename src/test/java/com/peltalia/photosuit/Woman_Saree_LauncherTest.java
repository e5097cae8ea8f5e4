/*
 * Resolves the app's entry point as a home screen would: it queries MAIN/LAUNCHER activities in
 * the app's own package and requires exactly one. It builds that activity, checks that the camera,
 * gallery and My Creations buttons are shown, then renders the window's decor view to
 * target/launcher.png, a path relative to the working directory.
 */
package com.peltalia.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Starts the app as the launcher does and writes its first screen to target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
public class Woman_Saree_LauncherTest {

    @Test
    public void launcherActivityStartsAndShowsTheStartScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());

        // The class name comes from the manifest resolution. asSubclass throws at once if it is
        // not an Activity.
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        View camera = activity.findViewById(R.id.iv_start);
        assertTrue(camera.isShown());
        assertTrue(activity.findViewById(R.id.iv_open_gallery).isShown());
        assertTrue(activity.findViewById(R.id.iv_myCreation).isShown());

        // Drawing the decor view captures the whole window. Its size comes from the layout pass in
        // setup().
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows that compress actually wrote the PNG.
        assertTrue(png.length() > 0);
    }
}

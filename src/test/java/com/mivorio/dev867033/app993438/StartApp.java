/*
 * Starts the launcher activity in Robolectric, waits on Screens' helpers until the grid's
 * thumbnails have loaded, and then renders the whole window into a PNG.
 */
package com.mivorio.dev867033.app993438;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, run only by its start command: Robolectric plays Android. Opens the
 * activity that the manifest names MAIN/LAUNCHER, lets its thumbnails load and writes what the
 * screen shows to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component by reflection, so the test hardcodes
        // no activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and makes the activity visible, so the decor view has
        // its real size before drawing.
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();

        ViewGroup grid = screen.findViewById(R.id.recycler);
        Screens.waitFor(() -> Screens.thumbnailsLoaded(grid));

        // NATIVE graphics mode is what makes draw() produce real pixels in this bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Relative to the working directory, and the target folder must already exist, or
        // FileOutputStream throws.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app's first screen is drawn in " + file);
    }
}

/*
 * Helpers that the app's Robolectric tests call to drive screens as a user would and to check what
 * the app started, copied or toasted. waitFor pumps the main looper so background work can finish.
 * longPressAndChoose drives the context menus. chosenIntent unwraps the chooser that assertShares,
 * assertWallpaperChooser and the permission helper read. All of them rely on Robolectric's shared
 * shadow state (latest dialog, toast count, queue of started activities), so the order of calls
 * matters: each chosenIntent call consumes one started activity.
 */
package com.mivorio.dev867033.app993438;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests do as a user does: wait for the screen, long-press, read what was started. */
final class Screens {
    /**
     * Asset folder of the photos, relative to the assets root. asset() opens PHOTOS plus the photo
     * name, and assertShares expects the same path after the provider authority.
     */
    static final String PHOTOS = "Gallery206160/gallery_993438_867033_206160/";

    /**
     * Only static helpers, so no instances.
     */
    private Screens() {}

    /** Runs the main thread until the condition holds, giving background decoding time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 passes of 20 ms sleeps, about 5 seconds, before giving up. The sleep lets
        // background threads progress, and idle() then runs what they posted to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition that turned true on the last pass still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** True once every cell of the index's grid shows its thumbnail. */
    static boolean thumbnailsLoaded(ViewGroup grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Assumes every cell holds an ImageView with id thumbnail; a cell without one throws
            // instead of returning false.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so waitFor keeps waiting rather than passing before
        // any cell is laid out.
        return grid.getChildCount() > 0;
    }

    /** Long-presses the view and chooses the context menu entry with the given title. */
    static void longPressAndChoose(View view, int titleResId) {
        // A long click that is not handled means no menu opened.
        assertTrue(view.performLongClick());
        // Relies on the context menu appearing as the latest framework AlertDialog that
        // Robolectric recorded.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by displayed title against the string resource resolved in the view's
            // context.
            if (((MenuItem) items.getItem(i)).getTitle().toString().equals(view.getContext().getString(titleResId))) {
                shadowOf(menu).clickOnItem(i);
                // Runs what the click posted to the main thread before the caller inspects
                // results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu entry " + view.getContext().getString(titleResId));
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosenIntent(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next start, not this one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void assertShares(Activity activity, String photo) {
        Intent send = chosenIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // For a photo "a.jpg" the expected stream is the provider's content URI followed by
        // Gallery206160/gallery_993438_867033_206160/a.jpg.
        assertEquals(Uri.parse("content://com.mivorio.dev867033.app993438.provider.FileAssetProvider/" + PHOTOS + photo),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The copy in the Pictures folder holds the photo, and the chooser offers its MediaStore row. */
    static void assertWallpaperChooser(Activity activity, String photo, String copyName) throws IOException {
        // The copy sits in a fixed subfolder of the public Pictures directory under the given
        // name.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Alan Walker Wallpaper/" + copyName);
        // ISO-8859-1 maps each byte to exactly one char, so equal strings mean equal bytes; the
        // photo name serves as the failure message.
        assertEquals(photo, new String(read(asset(photo)), "ISO-8859-1"), new String(read(new FileInputStream(copy)), "ISO-8859-1"));
        Intent attach = chosenIntent(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attached data must be a row under the external images content URI, that is, its
        // prefix followed by a slash.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /** Without storage permission: the rationale's OK asks for it; a denial sets nothing, a grant does. */
    static void assertWallpaperWaitsForPermission(Activity activity, Runnable setAsWallpaper, String photo) throws IOException {
        // Makes the activity show its rationale dialog instead of requesting at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaper.run();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2; the results below are sent back with the same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops anything started so far, so the denial check sees only what the result itself
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        String[] storage = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(2, storage, new int[] { PackageManager.PERMISSION_GRANTED });
        // After the grant the copy must be named wallpaper.jpg.
        assertWallpaperChooser(activity, photo, "wallpaper.jpg");
    }

    /** No app takes the chooser: the wallpaper is set directly, or a device that forbids it says so. */
    static void assertWallpaperFallback(Activity activity, Runnable setAsWallpaper) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws as on a
        // device, which sends the app down its direct-set path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        setAsWallpaper.run();
        // The direct path must leave a system wallpaper bitmap.
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The change broadcast gets a toast for our own request only.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two broadcasts must still yield exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Forbidding wallpaper changes turns the next attempt into the not-allowed toast.
        shadowOf(wallpaperManager).setIsSetWallpaperAllowed(false);
        setAsWallpaper.run();
        assertEquals(activity.getString(R.string.wallpaper_not_allowed), ShadowToast.getTextOfLatestToast());
    }

    static InputStream asset(String photo) throws IOException {
        // The caller owns the stream; read() closes it.
        return RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + photo);
    }

    /**
     * Reads 8 KB chunks until read returns -1, then closes the stream.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}

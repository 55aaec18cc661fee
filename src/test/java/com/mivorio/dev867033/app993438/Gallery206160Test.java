/*
 * Robolectric tests of the photo index: its toolbar and full grid, thumbnail loading, and the tag
 * check on recycled cells. They also cover opening the viewer on a tap and the long-press menu for
 * sharing and setting a wallpaper. A fresh index and its grid are built before every test, and the
 * share and wallpaper checks use helpers from Screens.
 */
package com.mivorio.dev867033.app993438;

import static com.mivorio.dev867033.app993438.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo index, the launcher. */
@RunWith(RobolectricTestRunner.class)
public class Gallery206160Test {
    private Gallery206160 index;
    private RecyclerView grid;

    @Before
    public void start() {
        index = Robolectric.buildActivity(Gallery206160.class).setup().get();
        // The grid is looked up by R.id.recycler, so the layout must keep that id.
        grid = index.findViewById(R.id.recycler);
    }

    @Test
    public void showsTitledGridOfAllPhotosWithoutUp() {
        assertEquals(index.getString(R.string.Gallery206160_activity_title), index.getSupportActionBar().getTitle());
        // The index is the top screen, so the DISPLAY_HOME_AS_UP bit must be clear.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Every photo in the array must have a laid-out cell, so the test relies on all of them
        // fitting on the test screen.
        assertEquals(index.getResources().getStringArray(R.array.Gallery206160_photo_files).length, grid.getChildCount());
        assertTrue(grid instanceof DetachingRecyclerView);
        assertNotNull(index.findViewById(R.id.contentAdLayout));
    }

    @Test
    public void thumbnailsLoadAndARecycledCellKeepsItsPhoto() throws Exception {
        waitFor(() -> thumbnailsLoaded(grid));
        // A new index gets the cached thumbnails at once.
        RecyclerView again = Robolectric.buildActivity(Gallery206160.class).setup().get().findViewById(R.id.recycler);
        // There is no waiting here: a second index must find every thumbnail already in the
        // loader's cache.
        assertTrue(thumbnailsLoaded(again));

        // The cell now wants another photo when the first one's decoding ends: it keeps its own.
        ImageView cell = grid.getChildAt(0).findViewById(R.id.thumbnail);
        BitmapDrawable shown = (BitmapDrawable) cell.getDrawable();
        cell.setTag(PHOTOS + "green_tall.jpg");
        // A late callback for red_wide.jpg arrives while the cell's tag names green_tall.jpg, so
        // it must be ignored.
        new ImageLoadCallback(cell, PHOTOS + "red_wide.jpg").onImageLoaded(new BitmapDrawable(index.getResources(), shown.getBitmap()));
        // assertSame checks that the very same drawable object is still shown.
        assertSame(shown, cell.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery206160_Content.class.getName(), started.getComponent().getClassName());
        // The viewer receives the tapped position in the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhoto() {
        longPressAndChoose(grid.getChildAt(1), R.string.photo_context_menu_share);
        // Cells follow the order of the photo array: cell 0 is red_wide.jpg, cell 1 green_tall.jpg
        // and cell 3 orange_wide.jpg.
        assertShares(index, "green_tall.jpg");
    }

    @Test
    public void longPressSetsWallpaperThroughACopyInPictures() throws Exception {
        // The storage permission is granted first so that the copy can be written without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        longPressAndChoose(grid.getChildAt(3), R.string.photo_context_menu_wallpaper);
        assertWallpaperChooser(index, "orange_wide.jpg", "wallpaper.jpg");
        longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
        // The second copy is named wallpaper1.jpg instead of replacing wallpaper.jpg.
        assertWallpaperChooser(index, "red_wide.jpg", "wallpaper1.jpg");
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() throws Exception {
        // Unlike the test above, this one grants no permission before choosing the wallpaper item.
        assertWallpaperWaitsForPermission(index, () -> longPressAndChoose(grid.getChildAt(3), R.string.photo_context_menu_wallpaper), "orange_wide.jpg");
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectly() {
        assertWallpaperFallback(index, () -> longPressAndChoose(grid.getChildAt(2), R.string.photo_context_menu_wallpaper));
    }
}

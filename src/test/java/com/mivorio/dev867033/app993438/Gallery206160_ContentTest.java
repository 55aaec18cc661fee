/*
 * Robolectric tests of the photo viewer: the start page and its layout, and caption toggling
 * across pages and recreation. They also cover sharing and wallpaper from the toolbar, menu and
 * long press, and Up back to the index. Each test opens the viewer with an index_position extra
 * and keeps the controller, so it can recreate the activity. Pages are reached through the pager
 * adapter's fragment cache rather than through the view tree.
 */
package com.mivorio.dev867033.app993438;

import static com.mivorio.dev867033.app993438.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class Gallery206160_ContentTest {
    /**
     * Kept as a field so that a test can recreate the same activity.
     */
    private ActivityController<Gallery206160_Content> controller;

    private Gallery206160_Content open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery206160_Content.class).putExtra("index_position", index);
        controller = Robolectric.buildActivity(Gallery206160_Content.class, intent).setup();
        return controller.get();
    }

    /** The view of the page at the position, as the pager holds it. */
    private static View page(Gallery206160_Content viewer, int position) {
        // This reads the viewer's pagerAdapter and fragmentCache fields directly, so those fields
        // must stay visible to this package.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static int captionVisibility(Gallery206160_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        Gallery206160_Content viewer = open(3);
        // The extra decides the first page: position 3 opens on Orange.
        assertEquals(3, viewer.pager.getCurrentItem());
        View shown = page(viewer, 3);
        assertEquals("Orange", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("A wide orange photo", ((TextView) shown.findViewById(R.id.caption)).getText().toString());

        // The wide 512x288 photo fills the page's width and keeps its shape.
        ImageView photo = shown.findViewById(R.id.photo);
        // The size check needs the decoded drawable and then a fresh layout pass, because the
        // first layout ran without an image.
        waitFor(() -> photo.getDrawable() != null);
        shown.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown.getWidth(), photo.getWidth());
        // Worked: a 720 px wide page gives 720 * 288 / 512 = 405 px; the delta of 1 allows for
        // rounding.
        assertEquals(shown.getWidth() * 288 / 512, photo.getHeight(), 1);

        viewer.pager.setCurrentItem(4);
        // Idling lets the pager settle on page 4 and build it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purple", ((TextView) page(viewer, 4).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveARecreation() {
        Gallery206160_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // One second covers the 300 ms fade, so the end action that sets GONE has already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        // Pages 0 and 2 are the neighbours the pager keeps alive around page 1, and they follow
        // the toggle too.
        assertEquals(View.GONE, captionVisibility(viewer, 2));

        // After recreation the pages come back hidden, because each page kept the state in its
        // arguments.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Toggling again shows the captions on the recreated pages.
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
    }

    @Test
    public void sharesThePageShownFromTheToolbarAndTheLongPressMenu() {
        Gallery206160_Content viewer = open(2);
        // R.id.share is found with findViewById, so it is clicked as a view rather than as a menu
        // item.
        viewer.findViewById(R.id.share).performClick();
        assertShares(viewer, "blue_square.jpg");
        longPressAndChoose(page(viewer, 2).findViewById(R.id.photo), R.string.photo_context_menu_share);
        // Both paths must share the page on screen, blue_square.jpg at position 2.
        assertShares(viewer, "blue_square.jpg");
    }

    @Test
    public void setsWallpaperFromTheMenuAndTheLongPressMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery206160_Content viewer = open(5);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Page 5 is teal_square.jpg. The menu and the long press each write a new copy, so the
        // names run wallpaper.jpg, then wallpaper1.jpg.
        assertWallpaperChooser(viewer, "teal_square.jpg", "wallpaper.jpg");
        longPressAndChoose(page(viewer, 5).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertWallpaperChooser(viewer, "teal_square.jpg", "wallpaper1.jpg");
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() throws Exception {
        Gallery206160_Content viewer = open(0);
        // No permission is granted here, so the flow has to ask for it.
        assertWallpaperWaitsForPermission(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), "red_wide.jpg");
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectly() {
        Gallery206160_Content viewer = open(4);
        assertWallpaperFallback(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void upGoesBackToTheIndex() {
        Gallery206160_Content viewer = open(0);
        // The viewer shows Up, unlike the index.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery206160.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP plus finishing, as MivorioActivity.onOptionsItemSelected does, returns to the
        // existing index instead of stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }
}

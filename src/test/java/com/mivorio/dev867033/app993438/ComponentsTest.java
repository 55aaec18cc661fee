/*
 * Robolectric tests for the app's building blocks. They cover how the aspect ratio image view
 * measures, the column grid's span count before and after layout, and the recycler view that drops
 * its adapter when detached. They also cover the loader's bitmap format, a page keeping a caption
 * state set before it has a view, and an empty parcel.
 */
package com.mivorio.dev867033.app993438;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own views, layout manager, image loader and parcelable. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    /**
     * A fresh activity for each test instance, used as the views' context and, in the grid test,
     * as the window that lays them out.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** An AspectRatioImageView with the given attributes showing a 600x400 drawable. */
    private AspectRatioImageView photoView(String fixedSides, String widthRatio) {
        // The drawable is 600x400, a 3:2 shape, so every size measured below keeps width over
        // height at 1.5, apart from padding.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fixedSides, fixedSides)
                .addAttribute(R.attr.parentId, "@id/pager")
                .addAttribute(R.attr.widthRatio, widthRatio)
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(600);
        drawable.setIntrinsicHeight(400);
        view.setImageDrawable(drawable);
        return view;
    }

    /**
     * The result comes back as "WxH", so each check is a single string comparison.
     */
    private static String measured(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewMeasuresToTheDrawablesShape() {
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // A width fixed at 300 gives a height of 300 / 1.5 = 200. A height fixed at 300 gives a
        // width of 450, within the AT_MOST limit of 1000.
        assertEquals("300x200", measured(photoView("width", "1"), exactly300, atMost1000));
        assertEquals("450x300", measured(photoView("height", "1"), atMost1000, exactly300));
        // With both sides exactly 300, the expected 300x200 keeps the shape inside the square
        // rather than filling it.
        assertEquals("300x200", measured(photoView("width|height", "1"), exactly300, exactly300));
        // A vertically scrolling parent leaves the height unspecified, so the width alone rules.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        assertEquals("300x200", measured(photoView("width|height", "1"), exactly300, unspecified));

        // Capped by half the width of the named 400 px ancestor, less the padding of 20.
        AspectRatioImageView capped = photoView("width|height", "0.5");
        capped.setPadding(10, 10, 10, 10);
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(capped);
        int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        // Worked: 400 x 0.5 = 200 px wide. Less 20 px of padding, the content is 180 wide and 180
        // / 1.5 = 120 high. Adding the 20 px back gives 140.
        assertEquals("200x140", measured(capped, exactly1000, exactly1000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void columnGridLayoutManagerAdaptsTheColumnsOnceLaidOut() {
        // The comment's example: reference width 720 and a 1080 px grid asked for 2 columns.
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(layoutManager);
        FrameLayout root = new FrameLayout(activity);
        root.addView(grid, new FrameLayout.LayoutParams(1080, 500));
        activity.setContentView(root);
        // Before the looper runs nothing has been laid out, so the count is still the requested 2.
        assertEquals(2, layoutManager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1080, grid.getWidth());
        assertEquals(3, layoutManager.getSpanCount());

        root.removeView(grid);
        // While detached, computeSpanCount returns the requested value unchanged.
        assertEquals(2, layoutManager.computeSpanCount(2));
        // Attached again, it adapts from the requested 2 columns, not from the adapted 3.
        root.addView(grid, new FrameLayout.LayoutParams(1080, 500));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, layoutManager.getSpanCount());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        // The index activity supplies a grid that already has an adapter.
        Gallery206160 index = Robolectric.buildActivity(Gallery206160.class).setup().get();
        RecyclerView grid = index.findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the grid from its parent is enough for its adapter to be cleared.
        assertNull(grid.getAdapter());
    }

    @Test
    public void glideDecodesThroughTheAppsModuleInARGB8888() throws Exception {
        ImageView view = new ImageView(activity);
        String photo = Screens.PHOTOS + "purple_tall.jpg";
        view.setTag(photo);
        // The loader singleton may already hold this photo from an earlier test, so both the
        // cached drawable and the callback path are accepted.
        BitmapDrawable cached = AdSettings.getInstance(activity).loadDrawable(photo, new ImageLoadCallback(view, photo));
        if (cached != null) {
            view.setImageDrawable(cached);
        }
        // The drawable appears only once the decode has been delivered, and waitFor polls until
        // then.
        Screens.waitFor(() -> view.getDrawable() != null);
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig());
    }

    @Test
    public void photoPageTakesTheCaptionStateSetBeforeItHasAView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null loader makes onCreateView take the app's singleton instead.
        PhotoViewerFragment page = PhotoViewerFragment.newInstance(Screens.PHOTOS + "red_wide.jpg", "Red", "A wide red photo", true, null);
        // This runs before the fragment is added, so only the arguments change; the view made by
        // commitNow must read GONE from them.
        page.setCaptionsVisible(false, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(View.GONE, page.getView().findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void audioItemParcelsNoData() {
        Parcel parcel = Parcel.obtain();
        // Read from an empty parcel and written back, the item adds no bytes, so the data size
        // stays 0.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        assertEquals(0, parcel.dataSize());
        parcel.recycle();
    }
}

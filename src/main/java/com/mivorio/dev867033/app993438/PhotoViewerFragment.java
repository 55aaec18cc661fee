/*
 * Builds one viewer page from its arguments bundle: asset path, title, caption and caption
 * visibility. The photo comes from AdSettings. It is drawn at once when cached, and otherwise set
 * later by an ImageLoadCallback that checks the view's tag. Caption visibility is written back
 * into the arguments on every change, so it survives both view destruction and activity
 * recreation. It reaches the live view only between onCreateView and onDestroyView.
 */
package com.mivorio.dev867033.app993438;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, fitted inside the page, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /** The loader handed in by the viewer; after a recreation the app's loader is taken again. */
    private AdSettings loader;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AdSettings loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(arguments);
        // The loader is a plain field, not an argument, so a fragment that the framework recreates
        // starts with it null.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle arguments = getArguments();
        if (loader == null) {
            loader = AdSettings.getInstance(getActivity());
        }

        String assetPath = arguments.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before loading so the callback can tell whether this request is still
        // wanted.
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
        // On a cache miss loadDrawable returns null, and the callback sets the drawable later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press opens the activity's context menu (share, set as wallpaper).
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        ((TextView) captionView).setText(arguments.getString(CAPTION));
        // There is no animation on creation: the caption starts in its final state.
        setCaptionsVisible(arguments.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the view reference dropped, setCaptionsVisible only records the state until a new
        // view exists.
        captionView = null;
    }

    /** Shows or hides the caption, at once or with a short fade; kept for a view made later. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // The state is stored before the null check, so a page with no view yet still gets it when
        // its view is made.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        final View caption = captionView;
        if (caption == null) {
            return;
        }
        // Cancelling stops any running fade. A cancelled fade-out skips its end action, so it
        // cannot hide a caption that is being shown again.
        caption.animate().cancel();
        if (!animate) {
            // Alpha is reset because an interrupted fade may have left it anywhere down to 0.
            caption.setAlpha(1f);
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (visible) {
            // A caption still visible in the middle of a fade-out fades up from its current alpha
            // rather than jumping to 0 first.
            if (caption.getVisibility() != View.VISIBLE) {
                caption.setAlpha(0f);
                caption.setVisibility(View.VISIBLE);
            }
            caption.animate().alpha(1f).setDuration(300);
        } else {
            caption.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // GONE is set only when the 300 ms fade ends, so the caption keeps its place
                    // in the layout while it fades.
                    caption.setVisibility(View.GONE);
                }
            });
        }
    }
}

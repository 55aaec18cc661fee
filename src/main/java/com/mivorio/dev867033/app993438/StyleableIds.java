package com.mivorio.dev867033.app993438;

/**
 * The app's styleable attribute arrays.
 */
public final class StyleableIds {
    private StyleableIds() {}

    public static final class styleable {
        private styleable() {}

        /** Indices: 0 fixedSides, 1 heightRatio, 2 parentId, 3 widthRatio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}

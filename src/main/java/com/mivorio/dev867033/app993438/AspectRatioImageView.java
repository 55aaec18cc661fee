/*
 * Sizes an ImageView so that its box follows the drawable's aspect ratio. The constructor reads,
 * once, which sides the incoming measure spec fixes, plus an optional ancestor id and ratios that
 * cap the space available. onMeasure takes the spec sizes minus padding and may shrink them to the
 * ancestor cap. It then derives the free side from the drawable's intrinsic proportions and hands
 * EXACTLY specs to ImageView's own measuring. Without a drawable, a usable intrinsic size or any
 * fixed side, it falls back to the default measurement.
 */
package com.mivorio.dev867033.app993438;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean widthFixed;
	private final boolean heightFixed;
	/**
	 * Resource id of the ancestor that caps the size, or -1 for none; the ancestor search runs
	 * only when it is set and at least one ratio differs from 1.0.
	 */
	private final int parentViewId;
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Bit 1 of fixedSides fixes the width and bit 2 fixes the height. The value 3 sets both,
		// so the drawable is fitted inside the box.
		widthFixed = (attributes.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 1) == 1;
		heightFixed = (attributes.getInt(R.styleable.AspectRatioImageView_fixedSides, 0) & 2) == 2;
		// getResourceId returns the default -1 when the attribute is absent, which the check in
		// onMeasure treats as "no ancestor".
		parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
		widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int paddingWidth = getPaddingLeft() + getPaddingRight();
		int paddingHeight = getPaddingTop() + getPaddingBottom();

		// Content space the parent offers, with the view's padding taken off; the padding is added
		// back once the final size is known.
		double widthFit = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth; 
		double heightFit = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

		// Limit the available size to a fraction of the size of the given ancestor view.
		if ((parentViewId != -1) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
			// Walks up the ancestors until one has the given id; the first non-View parent, such
			// as the view root, ends the search without a cap.
			ViewParent parent = getParent();
			while (parent != null) {
				if (parent instanceof View) {
					View parentView = (View) parent;
					if (parentView.getId() == parentViewId) {
						ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
						if (layoutParams != null) {
							// A positive layout width is a fixed pixel size; MATCH_PARENT and
							// WRAP_CONTENT are negative, so the ancestor's last measured width is
							// used. Example: a 1000 px ancestor, widthRatio 0.5 and 20 px padding
							// cap the width at 480.
							double parentWidth = (layoutParams.width > 0 ? layoutParams.width : parentView.getMeasuredWidth()) * widthRatio - paddingWidth;
							double parentHeight = (layoutParams.height > 0 ? layoutParams.height : parentView.getMeasuredHeight()) * heightRatio - paddingHeight;
							// The cap only ever shrinks the space, and a non-positive cap (such as
							// an ancestor not yet measured) is ignored.
							if ((parentWidth > 0.0) && (widthFit > parentWidth)) {
								widthFit = parentWidth;
							}
							if ((parentHeight > 0.0) && (heightFit > parentHeight)) {
								heightFit = parentHeight;
							}
						}
						// Stops at the first matching ancestor, even when it has no layout params.
						break;
					}
					parent = parent.getParent();
				} else {
					break;
				}
			}
		}
		
		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (widthFixed && heightFixed) {
				double intrinsicWidth = drawable.getIntrinsicWidth();
				double intrinsicHeight = drawable.getIntrinsicHeight();
				// Drawables without an intrinsic size report -1, so they get the default
				// measurement instead of a scale.
				if (intrinsicWidth > 0.0 && intrinsicHeight > 0.0) {
					// Example: 300x300 space and a 600x400 drawable give scale 0.5, so the result
					// is 300x200 plus padding. An unspecified side sets no limit; the other one decides.
					double bestFit = heightMode == MeasureSpec.UNSPECIFIED ? Math.abs(widthFit / intrinsicWidth)
							: widthMode == MeasureSpec.UNSPECIFIED ? Math.abs(heightFit / intrinsicHeight)
							: Math.min(Math.abs(widthFit / intrinsicWidth), Math.abs(heightFit / intrinsicHeight));
					// Adding 0.5 before the int cast rounds the positive product to the nearest
					// pixel.
					int newWidth = (int) (intrinsicWidth * bestFit + 0.5);
					newWidth += paddingWidth;
					int newHeight = (int) (intrinsicHeight * bestFit + 0.5);
					newHeight += paddingHeight;
					super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
					
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (widthFixed) {
				double intrinsicWidth = drawable.getIntrinsicWidth();
				if (intrinsicWidth > 0.0) {
					double intrinsicHeight = drawable.getIntrinsicHeight();
					// Width follows the spec and height follows the ratio. Example: 300 px of
					// width and a 600x400 drawable give a height of 200 plus the vertical padding.
					double newHeight = (widthFit * intrinsicHeight / intrinsicWidth);
					// The width spec is passed on unchanged; only the height is forced to EXACTLY.
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (0.5 + newHeight) + paddingHeight, MeasureSpec.EXACTLY));
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (heightFixed) {
				double intrinsicHeight = drawable.getIntrinsicHeight();
				if (intrinsicHeight > 0.0) {
					double intrinsicWidth = drawable.getIntrinsicWidth();
					// Mirror of the width-fixed case: a 300 px height and a 600x400 drawable give
					// a width of 450 plus the horizontal padding.
					double newWidth = (heightFit * intrinsicWidth / intrinsicHeight);
					super.onMeasure(MeasureSpec.makeMeasureSpec((int) (0.5 + newWidth) + paddingWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else {
				// With no side fixed, the view measures like a plain ImageView.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}

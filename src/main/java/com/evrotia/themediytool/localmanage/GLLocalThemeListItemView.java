/*
 * One list row holding two theme slots, left and right. ThemeListAdapter calls bindTheme with slot
 * 0 or 1. A slot rebinds only when it gets a different ThemeInfo; it then shows a placeholder and
 * loading text, sets its click listener and asks ThemePackageLoader for the preview, name and
 * package name through a LocalThemeItemCallback. If the slot image has no size yet, a pending flag
 * defers the load to onLayout, because the preview is requested at the image's measured size.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class GLLocalThemeListItemView extends GLLinearLayout {

	GLImageView leftImage;
	GLTextView leftText;

	GLImageView rightImage;
	GLTextView rightText;

	private GLView leftItem;
	private GLView rightItem;

	private ThemeInfo leftTheme;
	private ThemeInfo rightTheme;

	GLView leftScriptImage;
	GLView rightScriptImage;

	private DisplayImageOptions imageOptions;

	public GLLocalThemeListItemView(Context context) {
		super(context);
	}

	public GLLocalThemeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		leftImage = (GLImageView) findViewById(R.id.left_img);
		leftText = (GLTextView) findViewById(R.id.left_text);

		rightImage = (GLImageView) findViewById(R.id.right_img);
		rightText = (GLTextView) findViewById(R.id.right_text);

		leftItem = findViewById(R.id.left_item);
		rightItem = findViewById(R.id.right_item);

		leftScriptImage = findViewById(R.id.script_img_left);
		rightScriptImage = findViewById(R.id.script_img_right);
		super.onFinishInflate();
	}

	/**
	 * position is the slot index within the row, not the list position, and even values go to the
	 * left slot. isLast on the left slot hides the right slot, which happens when the theme count
	 * is odd.
	 */
	public void bindTheme(ThemeInfo themeInfo, int position, boolean isLast) {
		if (position % 2 == 0) {
			// Identity comparison: binding the same object again skips all work, including the
			// thumbnail reload.
			if (leftTheme != themeInfo) {
				leftTheme = themeInfo;
				leftItem.setVisible(true);
				if (isLast) {
					rightItem.setVisible(false);
				} else {
					rightItem.setVisible(true);
				}
				leftImage.setImageDrawable(getResources().getDrawable(R.mipmap.theme_default_img));
				leftText.setText("loading...                ");

				// A zero width or height means layout has not happened yet, and the loader would
				// otherwise be asked for a 0-sized image.
				if (leftImage.getWidth() != 0 && leftImage.getHeight() != 0) {
					loadThumbnail(
							themeInfo.getThemeId(),
							themeInfo.getPath(), true, true,themeInfo);
				} else {
					// View has not been layout
					leftLoadPending = true;
				}

				// Item click listener
				leftItem.setOnClickListener(new LeftItemClickListener(this,
						themeInfo));
			}
		} else {
			// The right slot never hides itself; only the left slot's isLast decides whether it is
			// visible.
			if (rightTheme != themeInfo) {
				rightTheme = themeInfo;
				rightItem.setVisible(true);

				rightImage.setImageDrawable(getResources().getDrawable(R.mipmap.theme_default_img));
				rightText.setText("loading...                 ");

				// Load thumbnail async
				if (rightImage.getWidth() != 0 && rightImage.getHeight() != 0) {
					loadThumbnail(themeInfo.getThemeId(), themeInfo.getPath(),
							true, false,themeInfo);
				} else {
					rightLoadPending = true;
				}
				// Item click listener
				rightItem.setOnClickListener(new RightItemClickListener(this,
						themeInfo));
			}
		}
	}

	private boolean leftLoadPending;
	private boolean rightLoadPending;

	/**
	 * All three requests share one callback that knows which slot it serves; every call site
	 * passes true for isLocal.
	 */
	private void loadThumbnail(long themeId, String uri, boolean isLocal,
			boolean isLeft,ThemeInfo themeInfo) {
		LocalThemeItemCallback callback = new LocalThemeItemCallback(this,
				themeInfo, isLeft);
		GLImageView loadedView = isLeft ? leftImage : rightImage;
		ImageSize size = new ImageSize(loadedView.getWidth(),
				loadedView.getHeight());
		// Built lazily, once per row view: memory cache on, disk cache off, scaled exactly to the
		// requested size.
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();
		}
		ThemePackageLoader.getInstance().loadPreviews(themeId, uri, size, imageOptions, callback, isLocal);
		ThemePackageLoader.getInstance().loadThemeName(themeId, uri, callback, isLocal);
		ThemePackageLoader.getInstance().loadThemePackageName(themeId, uri, callback, isLocal);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Check if there is any pending loading image task
		if (leftLoadPending) {
			leftLoadPending = false;
			loadThumbnail(
					leftTheme.getThemeId(),leftTheme.getPath(), true, true,leftTheme);
		}
		if (rightLoadPending) {
			rightLoadPending = false;
			loadThumbnail(rightTheme.getThemeId(), rightTheme.getPath(), true, false,rightTheme);
		}
	}
}

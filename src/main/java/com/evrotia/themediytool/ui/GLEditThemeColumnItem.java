/*
 * One cell of the theme edit list: it shows a preview picture for a ContentInfo item, draws a tick
 * with a white frame while the item is enabled, and reports taps to a ThemeEditItemListener.
 * setItem gives default and back entries a bundled picture; any other item is loaded once the cell
 * has a size, deferred through pendingLoad to onLayout when it has none. Depending on the item
 * type, the load goes through ThemeIconLoader, ThemePackageLoader or the Universal Image Loader;
 * the last reports back through this class's loading callbacks, which retry with the download URL
 * on failure and play a grow-in on the first picture shown.
 */
package com.evrotia.themediytool.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.go.gl.animation.Animation;
import com.go.gl.animation.ScaleAnimation;
import com.go.gl.graphics.ColorGLDrawable;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.iconloader.ThemeIconLoader;
import com.evrotia.themediytool.iconloader.ThemePackageLoader;
import com.evrotia.themediytool.imageloader.ThemeDiyScheme;
import com.evrotia.themediytool.localmanage.LocalThemeManager;
import com.evrotia.themediytool.ui.themeedit.ThemeEditItemListener;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.evrotia.themediytool.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class GLEditThemeColumnItem extends GLFrameLayout implements
		GLView.OnClickListener, ImageLoadingListener,
		ImageLoadingProgressListener {
	GLImageView previewImage;
	private GLFrameLayout container;
	private GLImageView tickImage;
	/**
	 * Built once from the first loaded item's preview URI and the size at that time, then reused
	 * for every later load and cancel in this cell.
	 */
	private ImageAware imageAware;
	private DisplayImageOptions displayOptions;
	/**
	 * Decode size: the cell size divided by DrawConstants.sizeFactor, e.g. a 300x400 cell with a
	 * factor of 2 asks for 150x200.
	 */
	private ImageSize imageSize;
	private boolean pendingLoad;
	private ScaleAnimation scaleAnimation;
	private ContentInfo item;
	private ThemeEditItemListener itemClickListener;
	/**
	 * Set once a picture, bundled or loaded, is on screen; onClick ignores taps until then, and
	 * onLoadingComplete uses it to play the grow-in only once.
	 */
	boolean imageLoaded;

	public GLEditThemeColumnItem(Context context) {
		this(context, null);
	}

	public GLEditThemeColumnItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setContainer(GLFrameLayout view) {
		container = view;
	}

	private void initViews() {
		GLLayoutInflater.from(mContext).inflate(
				R.layout.theme_edit_column_item, this);
		previewImage = (GLImageView) findViewById(R.id.diy_theme_item_preview_image);
		tickImage = (GLImageView) findViewById(R.id.diy_theme_item_tick);

		setOnClickListener(this);
		setBackgroundColor(getResources().getColor(R.color.diy_theme_divider_bg));
	}

	/**
	 * Does nothing until setContainer has been called, and the container's params must be
	 * LinearLayout.LayoutParams for the cast to hold.
	 */
	public void applyIconLayout() {
		if (container != null) {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container.getLayoutParams();
			p.height = getResources().getDimensionPixelSize(
					R.dimen.diy_theme_icon_item_height);
			container.setLayoutParams(p);
			previewImage.setBackgroundResource(R.mipmap.icon_loading_bg);
		}
	}

	public void applyWallpaperLayout() {
		if (container != null) {
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) container.getLayoutParams();
			p.height = getResources().getDimensionPixelSize(
					R.dimen.diy_theme_wallpaper_item_height);
			container.setLayoutParams(p);
			previewImage.setBackgroundResource(R.mipmap.wallpaper_loading_bg);
		}
	}

	/**
	 * Tabs other than 4 to 7 leave the current picture untouched; 6 and 7 both get a plain black
	 * drawable.
	 */
	public void showPlaceholder(int tab) {
		if (tab == 4) {
			previewImage.setImageResource(R.mipmap.wallpaper_comingsoon_bg);
		} else if (tab == 5) {
			previewImage.setImageResource(R.mipmap.icon_comingsoon_bg);
		} else if (tab == 6 ||
				tab == 7) {
			previewImage.setImageDrawable(new ColorGLDrawable(Color.BLACK));
		}
	}

	public void setItem(ContentInfo item) {
		// Passing the same object again is a no-op, so rebinding an unchanged item does not
		// restart the load or the animation.
		if (item != this.item) {
			this.item = item;
			// Applies the new item's enabled state to the tick and frame before any picture is
			// chosen.
			refreshSelection();
			if (this.item == null || previewImage == null) {
				return;
			}
			String mapid = item.getMapId();
			// Default entries, matched by map id, and back entries, matched by type 10 or 11, use
			// a bundled picture and count as loaded at once, with no cache or network work.
			if ("wallpaper_mapid".equals(mapid)) {
				previewImage.setImageResource(R.mipmap.edit_wallpaperbg);
				playGrowIn();
				imageLoaded = true;
				return;
			} else if ("icon_mapid".equals(mapid)) {
				previewImage.setImageResource(R.mipmap.edit_iconbg);
				playGrowIn();
				imageLoaded = true;
				return;
			}
			
			if (item.getType() == 10) {
				previewImage.setImageResource(R.mipmap.wallpaper_back_bg);
				playGrowIn();
				imageLoaded = true;
				return;
			} else if (item.getType() == 11) {
				previewImage.setImageResource(R.mipmap.icon_back_bg);
				playGrowIn();
				imageLoaded = true;
				return;
			}
			
			// The decode size comes from the cell size, so without one the load waits for onLayout
			// through pendingLoad.
			if (getWidth() != 0 && getHeight() != 0) {
				loadImage();
			} else {
				pendingLoad = true;
			}
		}
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Recomputed on every size change so the next load asks for the new size; an imageAware
		// that already exists is not rebuilt here.
		imageSize = new ImageSize(
				(int)(getWidth() / com.evrotia.themediytool.config.DrawConstants.sizeFactor),
				(int)(getHeight() / com.evrotia.themediytool.config.DrawConstants.sizeFactor));
	}

	private void loadImage() {
		if (item == null) {
			return;
		}
		// Covers a load that runs before onSizeChanged has set the size.
		if (imageSize == null) {
			imageSize = new ImageSize((int)(getWidth() / com.evrotia.themediytool.config.DrawConstants.sizeFactor),
					(int)(getHeight() / com.evrotia.themediytool.config.DrawConstants.sizeFactor));
		}
		if (imageAware == null) {
			imageAware = new NonViewAware(item.getPreview(),
					imageSize, ViewScaleType.CROP);
		}
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
			
		}

		// Type 7 and type 12 use their own loaders with callback objects that hold this cell, type
		// 13 shows a bundled icon, and every other type goes to the Universal Image Loader with
		// this cell as loading and progress listener.
		if (item.getType() == 7) {
			ThemeIconLoader.getInstance().loadPreview(1L, item.getMapId(),
					imageSize, displayOptions, new ThumbnailLoadedCallback(this), true);
		} else if (item.getType() == 12) {
			String path = StoragePaths.themePackagesDir + File.separator + LocalThemeManager.DEFAULT_THEME_ZIPS[0];
			ThemePackageLoader.getInstance().loadPreviews(1L, path, new ThumbnailShownCallback(this), true);
		} else if (item.getType() == 13) {
			previewImage.setImageResource(R.mipmap.diy_theme_edit_icon_default);
			imageLoaded = true;
		} else {
			// Cancels any earlier task on the shared imageAware so a late result for an old URI is
			// not delivered in place of this one.
			ImageLoader.getInstance().cancelDisplayTask(imageAware);
			String uri = item.getPreview();
			// For a type 4 item whose preview is not webp and whose download URL has the HTTP
			// scheme, the preview becomes a width-specific name derived from the download URL and
			// is written back into the item, so the callbacks, which compare against getPreview(),
			// match the URI actually requested.
			if (item.getType() == 4 && !uri.endsWith(".webp") &&
					ThemeDiyScheme.HTTP.equals(ThemeDiyScheme.ofUri(item.getDownUrl()))) {
				// 此时为网络图片，处理成对应大小的图片
				uri = ImageUtils.getImageFileName(item.getDownUrl(), getWidth());
				item.setPreview(uri);
			}
			ImageLoader.getInstance().displayImage(uri, imageAware,
					displayOptions, this, this);
		}
	}

	private void playGrowIn() {
		// Grows from nothing to full size around the centre (0.5 of its own size on each axis) in
		// 200 ms.
		scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		previewImage.startAnimation(scaleAnimation);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The deferred load runs on the first layout after setItem, when getWidth() and
		// getHeight() are known.
		if (pendingLoad) {
			loadImage();
			pendingLoad = false;
		}
	}

	public void setItemClickListener(ThemeEditItemListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onClick(GLView v) {
		if (item == null) {
			return;
		}
		// Only a not-yet-enabled item whose picture is shown reacts; tapping an enabled item does
		// nothing, so a tap never deselects.
		if (!item.isEnabled() && imageLoaded) {
			// Default and back entries never get the tick, but the listener is still told they
			// were selected.
			if ("wallpaper_mapid".equals(item.getMapId()) ||
					"icon_mapid".equals(item.getMapId()) ||
					item.getType() == 10 ||
					item.getType() == 11) {
				// 默认选项不处理选中效果
			} else {
				item.setEnabled(true);
				refreshSelection();
			}

			if (itemClickListener != null) {
				itemClickListener.onItemSelected(item, this);
			}
		}
	}

	public void refreshSelection() {
		if (item == null) {
			return;
		}
		
		// Enabled items get a white background seen as a frame through uneven padding, 2.5dp on
		// the left and bottom and 1.5dp on the top and right; the disabled branch removes the
		// padding and restores the divider colour.
		if (item.isEnabled()) {
			tickImage.setVisible(true);
			setBackgroundColor(Color.WHITE);
			int dp1dot5 = DisplayUtils.dipToPx(1.5f);
			int dp2dot5 = DisplayUtils.dipToPx(2.5f);
			setPadding(dp2dot5, dp1dot5, dp1dot5, dp2dot5);
			item.setEnabled(true);
		} else {
			item.setEnabled(false);
			tickImage.setVisible(false);
			setBackgroundColor(getResources().getColor(R.color.diy_theme_divider_bg));
			setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The URI check drops callbacks from an earlier item whose load was still running when the
		// cell was rebound.
		if (item != null && imageUri.equals(item.getPreview())) {
			previewImage.setImageBitmap(null);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// Retries once with the download URL on the same imageAware; a failure of that retry no
		// longer matches getPreview() unless both URIs are equal, so the retrying stops there.
		if (item != null && imageUri.equals(item.getPreview())) {
			// 预览图加载失败，改用下载地址重新加载
			ImageLoader.getInstance().cancelDisplayTask(this.imageAware);
			String downuri = item.getDownUrl();
			ImageLoader.getInstance().displayImage(downuri, this.imageAware,
					displayOptions, this, this);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Both the preview and the download URL are accepted, since the failure path may have
		// switched to the latter.
		if (item != null && loadedImage != null && previewImage != null
				&& ( imageUri.equals(item.getPreview()) || imageUri.equals(item.getDownUrl()))) {
			previewImage.setImageBitmap(loadedImage);
			if (!imageLoaded) {
				playGrowIn();
				imageLoaded = true;
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		
	}


}

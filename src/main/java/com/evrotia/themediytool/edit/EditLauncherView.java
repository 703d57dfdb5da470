/*
 * Builds the launcher preview from an inflated layout. After inflation it sizes the widget, icon
 * grid, dock grid and indicator from the screen size and seeds placeholder items. updateIcons and
 * setDockIcon fill the two grids through lazily created EditIconAdapters. When the static
 * redrawRequested flag is set, the next draw captures the view through ThemeExporter, and
 * composeBitmap lays such a capture over the background bitmap scaled to cover the view.
 */
package com.evrotia.themediytool.edit;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLLinearLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLGridView;
import com.go.gl.widget.GLImageView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeExporter;
import com.evrotia.themediytool.utils.AppShareUtils;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Launcher preview with a widget, an icon grid, an indicator and a dock.
 */
public class EditLauncherView extends GLLinearLayout {

	private GLGridView iconGrid;
	private GLGridView dockGrid;

	private GLImageView widgetView;
	private GLImageView indicator;
	/**
	 * Icon grid contents, capped at 8 entries by updateIcons.
	 */
	private List<EditIconItem> iconItems = new ArrayList<EditIconItem>();
	private GLView.OnBitmapCapturedListener capturedListener;
	/**
	 * Dock contents, replaced one slot at a time by setDockIcon.
	 */
	private List<EditIconItem> dockItems = new ArrayList<EditIconItem>();
	/**
	 * Weak, so the preview never keeps the background alive; once the bitmap is collected,
	 * drawBackground draws nothing.
	 */
	private WeakReference<Bitmap> backgroundBitmap;
	/**
	 * Static, so setting it asks whichever instance draws next to capture itself once.
	 */
	public static boolean redrawRequested;
	static GLView.OnBitmapCapturedListener captureListener;
	private Matrix drawMatrix = null;
	private Paint drawPaint = null;
	private EditIconAdapter iconAdapter;
	private EditIconAdapter dockAdapter;

	public EditLauncherView(Context context) {
		super(context);
	}

	public EditLauncherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		widgetView = (GLImageView) findViewById(R.id.edit_widgt);
		// At screenHeight 1920 this margin is 75*1323/1920 = 51 px; the widget width is
		// screenWidth*84/1080, so 84 px at width 1080.
		int widgetTopMargin = (int) (DisplayUtils.screenHeight * 1F * 75 * 1323F / 1920F / 1920F);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DisplayUtils.screenWidth * 1F
				* 84 / 1080F), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = widgetTopMargin;
		widgetView.setLayoutParams(layoutParams);
		iconGrid = (GLGridView) findViewById(R.id.edit_icon_gridview);
		int gridTopMargin = (int) (DisplayUtils.screenHeight * 1F * 360 * 1323F / 1920F / 1920F);
		iconGrid.setVerticalSpacing(0);
		iconGrid.setColumnWidth((int) (DisplayUtils.screenWidth * 1F * 304 / 1080F));
		iconGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		iconGrid.setSelector(android.R.color.transparent);
		iconGrid.setVerticalScrollBarEnabled(false);
		iconGrid.setVerticalFadingEdgeEnabled(false);
		LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridParams.topMargin = gridTopMargin;
		iconGrid.setLayoutParams(gridParams);

		dockGrid = (GLGridView) findViewById(R.id.edit_dock_gridview);
		int dockSize = (int) (DisplayUtils.screenWidth * 1F * 45 / 1080F);
		dockGrid.setVerticalSpacing(0);
		dockGrid.setColumnWidth((int) (DisplayUtils.screenWidth * 1F * 165 / 1080F));
		dockGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		dockGrid.setSelector(android.R.color.transparent);
		dockGrid.setVerticalScrollBarEnabled(false);
		dockGrid.setVerticalFadingEdgeEnabled(false);

		indicator = (GLImageView) findViewById(R.id.edit_indicator);
		int indicatorHeight = (int) (DisplayUtils.screenHeight * 1F * 55 * 1323F / 1920F / 1920F);
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				indicatorHeight);
		indicator.setLayoutParams(indicatorParams);

		// Placeholders are seeded here so the dock list already has 5 slots that setDockIcon can
		// replace by index.
		initItems();
	}

	private void initItems() {
		iconItems = new ArrayList<EditIconItem>();
		dockItems = new ArrayList<EditIconItem>();
		// Eight placeholder icons; i < 5 also puts those same first five objects into the dock.
		for (int i = 0; i < 8; i++) {
			EditIconItem item = new EditIconItem();
			iconItems.add(item);

			if (i < 5) {
				dockItems.add(item);
			}
		}
	}

	@Override
	protected void dispatchDraw(GLCanvas canvas) {
		super.dispatchDraw(canvas);
		// The flag is cleared before capturing, so one request yields one capture even though
		// dispatchDraw runs every frame.
		if (redrawRequested) {
			redrawRequested = false;
			if (capturedListener == null) {
				capturedListener = new LauncherCaptureListener(this);
			}
			ThemeExporter.captureView(canvas, this, capturedListener);
		}
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of top, with the background painted first and top
	 * drawn over it at the origin.
	 */
	final Bitmap composeBitmap(Bitmap top) {
		if (drawPaint == null) {
			drawPaint = new Paint();
			drawPaint.setAntiAlias(true);
			drawPaint.setFilterBitmap(true);
		}

		Canvas canvas;
		Bitmap bm = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bm);

		drawBackground(canvas);
		canvas.drawBitmap(top, 0, 0, drawPaint);

		return bm;
	}

	/**
	 * Draws the background scaled to cover the view and centered.
	 */
	private void drawBackground(Canvas canvas) {
		if (backgroundBitmap == null) {
			return;
		}
		Bitmap bg = backgroundBitmap.get();
		if (bg == null || bg.isRecycled()) {
			return;
		}

		int bmpWidth = bg.getWidth();
		int bmpHeight = bg.getHeight();
		int tmpWidth = getWidth();
		int tmpHeight = getHeight();
		int dx = 0;
		int dy = 0;

		float sx = 1.0f;
		float sy;

		// Cross-multiplying compares aspect ratios without division: a wider bitmap is scaled to
		// the view height and centered horizontally, otherwise to the width and centered
		// vertically.
		if (bmpWidth * tmpHeight > tmpWidth * bmpHeight) {
			sy = (float) tmpHeight / (float) bmpHeight;
			sx = sy;
			// Example: a 1000x500 bitmap in a 400x800 view scales by 1.6 to 1600x800, so dx =
			// (400-1600)*0.5+0.5 = -599.5, cast to -599.
			dx = (int) ((tmpWidth - bmpWidth * sx) * 0.5f + 0.5f);
		} else {
			sx = (float) tmpWidth / (float) bmpWidth;
			sy = sx;
			dy = (int) ((tmpHeight - bmpHeight * sy) * 0.5f + 0.5f);
		}

		if (drawMatrix == null) {
			drawMatrix = new Matrix();
		}

		drawMatrix.reset();
		drawMatrix.setScale(sx, sy);
		drawMatrix.postTranslate(dx, dy);
		// Save and restore keep this scale and offset from affecting the top bitmap that
		// composeBitmap draws afterwards.
		int saveCount = canvas.save();
		canvas.concat(drawMatrix);
		canvas.drawBitmap(bg, 0, 0, drawPaint);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public void updateIcons(HashMap<ComponentName, BitmapDrawable> cacheMap) {
		if (cacheMap == null || cacheMap.isEmpty()) {
			return;
		}
		// The list is cleared in place because, after the first call, the adapter holds this same
		// object.
		if (iconItems != null && !iconItems.isEmpty()) {
			iconItems.clear();
		}

		ComponentName[] components = AppShareUtils.defaultComponents;
		for (int i = 0; i < components.length; i++) {
			ComponentName component = components[i];
			// Null components are skipped without using one of the 8 slots; a component with no
			// cached icon gets a placeholder item instead.
			if (component == null) {
				continue;
			}
			BitmapDrawable icon = cacheMap.get(component);
			if (icon != null) {
				// Example: with 10 default components and all icons cached, the first 8 become
				// labelled items and the loop stops at the ninth.
				if (iconItems.size() >= 8) {
					break;
				}
				iconItems.add(new EditIconItem(AppUtils.getAppLabel(GlobalState.getAppContext(), component), icon));
			} else {
				if (iconItems.size() >= 8) {
					break;
				}
				iconItems.add(new EditIconItem());
			}
		}

		if (iconItems != null) {
			if (iconAdapter == null) {
				iconAdapter = new EditIconAdapter(getContext(), true);
				iconGrid.setAdapter(iconAdapter);
			}
			iconAdapter.setItems(iconItems);
			iconAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * position must be 0 to 4, one of the dock slots seeded by initItems; remove then add replaces
	 * that slot without shifting the others. A null icon leaves the dock unchanged.
	 */
	public void setDockIcon(int position, BitmapDrawable icon) {
		if (icon == null) {
			return;
		}
		EditIconItem item = new EditIconItem(icon);
		dockItems.remove(position);
		dockItems.add(position, item);

		if (dockItems != null) {
			if (dockAdapter == null) {
				dockAdapter = new EditIconAdapter(getContext(), false);
				dockGrid.setAdapter(dockAdapter);
			}
			dockAdapter.setItems(dockItems);
			dockAdapter.notifyDataSetChanged();
		}

	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		backgroundBitmap = new WeakReference<Bitmap>(bitmap);
	}

	public static void setCaptureListener(GLView.OnBitmapCapturedListener listener) {
		captureListener = listener;
	}

	/**
	 * Clears both the static and the per-instance capture listener; the instance one is recreated
	 * on the next requested capture.
	 */
	@Override
	public void cleanup() {
		super.cleanup();
		captureListener = null;
		capturedListener = null;
	}
}

package com.evrotia.themediytool.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.widget.GLAbsListView;
import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeContainer;
import com.evrotia.themediytool.ThemeDataManager;
import com.evrotia.themediytool.ThemeViewContainer;
import com.evrotia.themediytool.data.ThemeEventListener;
import com.evrotia.themediytool.dialog.SimpleDialog;
import com.evrotia.themediytool.edit.EditHeaderView;
import com.evrotia.themediytool.edit.EditItemInfo;
import com.evrotia.themediytool.edit.EditStateListener;
import com.evrotia.themediytool.edit.EditTitleView;
import com.evrotia.themediytool.guide.GuideCallback;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.task.ThreadManager;
import com.evrotia.themediytool.utils.DisplayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * The theme editor: the title bar, the list of wallpapers or icon sources under the header that
 * previews the pick, and the menu that switches between wallpapers and icons.
 */
public class GLThemeEditContainer extends GLFrameLayout implements ThemeContainer,
		ThemeEventListener, ThemeSelectListener, EditStateListener, IndexListener {
	EditItemInfo editInfo;
	ThemeDataManager dataManager;
	GLThemeEditListView listView;
	/** True once the base list came with items. */
	boolean loading;
	boolean dataLoaded;
	/** 4 wallpapers, 5 icons: the menu tab shown. */
	int viewMode = 4;
	EditHeaderView headerView;
	EditTitleView titleBar;
	boolean wallpaperLoaded;
	boolean iconLoaded;
	ContentInfo wallpaperItem;
	ContentInfo iconItem;
	ContentInfo selectedInfo;
	private GLEditMenuContainer menuContainer;
	private EditActionListener actionListener;
	private GuideCallback guide;
	private float downX = -1;

	public GLThemeEditContainer(Context context) {
		super(context);
		GLLayoutInflater.from(mContext).inflate(R.layout.gl_theme_edit_container, this);
		dataManager = ThemeDataManager.getInstance();
		titleBar = (EditTitleView) findViewById(R.id.edit_container_title);
		listView = (GLThemeEditListView) findViewById(R.id.edit_container_list);
		menuContainer = (GLEditMenuContainer) findViewById(R.id.edit_container_menu);

		actionListener = new EditActionListener(this);
		titleBar.setActionListener(actionListener);
		headerView = new EditHeaderView(mContext);
		// The header shows the launcher preview at the screen's proportions (1323 of 1920).
		headerView.setLayoutParams(new GLAbsListView.LayoutParams(GLAbsListView.LayoutParams.MATCH_PARENT,
				(int) (DisplayUtils.screenHeight * 1323F / 1920F)));
		headerView.setListener(this);
		listView.addHeaderView(headerView);
		listView.setThemeSelectListener(this);
		// Image loading pauses only while the list flings, not during a slow drag (pauseOnScroll
		// false, pauseOnFling true).
		listView.setOnScrollListener(new ContainerScrollListener(this,
				new PauseOnScrollListener(ImageLoader.getInstance(), false, true)));
		menuContainer.setEditListView(listView);
		menuContainer.setMenuListener(this);
	}

	public void setEditMenuShown(boolean show, boolean animate, boolean userAction) {
		menuContainer.setMenuVisible(show, animate, userAction);
	}

	/**
	 * The progress shows until the base list has loaded or failed.
	 */
	void updateLoadingState() {
		if (dataLoaded) {
			GlobalState.getPresenter().hideProgress();
		} else {
			GlobalState.getPresenter().showProgress(false);
		}
	}

	void showExitConfirmDialog() {
		SimpleDialog dialog = new SimpleDialog(GlobalState.getActivity());
		dialog.setTopImageShown(false);
		dialog.setTitleShown(false);
		dialog.setDescription(R.string.dialog_exit_edit);
		dialog.setOkText(R.string.dialog_leave);
		dialog.setCancelText(R.string.dialog_cancel);
		dialog.setCancelListener(new DismissClickListener(this, dialog));
		dialog.setOkListener(new CloseClickListener(this, dialog));
		dialog.show();
	}

	@Override
	public void show(boolean shown, boolean animate, Object... data) {
		super.setVisible(shown);
		// Only the first ContentInfo of type 8 is used; other data, or a hide, leaves the edit
		// state as it was.
		if (shown && data != null) {
			for (Object obj : data) {
				if (obj instanceof ContentInfo && ((ContentInfo) obj).getType() == 8) {
					// A saved theme zip: its icons and wallpaper are the base of the edit.
					ContentInfo theme = (ContentInfo) obj;
					editInfo = new EditItemInfo();
					editInfo.setName(theme.getName());
					editInfo.setFilePath(theme.getDownUrl());
					// The count and group SaveThemeDialog reads for a zip base.
					editInfo.setCount(6);
					editInfo.setGroupId(4);
					// All three point at the zip, so a later pick of one kind keeps the other kind
					// from the zip.
					wallpaperItem = theme;
					iconItem = theme;
					selectedInfo = theme;
					headerView.loadContent(theme);
					break;
				}
			}
		}
	}

	/**
	 * The guide hears when the page opens and closes, also when another page covers it.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (guide != null) {
			// Told on every call, including repeats of the same visibility.
			guide.onMenuToggled(visibility == VISIBLE);
		}
	}

	@Override
	public void setView(ThemeViewContainer containers) {
	}

	@Override
	public boolean isSameContainer(ThemeContainer container) {
		// Always false, so no other container is taken for this one.
		return false;
	}

	@Override
	public int getLayer() {
		return R.id.custom_id_edit_container;
	}

	@Override
	public void onShown() {
		// Listens before loadItems, so a load that starts and ends at once is still heard.
		dataManager.addListener(256, this);
		updateLoadingState();
		dataManager.loadItems();
	}

	@Override
	public void onHidden() {
		// Undoes onShown's addListener for the same type, 256.
		dataManager.removeListener(256, this);
	}

	@Override
	public void setGuide(GuideCallback callback) {
		guide = callback;
		menuContainer.setGuideController(callback);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open menu first; only with the menu shut does it act like the title's
			// back button.
			if (menuContainer.isVisible()) {
				return menuContainer.onKeyUp(keyCode, event);
			}
			actionListener.onPageSelected(R.id.edit_simple_title_back);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			setEditMenuShown(!menuContainer.isVisible(), true, true);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A swipe to the right that starts at the left edge, where the guide's arrow points, opens
	 * the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Only a down within 24 dp of the left edge arms the swipe; -1 disarms it.
			downX = ev.getX() < DisplayUtils.dipToPx(24) ? ev.getX() : -1;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0
				&& ev.getX() - downX > DisplayUtils.dipToPx(48)) {
			// Disarmed once it fires, so one swipe of more than 48 dp to the right opens the menu
			// once.
			downX = -1;
			if (!menuContainer.isVisible()) {
				setEditMenuShown(true, true, true);
			}
		}
		// Opening the menu does not consume the gesture; interception is left to super.
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onIndexChanged(int index) {
		viewMode = index;
	}

	@Override
	public void onLoadStart(int type) {
		// Load callbacks may arrive off the main thread, so all view work is posted to it.
		ThreadManager.postMain(new ResetLoadingRunnable(this));
	}

	@Override
	public void onLoadSuccess(int type) {
		ThreadManager.postMain(new ContainerLoadRunnable(this, type));
	}

	@Override
	public void onLoadError(int type, int code) {
		ThreadManager.postMain(new NetworkErrorRunnable(this));
	}

	/**
	 * Records the pick as the wallpaper or icon source of the theme to save (the count and group
	 * SaveThemeDialog builds from) and locks the edit. The gallery and installed-theme entries
	 * only open their lists; their back entries (10, 11) return to the base list.
	 */
	@Override
	public void onThemeSelected(ContentInfo data, String type) {
		// Picks of these types change nothing here.
		if ("wallpaper_mapid".equals(type) || "icon_mapid".equals(type)) {
			return;
		}
		if (data.getType() == 10) {
			// The list is rebuilt on the main thread from the type-256 items.
			ThreadManager.postMain(new ListReloadRunnable(this, dataManager.filterItemsByType(256, 4)));
			return;
		} else if (data.getType() == 11) {
			ThreadManager.postMain(new ListUpdateRunnable(this, dataManager.filterItemsByType(256, 5)));
			return;
		}
		// Created on the first pick when no theme zip was opened.
		if (editInfo == null) {
			editInfo = new EditItemInfo();
		}
		// Each case replaces only one of wallpaperItem and iconItem; the other keeps its earlier
		// pick.
		switch (data.getType()) {
		case 4:
			// online wallpaper, downloaded when the theme is saved
			wallpaperItem = data;
			editInfo.setGroupId(3);
			editInfo.setThumbPath(data.getDownUrl());
			editInfo.setPreviewPath(data.getMapId());
			break;
		case 6:
			wallpaperItem = data;
			editInfo.setGroupId(2);
			editInfo.setThumbPath(data.getDownUrl());
			break;
		case 12:
			wallpaperItem = data;
			editInfo.setGroupId(0);
			break;
		case 5:
			// online icon pack, its map id is the base id
			iconItem = data;
			editInfo.setCount(7);
			break;
		case 7:
			iconItem = data;
			editInfo.setCount(5);
			editInfo.setSourceUrl(data.getMapId());
			break;
		case 13:
			iconItem = data;
			editInfo.setCount(0);
			break;
		// Other types still become selectedInfo and lock the edit, but report no statistic unless
		// they are an item already held.
		default:
			break;
		}
		// Identity comparison: true when a case above stored this object, or it is the zip already
		// held.
		if (data == wallpaperItem) {
			DiyStatistics.report("", "wall_diy", data.getMapId());
		} else if (data == iconItem) {
			DiyStatistics.report("", "icon_diy", data.getMapId());
		}
		selectedInfo = data;
		// Locked after every pick that gets this far, whatever its type.
		editInfo.setLocked(true);
	}

	@Override
	public void onStart() {
		wallpaperLoaded = false;
	}

	@Override
	public void onFinish(boolean loaded) {
		wallpaperLoaded = loaded;
	}

	@Override
	public void onIconDownloadStarted() {
		iconLoaded = false;
	}

	@Override
	public void onDone(boolean loaded) {
		// onDone and onLoadingChanged both set iconLoaded; the later call wins.
		iconLoaded = loaded;
	}

	@Override
	public void onLoadingChanged(boolean loaded) {
		iconLoaded = loaded;
	}
}

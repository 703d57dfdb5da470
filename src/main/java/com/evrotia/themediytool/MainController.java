/*
 * Drives page navigation for a GL-rendered UI. Pages are ThemeContainers, created lazily by id
 * into the main container's content layout and tracked in a stack whose top matches currentPageId.
 * showPage brings a page forward and hides the previous one, while closeCurrentPage hides the
 * current page and reveals the one below it. Keys go nowhere while the progress bar shows, go to
 * the protect layer when it is visible, and otherwise go to the current page. Lifecycle calls are
 * fanned out to registered listeners.
 */
package com.evrotia.themediytool;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;
import com.go.gl.view.GLViewGroup;
import com.evrotia.themediytool.edit.EditEnsureView;
import com.evrotia.themediytool.guide.GLGuideLayer;
import com.evrotia.themediytool.localmanage.GLLocalManageMainView;
import com.evrotia.themediytool.localmanage.GLThemePreview;
import com.evrotia.themediytool.ui.GLMainContainer;
import com.evrotia.themediytool.ui.GLProgressBar;
import com.evrotia.themediytool.ui.GLProtectLayer;
import com.evrotia.themediytool.ui.GLStartUpView;
import com.evrotia.themediytool.ui.GLThemeEditContainer;

import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainController implements LifecycleListener, ThemeViewContainer {
    /**
     * Key code of the last key-down not yet paired with a key-up; -1 means none, so a key-up
     * without a recorded key-down is not dispatched.
     */
    private int lastKeyCode = -1;
    /**
     * Id of the page that receives keys; R.id.custom_id_main means no page is open, and then
     * closeCurrentPage does nothing.
     */
    private int currentPageId;
    private GLMainContainer mainContainer;
    private Context context;
    GLContentView contentView;
    /**
     * Copy-on-write list: each dispatch loop iterates a snapshot, so a listener added during a
     * callback does not disturb the loop.
     */
    private CopyOnWriteArrayList<LifecycleListener> listeners;
    /**
     * Shown pages with the most recent on top; showPage removes a container before pushing it, so
     * each appears at most once.
     */
    private Stack<ThemeContainer> pageStack;
    private GLProtectLayer protectLayer;
    private GLProgressBar progressBar;
    private GLGuideLayer guideLayer;
    /**
     * When set, the next key-up is dropped and the flag cleared, without touching lastKeyCode.
     */
    private boolean ignoreKeyUp;

    public MainController(Context mContext, GLContentView contentView) {
        listeners = new CopyOnWriteArrayList<LifecycleListener>();
        currentPageId = R.id.custom_id_main;
        pageStack = new Stack<ThemeContainer>();
        GlobalState.setPresenter(this);
        this.context = mContext;
        this.contentView = contentView;
        initViews();
        // Until the start-up view reports it has finished, it is shown first; otherwise the local
        // management page opens at once with no delayed show.
        if (!GLStartUpView.isStartUpFinished()) {
            showStartUpView();
        } else {
            showPage(R.id.custom_id_local_main, false);
        }
    }

    public void showStartUpView() {
        mainContainer.getStartUpView().show(true, false);
    }

    @Override
    public void hideStartUpView() {
        mainContainer.getStartUpView().show(false, true);
    }

    /**
     * Caches the protect layer, progress bar and guide layer from the main container; key handling
     * and createPage dereference them, so this must run before either.
     */
    private void initViews() {
        mainContainer = new GLMainContainer(context);
        mainContainer.setThemeView(this);
        contentView.setContentView(mainContainer);
        protectLayer = mainContainer.getProtectLayer();
        progressBar = mainContainer.getProgressBar();
        guideLayer = mainContainer.getGuideLayer();
    }

    /**
     * Only swaps the reference used to post page-removal tasks; the main container is not
     * re-attached to the new view.
     */
    public void setContentView(GLContentView contentView) {
        this.contentView = contentView;
    }

    /**
     * Searches the content layout first, then the main container's own children, returning the
     * first ThemeContainer whose layer equals id, or null when neither holds one.
     */
    @Override
    public GLView getView(int id) {
        GLView result = null;
        int count = mainContainer.getContentLayout().getChildCount();
        for (int i = 0; i < count; i++) {
            GLView cv = mainContainer.getContentLayout().getChildAt(i);
            if (cv instanceof ThemeContainer) {
                if (((ThemeContainer) cv).getLayer() == id) {
                    result = cv;
                    break;
                }
            }
        }
        if (result == null) {
            count = mainContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                GLView cv = mainContainer.getChildAt(i);
                if (cv instanceof ThemeContainer) {
                    if (((ThemeContainer) cv).getLayer() == id) {
                        result = cv;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hides the current page through hidePage, which also drops it from the stack, then makes the
     * new stack top visible and current. If the stack ends up empty, null is returned and
     * currentPageId keeps the closed page's id.
     */
    @Override
    public GLView closeCurrentPage(boolean animate, Object... params) {
        ThemeContainer top = null;
        if (currentPageId != R.id.custom_id_main) {
            hidePage(currentPageId, animate, params);
            if (!pageStack.isEmpty()) {
                top = pageStack.peek();
                top.setVisible(true);
                currentPageId = top.getLayer();
            }
        }
        return (GLView) top;
    }

    /**
     * Reuses the page if getView finds it; otherwise creates it through createPage and calls
     * setView and onShown before showing it.
     */
    @Override
    public GLView showPage(int id, boolean isDelayed, Object... params) {
        GLView view = getView(id);
        ThemeContainer sContainer = null;
        if (view != null) {
            if (view instanceof ThemeContainer) {
                sContainer = (ThemeContainer) view;
                sContainer.show(true, isDelayed, params);
            } else {
                view.setVisible(true);
            }
        } else {
            ThemeContainer container = createPage(id);
            view = (GLView) container;
            if (container != null) {
                sContainer = container;
                sContainer.setView(this);
                container.onShown();
                container.show(true, isDelayed, params);
            }
        }
        // The previous page is looked up before currentPageId changes, and is set GONE unless it
        // is the same container or isSameContainer says so.
        ThemeContainer preContainer = (ThemeContainer) getView(getCurrentPageId());
        if (preContainer != null && sContainer != preContainer
                && !sContainer.isSameContainer(preContainer)) {
            preContainer.setVisibility(View.GONE);
        }
        // Moves the container to the top: with stack [local_main, edit], showPage(local_main)
        // leaves [edit, local_main] and makes local_main current.
        if (pageStack.contains(sContainer)) {
            pageStack.remove(sContainer);
        }
        pageStack.add(sContainer);
        currentPageId = id;
        return view;
    }

    /**
     * Maps four ids to new page types and returns null for any other id. A new page gets the guide
     * layer, starts GONE so only show reveals it, and is added to the content layout at full size,
     * where getView finds it later.
     */
    private ThemeContainer createPage(int layer) {
        ThemeContainer sContainer = null;
        switch (layer) {
            case R.id.custom_id_local_main:
                sContainer = new GLLocalManageMainView(context);
                break;
            case R.id.custom_id_edit_container:
                sContainer = new GLThemeEditContainer(context);
                break;
            case R.id.custom_id_edit_ensure:
                sContainer = new EditEnsureView(context);
                break;
            case R.id.custom_id_theme_preview:
                sContainer = new GLThemePreview(context);
                break;
            default:
                break;
        }
        if (sContainer != null) {
            sContainer.setGuide(guideLayer);
            sContainer.setVisibility(View.GONE);
            mainContainer.getContentLayout().addView((GLView) sContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return sContainer;
    }

    /**
     * With isDelayed the page animates out, and an AnimationEndRemover detaches it once the
     * animation ends. Otherwise the page is hidden, detached, told onHidden and cleaned up now.
     * Views that are not ThemeContainers are detached and cleaned up directly, and a view with no
     * parent stays attached but still leaves the stack.
     */
    public GLView hidePage(int id, boolean isDelayed, Object... params) {
        GLView view = getView(id);
        if (view != null) {
            GLViewGroup parent = (GLViewGroup) view.getGLParent();
            if (parent != null) {
                if (view instanceof ThemeContainer) {
                    if (isDelayed) {
                        // the page is removed once its hide animation has ended
                        ((ThemeContainer) view).show(false, isDelayed,
                                new AnimationEndRemover(this, view, parent));
                    } else {
                        ((ThemeContainer) view).show(false, false, params);
                        parent.removeView(view);
                        ((ThemeContainer) view).onHidden();
                        view.cleanup();
                    }
                } else {
                    parent.removeView(view);
                    view.cleanup();
                }
            }
        }
        if (view != null) {
            // The page leaves the stack at once, even while a delayed hide animation is still
            // running.
            pageStack.remove(view);
        }
        return view;
    }

    @Override
    public int getCurrentPageId() {
        return currentPageId;
    }

    /**
     * While the progress bar is shown, every key handler skips dispatch to layers and pages.
     */
    @Override
    public void showProgress(boolean withBackground, boolean pending) {
        progressBar.show(withBackground, pending);
    }

    @Override
    public void hideProgress(boolean finish) {
        progressBar.hide(finish);
    }

    /**
     * Same as the two-argument form with pending false.
     */
    @Override
    public void showProgress(boolean withBackground) {
        progressBar.show(withBackground, false);
    }

    @Override
    public void hideProgress() {
        progressBar.hide(false);
    }

    /**
     * Called by ViewRemovalTask once an animated page has been detached.
     */
    public void refreshProtectLayer() {
        protectLayer.unblockAndHide();
    }

    /**
     * Fallback for keys nobody handled; action is ACTION_DOWN, ACTION_UP, or -1 for long presses
     * and multiples. It always returns false, so such keys stay unhandled.
     */
    private boolean handleUnmatchedKey(int keyCode, int action) {
        return false;
    }

    /**
     * Records the key code first, so onKeyUp can pair the release with this press even when the
     * press itself is not dispatched.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyCode = keyCode;
        boolean handled = false;
        if (!progressBar.isShown()) {
            // the search key is swallowed
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                handled = true;
            }
            if (!handled) {
                // A visible protect layer takes every key ahead of the current page.
                if (protectLayer.isVisible()) {
                    handled = protectLayer.onKeyDown(keyCode, event);
                } else {
                    if (!handled) {
                        ThemeContainer preContainer = (ThemeContainer) getView(getCurrentPageId());
                        // The instanceof test also rejects null when no view matches
                        // currentPageId.
                        if (preContainer instanceof ThemeContainer) {
                            handled = preContainer.onKeyDown(keyCode, event);
                        }
                    }
                }
            }
        }
        if (!handled) {
            handled = handleUnmatchedKey(keyCode, KeyEvent.ACTION_DOWN);
        }
        return handled;
    }

    /**
     * Dispatches only a release that matches the recorded press: key-down BACK then key-up BACK is
     * routed, while key-down BACK then key-up MENU just resets lastKeyCode and returns false.
     * Either way lastKeyCode returns to -1, so a second key-up is ignored.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (ignoreKeyUp) {
            ignoreKeyUp = false;
        } else if (lastKeyCode != -1) {
            if (lastKeyCode != keyCode) {
                lastKeyCode = -1;
            } else {
                lastKeyCode = -1;
                if (!progressBar.isShown()) {
                    if (protectLayer.isVisible()) {
                        handled = protectLayer.onKeyUp(keyCode, event);
                    } else {
                        ThemeContainer preContainer = (ThemeContainer) getView(getCurrentPageId());
                        if (preContainer instanceof ThemeContainer) {
                            handled = preContainer.onKeyUp(keyCode, event);
                        }
                    }
                }
                if (!handled) {
                    handled = handleUnmatchedKey(keyCode, KeyEvent.ACTION_UP);
                }
            }
        }
        return handled;
    }

    /**
     * Routes like onKeyDown but with no search-key swallowing and no press recording; the fallback
     * gets action -1.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (!progressBar.isShown()) {
            if (protectLayer.isVisible()) {
                handled = protectLayer.onKeyLongPress(keyCode, event);
            } else {
                ThemeContainer preContainer = (ThemeContainer) getView(getCurrentPageId());
                if (preContainer instanceof ThemeContainer) {
                    handled = preContainer.onKeyLongPress(keyCode, event);
                }
            }
        }
        if (!handled) {
            handled = handleUnmatchedKey(keyCode, -1);
        }
        return handled;
    }

    /**
     * Same routing as onKeyLongPress, passing repeatCount through.
     */
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        boolean handled = false;
        if (!progressBar.isShown()) {
            if (protectLayer.isVisible()) {
                handled = protectLayer.onKeyMultiple(keyCode, repeatCount, event);
            } else {
                ThemeContainer preContainer = (ThemeContainer) getView(getCurrentPageId());
                if (preContainer instanceof ThemeContainer) {
                    handled = preContainer.onKeyMultiple(keyCode, repeatCount, event);
                }
            }
        }
        if (!handled) {
            handled = handleUnmatchedKey(keyCode, -1);
        }
        return handled;
    }

    /**
     * Each lifecycle method below forwards the call to every registered listener in registration
     * order.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (LifecycleListener listener : listeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        for (LifecycleListener listener : listeners) {
            listener.onRestoreState(savedState);
        }
    }

    @Override
    public void onSaveState(Bundle outState) {
        for (LifecycleListener listener : listeners) {
            listener.onSaveState(outState);
        }
    }

    @Override
    public void onCreate() {
        for (LifecycleListener listener : listeners) {
            listener.onCreate();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onRestart() {
        for (LifecycleListener listener : listeners) {
            listener.onRestart();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    /**
     * Listeners are cleared after the last notification, so none receives further callbacks unless
     * added again.
     */
    @Override
    public void onDestroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }

    /**
     * Duplicates are not checked: a listener added twice receives each callback twice.
     */
    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void invalidate() {
        mainContainer.invalidate();
    }

    /**
     * Negative status bar height, e.g. -72 for a 72 pixel bar.
     */
    @Override
    public int getTopStretch() {
        return -GlobalState.getScreenHelper().getStatusBarHeight();
    }

    /**
     * Gives the bottom navigation height only when computeOrientation reports landscape, else 0.
     * The helper itself returns 0 unless translucent bars and a navigation bar are present.
     */
    @Override
    public int getBottomStretch() {
        return GlobalState.getScreenHelper().computeOrientation() == Configuration.ORIENTATION_LANDSCAPE ? GlobalState
                .getScreenHelper().getBottomNavHeight() : 0;
    }

    /**
     * Side navigation width only when computeOrientation reports portrait, else 0.
     */
    @Override
    public int getRightStretch() {
        return GlobalState.getScreenHelper().computeOrientation() == Configuration.ORIENTATION_PORTRAIT ? GlobalState
                .getScreenHelper().getSideNavWidth() : 0;
    }
}

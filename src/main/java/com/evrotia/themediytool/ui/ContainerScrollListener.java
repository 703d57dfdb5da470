/*
 * Forwards list scrolls to the image loader's pause listener. In view mode 4 it also fades and
 * hides the header's filter button and toggles the title bar as the header scrolls. Alpha comes
 * from how far the header has moved up, relative to its height minus the title bar height.
 */
package com.evrotia.themediytool.ui;

import com.go.gl.view.GLView;
import com.go.gl.widget.GLAbsListView;
import com.evrotia.themediytool.edit.EditHeaderView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

class ContainerScrollListener implements GLAbsListView.OnScrollListener {
    final GLThemeEditContainer container;
    final PauseOnScrollListener scrollListener;
    ContainerScrollListener(GLThemeEditContainer container, PauseOnScrollListener scrollListener) {
        this.container = container;
        this.scrollListener = scrollListener;
    }
    @Override
    public void onScrollStateChanged(GLAbsListView view, int scrollState) {
        // The pause listener gets null for the view; only the state and counts are passed on.
        scrollListener.onScrollStateChanged(null, scrollState);
    }
    @Override
    public void onScroll(GLAbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        scrollListener.onScroll(null, firstVisibleItem, visibleItemCount, totalItemCount);
        if (container.viewMode == 4) {
            final EditHeaderView headerView = container.headerView;
            if (headerView == null || container.titleBar == null) {
                return;
            }
            final GLView fbButton = headerView.getFilterButton();
            // Example: top -150, header height 400 and title bar height 100 give 150/300*255 = 127
            // after truncation, so alpha becomes 128; top 0 gives 255.
            int alpha = (int) Math.abs(headerView.getTop() * 1.0f
                    / (headerView.getHeight() - container.titleBar.getHeight()) * 255);
            alpha = 255 - alpha;
            // 额外处理标题栏隐藏
            if (headerView.getTop() 
                    + headerView.getHeight() - EditHeaderView.HEADER_HEIGHT <= 0) {
                if (container.titleBar.isVisible()) {
                    container.titleBar.setVisibility(GLView.GONE);
                }
            } else if (fbButton != null
                    && headerView.getBottom() - EditHeaderView.HEADER_HEIGHT
                            - fbButton.getHeight() >= 0
                    && !container.titleBar.isVisible()) {
                container.titleBar.setVisibility(GLView.VISIBLE);
            }
            if (fbButton != null) {
                // The button is visible with this alpha above 25 and hidden from 0 to 25. It is
                // re-shown only while the filter container is hidden, and a negative alpha changes
                // nothing.
                if (alpha > 25) {
                    fbButton.setAlpha(alpha);
                    if (!fbButton.isVisible() && !headerView.getFilterContainer().isVisible()) {
                        fbButton.setVisible(true);
                    }
                } else if (alpha >= 0 && alpha <= 25) {
                    if (fbButton.isVisible()) {
                        fbButton.setVisible(false);
                    }
                }
            }
        }
    }
}

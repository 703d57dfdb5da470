/*
 * Handles the title bar's four actions for an EditEnsureView. Back returns to the local main page.
 * More opens a share with the share_content string and reports it with the theme name. Edit opens
 * the edit container for the current theme, and delete asks the owner to show its delete dialog.
 */
package com.evrotia.themediytool.edit;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.model.ContentInfo;
import com.evrotia.themediytool.statistics.DiyStatistics;
import com.evrotia.themediytool.utils.AppShareUtils;

class EditTitleActionListener implements PageSelectListener {
	final EditEnsureView owner;

	EditTitleActionListener(EditEnsureView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int viewId) {
		switch (viewId) {
		case R.id.edit_simple_title_back:
			GlobalState.getPresenter().showPage(R.id.custom_id_local_main, false);
			break;

		case R.id.edit_simple_title_more:
			AppShareUtils.shareContent("", "", owner.getResources().getString(R.string.share_content), "");
			DiyStatistics.report("", "diy_share", owner.themeName);
			break;

		case R.id.edit_simple_title_edit:
			// Edit is ignored when no theme data is loaded; otherwise a ContentInfo of type 8
			// carries the theme's file path and name to the edit page.
			if (owner.themeData != null) {
				ContentInfo info = new ContentInfo();
				info.setType(8);
				info.setDownUrl(owner.themeData.getFilePath());
				info.setName(owner.themeData.getName());
				GlobalState.getPresenter().showPage(R.id.custom_id_edit_container, false, info);
			}
			break;

		case R.id.edit_simple_title_delete:
			owner.showDeleteDialog();
			break;

		default:
			break;
		}

	}
}

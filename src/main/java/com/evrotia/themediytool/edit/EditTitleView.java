/*
 * Title bar inflated from layout. After inflation it looks up its text and four image buttons,
 * routes their clicks through one debounced handler, and forwards each button's id to a
 * PageSelectListener. The title starts hidden; setTitle, setActionsVisible and setMoreIcon adjust
 * the bar afterwards.
 */
package com.evrotia.themediytool.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLRelativeLayout;
import com.go.gl.view.GLView;
import com.go.gl.widget.GLImageView;
import com.go.gl.widget.GLTextView;
import com.evrotia.themediytool.R;

/**
 * Title bar with back, more, edit and delete buttons.
 */
public class EditTitleView extends GLRelativeLayout implements GLView.OnClickListener {
	private GLImageView backButton = null;
	private GLTextView titleText;
	private GLImageView moreButton = null;
	private GLImageView editButton, deleteButton;
	private PageSelectListener actionListener;
	/**
	 * Shared by all four buttons, so a click on any one blocks every button for the next second;
	 * it starts at 0, so the first click always passes.
	 */
	private long lastClickTime;

	public EditTitleView(Context context) {
		super(context);
	}

	public EditTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();

	}

	private void initViews() {
		backButton = (GLImageView) findViewById(R.id.edit_simple_title_back);
		titleText = (GLTextView) findViewById(R.id.edit_simple_title_text);
		moreButton = (GLImageView) findViewById(R.id.edit_simple_title_more);
		editButton = (GLImageView) findViewById(R.id.edit_simple_title_edit);
		deleteButton = (GLImageView) findViewById(R.id.edit_simple_title_delete);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// An empty title hides the text view until a real title is set.
		setTitle("");
	}

	public void setTitle(String strTitle) {
		// Null or empty hides the text with GONE so it takes no space; any other text makes it
		// visible again before setting it.
		if (strTitle == null || strTitle.isEmpty()) {
			titleText.setVisibility(GLView.GONE);
		} else {
			if (!titleText.isVisible()) {
				titleText.setVisible(true);
			}
			titleText.setText(strTitle);
		}
	}

	public void setActionsVisible(boolean visible) {
		// These null checks cover calls made before onFinishInflate has looked the buttons up.
		if (editButton != null) {
			editButton.setVisible(visible);
		}
		if (deleteButton != null) {
			deleteButton.setVisible(visible);
		}
	}

	public void setMoreIcon(int resId) {
		// 0 is never a valid resource id, so it keeps the current icon.
		if (resId == 0) {
			return;
		}

		if (moreButton != null) {
			moreButton.setImageResource(resId);
		}
	}

	@Override
	public void onClick(GLView view) {
		long currentTime = System.currentTimeMillis();
		// ignore clicks within one second of the previous one
		if (currentTime - lastClickTime < 1000) {
			return;
		}
		lastClickTime = currentTime;
		// Each known id is forwarded unchanged; without a listener the click is dropped, though it
		// has still reset the debounce timer.
		switch (view.getId()) {
		case R.id.edit_simple_title_back:
			if (actionListener != null) {
				actionListener.onPageSelected(R.id.edit_simple_title_back);
			}
			break;

		case R.id.edit_simple_title_more:
			if (actionListener != null) {
				actionListener.onPageSelected(R.id.edit_simple_title_more);
			}
			break;

		case R.id.edit_simple_title_edit:
			if (actionListener != null) {
				actionListener.onPageSelected(R.id.edit_simple_title_edit);
			}
			break;

		case R.id.edit_simple_title_delete:
			if (actionListener != null) {
				actionListener.onPageSelected(R.id.edit_simple_title_delete);
			}
			break;

		default:
			break;
		}
	}

	public void setActionListener(PageSelectListener actionListener) {
		this.actionListener = actionListener;
	}
}

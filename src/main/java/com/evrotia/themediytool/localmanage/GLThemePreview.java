/*
 * Page container for the theme preview during editing. show only toggles visibility; onShown
 * inflates the preview layout, adds it and then calls setupPreview. getLayer returns the preview
 * page id, and isSameContainer reports false for every container.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLLayoutInflater;
import com.go.gl.view.GLView;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.ThemeContainer;
import com.evrotia.themediytool.ThemeViewContainer;
import com.evrotia.themediytool.guide.GuideCallback;

/**
 * Theme preview container in theme editing
 * 
 */
public class GLThemePreview extends GLFrameLayout implements ThemeContainer {

	/**
	 * Kept from the constructor because onShown inflates the preview layout with it.
	 */
	private Context context;
	private GLView previewView;


	public GLThemePreview(Context context) {
		this(context, null);
	}

	public GLThemePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	private void setupPreview() {

	}

	@Override
	public void show(boolean show, boolean animation, Object... args) {
		super.setVisible(show);
	}

	@Override
	public void setView(ThemeViewContainer parent) {

	}

	@Override
	public int getLayer() {
		return R.id.custom_id_theme_preview;
	}

	@Override
	public void onShown() {
		// Each onShown call inflates and adds a fresh preview layout.
		previewView = GLLayoutInflater.from(context).inflate(
				R.layout.local_theme_preview, null);
		addView(previewView);
		setupPreview();
	}

	@Override
	public void onHidden() {
	}

	@Override
	public boolean isSameContainer(ThemeContainer container) {
		return false;
	}

	@Override
	public void setGuide(GuideCallback guide) {

	}

}

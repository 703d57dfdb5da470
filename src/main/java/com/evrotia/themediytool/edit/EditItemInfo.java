/*
 * Mutable bean describing one editable item, with string paths, flags, counters and an attached
 * FilterEffect, all set and read through plain accessors. Only the thumbnail bitmap is held
 * loosely, through a soft reference the garbage collector may clear.
 */
package com.evrotia.themediytool.edit;

import android.graphics.Bitmap;

import com.evrotia.ggheart.apps.desks.diy.filter.core.FilterEffect;

import java.lang.ref.SoftReference;

public class EditItemInfo {

	private String name;
	private String filePath;
	private String description;
	private String thumbPath;
	private String previewPath;

	/**
	 * Soft, so the bitmap can be reclaimed under memory pressure; callers must be ready to reload
	 * it when getThumbnail returns null.
	 */
	private SoftReference<Bitmap> thumbnail;

	private int count;
	/**
	 * Starts at -1 rather than 0 until setType is called.
	 */
	private int type = -1;
	private int groupId;
	private boolean selected;
	private boolean locked;
	private String sourceUrl;
	private FilterEffect filter;

	public int getType() {
		return type;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getPreviewPath() {
		return previewPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public String getName() {
		return name;
	}

	public void setPreviewPath(String previewPath) {
		this.previewPath = previewPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setThumbnail(Bitmap bitmap) {
		thumbnail = new SoftReference<Bitmap>(bitmap);
	}

	/**
	 * Requires a prior setThumbnail call, because the reference field is null until then; after
	 * that it returns null once the bitmap has been collected.
	 */
	public Bitmap getThumbnail() {
		return thumbnail.get();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public FilterEffect getFilter() {
		return filter;
	}

	public void setFilter(FilterEffect filter) {
		this.filter = filter;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

}

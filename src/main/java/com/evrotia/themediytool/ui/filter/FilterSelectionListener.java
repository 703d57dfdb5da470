package com.evrotia.themediytool.ui.filter;

/**
 * 该Listener用于监听滚屏到指定位置事件
 */
public interface FilterSelectionListener {
	/**
	 * 停留在指定位置回调
	 * 
	 * @param position
	 *            指定位置
	 */
	public void onPositionSelected(int position);
}

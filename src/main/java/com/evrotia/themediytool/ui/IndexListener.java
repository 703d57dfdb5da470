package com.evrotia.themediytool.ui;

/**
 * 
 * @description 接口类，索引改变后通知监听者
 *
 */
public interface IndexListener {

    /**
     * 索引值改变调用的方法
     * @param index 索引值
     */
    public void onIndexChanged(int index);
    
}

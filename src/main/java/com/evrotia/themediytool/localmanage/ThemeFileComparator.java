/*
 * Orders theme files by name in descending order for listThemeFiles, which assigns ids in that
 * order.
 */
package com.evrotia.themediytool.localmanage;

import java.io.File;
import java.util.Comparator;

 class ThemeFileComparator implements Comparator {
	final LocalThemeManager manager;
	ThemeFileComparator(LocalThemeManager manager){
		this.manager = manager;
	}
	
	public int compare(Object object1, Object object2) {
            return compareByName((File) object1, (File) object2);
    }
    
    /**
     * Reversed operands give descending order: with a as f1 and b as f2, b.compareTo(a) is
     * positive, so b sorts first.
     */
    public int compareByName(File f1, File f2) {
        String name1 = f1.getName();
        String name2 = f2.getName();
        
        // 按文件名倒序
        return name2.compareTo(name1);
    }
}

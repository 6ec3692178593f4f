/*
 * Orders File objects by plain lexicographic comparison of their names, so timestamp-named files
 * with the same digit count sort oldest first.
 */
package com.baidu.tuan.app.stats.core;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

	final StatisticsCache cache;

	FileNameComparator(StatisticsCache cacheHelper) {
		cache = cacheHelper;
	}

	public int compare(Object o1, Object o2) {
		return compareNames((File) o1, (File) o2);
	}

	public int compareNames(File f1, File f2) {
		return f1.getName().compareTo(f2.getName());
	}
}

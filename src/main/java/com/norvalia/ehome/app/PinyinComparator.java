/*
 * Orders AreaBean objects by their sort letters. "@" goes before everything and "#" goes after
 * everything, and the rest compare as plain strings. As a raw Comparator it casts both arguments,
 * so a non-AreaBean throws ClassCastException.
 */
package com.norvalia.ehome.app;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
	
	@Override
	public int compare(Object o1, Object o2) {
		AreaBean area1 = (AreaBean) o1;
		AreaBean area2 = (AreaBean) o2;
		return comparePinyin(area1, area2);
	}

	public int comparePinyin(AreaBean area1, AreaBean area2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (area1.getSortLetters().equals(area2.getSortLetters())) {
			return 0;
		} else if (area1.getSortLetters().equals("@") || area2.getSortLetters().equals("#")) {
			return -1;
		} else if (area1.getSortLetters().equals("#") || area2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return area1.getSortLetters().compareTo(area2.getSortLetters());
		}

	}

}

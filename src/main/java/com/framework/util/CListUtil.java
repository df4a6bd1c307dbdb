package com.framework.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表工具
 */
public class CListUtil {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** Never null and always mutable: a new ArrayList of the non-null elements. */
	public static <T> List<T> filter(List<T> list) {
		ArrayList<T> result = new ArrayList<T>();
		if (list != null) {
			for (T t : list) {
				if (t != null) {
					result.add(t);
				}
			}
		}
		return result;
	}

	/** Empties the list and returns it; null gives a new list. */
	public static <T> List<T> clear(List<T> list) {
		if (list == null) {
			return new ArrayList<T>();
		}
		list.clear();
		return list;
	}
}

/*
 * Null-safe emptiness test for maps: null and empty both count as empty.
 */
package com.framework.util;

import java.util.Map;

public class CollectionUtils {

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}

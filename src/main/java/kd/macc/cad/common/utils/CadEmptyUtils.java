/*
 * Treats null and zero ids, and null or empty collections, as empty.
 */
package kd.macc.cad.common.utils;

import java.util.Collection;

public class CadEmptyUtils {

	/**
	 * null 或 0 为空
	 */
	public static boolean isEmpty(Long value) {
		return value == null || value == 0L;
	}

	public static boolean isEmpty(Collection<?> values) {
		return values == null || values.isEmpty();
	}
}

package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Stand-in for the platform's Row: one row of a DataSet, its values by field name in any case.
 */
public class Row {

	private final Map<String, Object> values;

	Row(Map<String, Object> values) {
		this.values = values;
	}

	public Object get(String name) {
		return values.get(name.toLowerCase());
	}

	public Long getLong(String name) {
		Object value = get(name);
		return value == null ? null : ((Number) value).longValue();
	}

	public BigDecimal getBigDecimal(String name) {
		Object value = get(name);
		return value == null || value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}
}

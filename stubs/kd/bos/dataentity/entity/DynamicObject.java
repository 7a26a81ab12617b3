/*
 * getLong gives 0 for an absent value; getDate and getDynamicObject only cast.
 */
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's DynamicObject: an entity's values by property name.
 */
public class DynamicObject {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public long getLong(String name) {
		Object value = values.get(name);
		return value == null ? 0L : ((Number) value).longValue();
	}

	public Date getDate(String name) {
		return (Date) values.get(name);
	}

	public DynamicObject getDynamicObject(String name) {
		return (DynamicObject) values.get(name);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}

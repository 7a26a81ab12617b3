package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the platform's QFilter: a condition on an entity property, with the conditions
 * joined to it by and(). QueryServiceHelper turns it into SQL with ? parameters.
 */
public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;
	private final List<QFilter> ands = new ArrayList<QFilter>();

	/** cp is =, !=, &lt; or in (value a collection). */
	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public QFilter and(QFilter filter) {
		ands.add(filter);
		return this;
	}

	public QFilter and(String property, String cp, Object value) {
		return and(new QFilter(property, cp, value));
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	/** Stand-in's own: this filter as SQL, its properties turned into columns by column, its values added to params. */
	public String toSql(Function<String, String> column, List<Object> params) {
		StringBuilder sql = new StringBuilder("(").append(column.apply(property));
		if ("in".equalsIgnoreCase(cp)) {
			Collection<?> values = (Collection<?>) value;
			params.addAll(values);
			sql.append(" IN (").append(String.join(",", Collections.nCopies(values.size(), "?"))).append(')');
		} else {
			params.add(value);
			sql.append("!=".equals(cp) ? " <> ?" : " " + cp + " ?");
		}
		for (QFilter filter : ands) {
			sql.append(" AND ").append(filter.toSql(column, params));
		}
		return sql.append(')').toString();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(property + " " + cp + " " + value);
		for (QFilter filter : ands) {
			text.append(" AND ").append(filter);
		}
		return text.toString();
	}
}

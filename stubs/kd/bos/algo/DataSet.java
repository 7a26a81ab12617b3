/*
 * hasNext, next and a for loop share one cached iterator, so the rows can be walked once; copy()
 * gives a fresh set to read again. Derived sets keep the same parameter list, and union appends
 * the others' parameters in order to match their ? marks. SQL errors surface as
 * IllegalStateException carrying the query text.
 */
package kd.bos.algo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's DataSet: rows of a SQL query. Each operation wraps the SQL of the
 * one before, and H2 evaluates it; the rows are read when first iterated.
 */
public class DataSet implements Iterable<Row> {

	private final Connection connection;
	final String sql;
	private final List<Object> params;
	private Iterator<Row> rows;

	public DataSet(Connection connection, String sql, List<Object> params) {
		this.connection = connection;
		this.sql = sql;
		this.params = params;
	}

	public boolean hasNext() {
		return iterator().hasNext();
	}

	public Row next() {
		return iterator().next();
	}

	@Override
	public Iterator<Row> iterator() {
		if (rows == null) {
			List<Row> read = new ArrayList<Row>();
			try (PreparedStatement statement = prepare(); ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData meta = resultSet.getMetaData();
				while (resultSet.next()) {
					Map<String, Object> values = new HashMap<String, Object>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						values.put(meta.getColumnLabel(i).toLowerCase(), resultSet.getObject(i));
					}
					read.add(new Row(values));
				}
			} catch (SQLException e) {
				throw new IllegalStateException(sql, e);
			}
			rows = read.iterator();
		}
		return rows;
	}

	/** Releases the rows read; a closed DataSet gives no more rows. */
	public void close() {
		rows = Collections.<Row>emptyIterator();
	}

	public RowMeta getRowMeta() {
		try (PreparedStatement statement = prepare()) {
			ResultSetMetaData meta = statement.getMetaData();
			String[] names = new String[meta.getColumnCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = meta.getColumnLabel(i + 1).toLowerCase();
			}
			return new RowMeta(names);
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	public DataSet filter(String expression) {
		return wrap("SELECT * FROM (" + sql + ") t WHERE " + expression);
	}

	public DataSet select(String fields) {
		return wrap("SELECT " + fields + " FROM (" + sql + ") t");
	}

	public DataSet select(String[] fields) {
		return select(String.join(",", fields));
	}

	public DataSet addFields(String[] expressions, String[] names) {
		StringBuilder fields = new StringBuilder("t.*");
		for (int i = 0; i < names.length; i++) {
			fields.append(", ").append(expressions[i]).append(" AS ").append(names[i]);
		}
		return select(fields.toString());
	}

	/** Columns are matched by position, and every row is kept. */
	public DataSet union(DataSet... others) {
		StringBuilder union = new StringBuilder("SELECT * FROM (" + sql + ") t");
		List<Object> all = new ArrayList<Object>(params);
		for (DataSet other : others) {
			union.append(" UNION ALL SELECT * FROM (").append(other.sql).append(") t");
			all.addAll(other.params);
		}
		return new DataSet(connection, union.toString(), all);
	}

	public GroupbyDataSet groupBy(String[] fields) {
		return new GroupbyDataSet(this, String.join(",", fields));
	}

	/** The same rows, read afresh. */
	public DataSet copy() {
		return wrap(sql);
	}

	DataSet wrap(String wrapped) {
		return new DataSet(connection, wrapped, params);
	}

	private PreparedStatement prepare() throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			statement.setObject(i + 1, params.get(i));
		}
		return statement;
	}
}

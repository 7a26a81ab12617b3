package kd.bos.servicehelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's QueryServiceHelper: runs entity queries as SQL on one JDBC
 * connection, to the URL of the system property kd.db.url or else DEFAULT_URL.
 * An entity's header is the table named after it; an entry is the table named by the entity and
 * the entry's path with _, holding its own id in &lt;path&gt;_id and its parent's in &lt;path&gt;_parent.
 * A property path is the column named by the whole path with _, and the entry tables that the
 * paths go through are left-joined to the header, so a row without rows below it still comes back
 * once, with empty columns for them.
 */
public class QueryServiceHelper {

	public static final String DEFAULT_URL = "jdbc:h2:mem:kd;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
	private static final Pattern PATH = Pattern.compile("[A-Za-z_][\\w.]*");
	private static Connection connection;
	private static final Set<String> tables = new HashSet<String>();

	public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBys) {
		Connection db = connection();
		Set<String> entries = new TreeSet<String>();
		Function<String, String> column = path -> column(entityName, path, entries);
		List<Object> params = new ArrayList<Object>();
		List<String> where = new ArrayList<String>();
		for (QFilter filter : filters) {
			where.add(filter.toSql(column, params));
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(columns(selectFields, column)).append(" FROM ").append(entityName);
		String orderBy = orderBys == null ? "" : " ORDER BY " + columns(orderBys, column);
		for (String entry : entries) {
			String path = entry.substring(entityName.length() + 1);
			int cut = path.lastIndexOf('_');
			String parentId = cut < 0 ? entityName + ".id" : entityName + "_" + path.substring(0, cut) + "." + path.substring(0, cut) + "_id";
			sql.append(" LEFT JOIN ").append(entry).append(" ON ").append(entry).append('.').append(path).append("_parent = ").append(parentId);
		}
		if (!where.isEmpty()) {
			sql.append(" WHERE ").append(String.join(" AND ", where));
		}
		return new DataSet(db, sql + orderBy, params);
	}

	/** One DynamicObject a row, keyed by column name or alias. */
	public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
		DataSet dataSet = queryDataSet("query", entityName, selectFields, filters, null);
		String[] names = dataSet.getRowMeta().getFieldNames();
		DynamicObjectCollection objects = new DynamicObjectCollection();
		for (Row row : dataSet) {
			DynamicObject object = new DynamicObject();
			for (String name : names) {
				object.set(name, row.get(name));
			}
			objects.add(object);
		}
		return objects;
	}

	public static boolean exists(String entityName, QFilter[] filters) {
		return queryDataSet("exists", entityName, "id", filters, null).hasNext();
	}

	private static synchronized Connection connection() {
		if (connection == null) {
			try {
				connection = DriverManager.getConnection(System.getProperty("kd.db.url", DEFAULT_URL));
				try (ResultSet resultSet = connection.getMetaData().getTables(null, null, "%", null)) {
					while (resultSet.next()) {
						tables.add(resultSet.getString("TABLE_NAME").toLowerCase());
					}
				}
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
		return connection;
	}

	/** Each property path in the fields becomes its column; aliases and operators stay SQL. */
	private static String columns(String fields, Function<String, String> column) {
		Matcher matcher = PATH.matcher(fields);
		StringBuffer sql = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sql, column.apply(matcher.group()));
		}
		return matcher.appendTail(sql).toString();
	}

	private static String column(String entityName, String path, Set<String> entries) {
		String[] parts = path.split("\\.");
		String table = entityName;
		for (int i = 0; i < parts.length - 1 && tables.contains(table + "_" + parts[i]); i++) {
			table += "_" + parts[i];
			entries.add(table);
		}
		String column = path.replace('.', '_');
		// The id of a referenced object is the reference itself.
		if (path.endsWith(".id") && !table.equals(entityName + "_" + column.substring(0, column.length() - 3))) {
			column = column.substring(0, column.length() - 3);
		}
		return column;
	}
}

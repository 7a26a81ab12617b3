package kd.bos.algo;

/**
 * Stand-in for the platform's GroupbyDataSet: the sums of a DataSet's rows per group.
 */
public class GroupbyDataSet {

	private final DataSet dataSet;
	private final String groupBy;
	private final StringBuilder sums = new StringBuilder();

	GroupbyDataSet(DataSet dataSet, String groupBy) {
		this.dataSet = dataSet;
		this.groupBy = groupBy;
	}

	public GroupbyDataSet sum(String field) {
		sums.append(", SUM(").append(field).append(") AS ").append(field);
		return this;
	}

	public DataSet finish() {
		return dataSet.wrap("SELECT " + groupBy + sums + " FROM (" + dataSet.sql + ") t GROUP BY " + groupBy);
	}
}

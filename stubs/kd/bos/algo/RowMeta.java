package kd.bos.algo;

/**
 * Stand-in for the platform's RowMeta: the field names of a DataSet.
 */
public class RowMeta {

	private final String[] fieldNames;

	RowMeta(String[] fieldNames) {
		this.fieldNames = fieldNames;
	}

	public String[] getFieldNames() {
		return fieldNames;
	}
}

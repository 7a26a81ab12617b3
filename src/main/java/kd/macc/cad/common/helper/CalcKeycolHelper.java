/*
 * Reads the key columns set for one org, cost account and app, one per entry row of
 * cad_calckeycolset, into a new set the caller may change.
 */
package kd.macc.cad.common.helper;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class CalcKeycolHelper {

	/**
	 * 获取组织、成本账簿和应用所设置的计算维度字段（material、auxpty、lot），返回可修改的集合
	 */
	public static Set<String> getCostaccountKeyCols(Long orgId, Long costAccountId, String appnum) {
		QFilter filter = new QFilter("org", "=", orgId);
		filter.and("costaccount", "=", costAccountId);
		filter.and("appnum", "=", appnum);
		Set<String> keyCols = new HashSet<String>();
		// Duplicate keycol values collapse in the set; no matching setting gives an empty set.
		for (DynamicObject keyCol : QueryServiceHelper.query("cad_calckeycolset", "entryentity.keycol as keycol", filter.toArray())) {
			keyCols.add((String) keyCol.get("keycol"));
		}
		return keyCols;
	}
}

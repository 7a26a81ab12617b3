/*
 * Finds the period just before a given one of the same period type with two queries: first the
 * given period's type and begin date, then every same-type period ending before that date, keeping
 * the one with the latest end date.
 */
package kd.macc.cad.common.helper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class PeriodHelper {

	/**
	 * 获取上一期间：同一期间类型中，结束日期在本期开始日期之前的最后一个期间；没有时返回null
	 */
	public static DynamicObject getPreviousPeriod(long periodId) {
		DynamicObjectCollection periods = QueryServiceHelper.query("bd_period", "id,periodtype,begindate", new QFilter("id", "=", periodId).toArray());
		// An unknown id gives null.
		if (periods.isEmpty()) {
			return null;
		}
		QFilter filter = new QFilter("periodtype", "=", periods.get(0).get("periodtype"));
		filter.and("enddate", "<", periods.get(0).getDate("begindate"));
		DynamicObjectCollection previous = QueryServiceHelper.query("bd_period", "id,enddate", filter.toArray());
		DynamicObject prePeriod = null;
		for (DynamicObject period : previous) {
			// Strict after keeps the first of two periods with equal end dates.
			if (prePeriod == null || period.getDate("enddate").after(prePeriod.getDate("enddate"))) {
				prePeriod = period;
			}
		}
		return prePeriod;
	}
}

/*
 * Builds the data for a work-in-process adjustment bill from cost-calculation results and spreads
 * adjustment amounts over sub-items. getCostObjectRelInfo reads aca_calcresult entries for one
 * cost object and period. It returns a map with the final quantities, amounts per element, and
 * per-sub-material rows. Each sub-material row can carry a JSON list of sub-items, which
 * getSubItemJsonMap and getSubItemJson build. calcAdjustSubItemAmt splits an adjustment amount
 * over sub-items by ratio and puts the rounding residue on the largest share. The remaining
 * methods are lookups for duplicate bills, cost accounts and cost adjustment bills, plus a
 * BigDecimal helper.
 */
package kd.macc.aca.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.login.utils.JSONUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.aca.common.constants.WipAdjustConstants;
import kd.macc.aca.common.constants.WipAdjustSubItem;
import kd.macc.cad.common.helper.CalcKeycolHelper;
import kd.macc.cad.common.helper.PeriodHelper;
import kd.macc.cad.common.utils.CadEmptyUtils;

public class WipAdjustHelper {

	/**
	 * Returns true when another aca_wipadjustbill row matches on org, adjust type, cost center,
	 * cost account, period and cost object. The billno != condition stops the bill being edited
	 * from matching itself.
	 */
	public static boolean isExistCostObject(String adjustType, Long orgId, Long costCenterId, Long costAccountId, Long periodId, Long costObjectId, String billNo) {
		QFilter qf = new QFilter("org", "=", orgId);
		qf.and("adjusttype", "=", adjustType);
		qf.and("costcenter", "=", costCenterId);
		qf.and("costaccount", "=", costAccountId);
		qf.and("period", "=", periodId);
		qf.and("costobject", "=", costObjectId);
		qf.and("billno", "!=", billNo);
		return QueryServiceHelper.exists("aca_wipadjustbill", new QFilter[] { qf });
	}
	
	/**
	 * 获取成本计算结果信息
	 * @param costObjctId 核算对象
	 * @param model 模型
	 * @param adjustType 调整点：期初，期末
	 * @param isCostElementByCostAccount 成本账户取成本项目
	 * @return
	 */
	public static Map<String, Object> getCostObjectRelInfo(long costObjctId, DynamicObject model, String adjustType,boolean isCostElementByCostAccount) {
		Map<String, Object> mapInfo = new HashMap<String, Object>(16);
		Long orgId = model.getDynamicObject("org").getLong("id");
		Long costAccountId = model.getDynamicObject("costaccount").getLong("id");
		Long periodId = model.getDynamicObject("period").getLong("id");
		Long costCenterId = model.getDynamicObject("costcenter").getLong("id");
		// Only "END" (any letter case) counts as a closing adjustment; every other value,
		// including null, is handled as opening.
		boolean isEnd = "END".equalsIgnoreCase(adjustType);
		//若为期初 则取上期期末进行计算
		if(!isEnd) {
			DynamicObject prePeriod = PeriodHelper.getPreviousPeriod(periodId);
			if (prePeriod == null) {
				// With no previous period the map is returned empty, so callers find none of its
				// keys.
				return mapInfo;
			}
			periodId = prePeriod.getLong("id");
		}			
		Set<String> calcKeys = CalcKeycolHelper.getCostaccountKeyCols(orgId, costAccountId, "aca");
		//这几个字段统一用前面的字段
		calcKeys.remove("material");
		calcKeys.remove("auxpty");
	    String selectFields = "id, org, costcenter, costaccount, period, costobject, entryentity.id entryid, entryentity.type AS type, entryentity.element AS element, entryentity.subelement AS subelement, entryentity.subelement.type AS subelementType, entryentity.submaterial AS submaterial, entryentity.submatversion AS submatversion, entryentity.subauxpty AS subauxpty, entryentity.calckeycol AS calckeycol,"
	    		+ "entryentity.endadjqty AS endadjqty, entryentity.endadjamt AS endadjamt, entryentity.outsourcetype AS outsourcetype, entryentity.pdendqty AS pdendqty, entryentity.pdendamount AS pdendamount, entryentity.submaterial.baseunit AS baseunit";
	    StringBuilder extBuilder = new StringBuilder();
	    extBuilder.append(selectFields);
	    // 拼接calckeys
	    for (String calcKey : calcKeys) {
	    	// Each remaining key is aliased to its bare name, for example
	    	// ",entryentity.calckeycol.lot lot". The loop near the end of the method can then read
	    	// it with row.get(calcKey).
	    	extBuilder.append(String.format(",entryentity.calckeycol.%s %s", calcKey, calcKey));
	    }
	    QFilter[] filters = new QFilter[] { 
				new QFilter("org", "=", orgId), 
				new QFilter("costaccount", "=", costAccountId),
				new QFilter("period", "=", periodId), 
				new QFilter("costobject", "=", costObjctId), 
				new QFilter("costcenter", "=", costCenterId),
				new QFilter("entryentity.relaproducttype", "=", "C"), };
	    String algoKey = "kd.macc.aca.formplugin.wipadjust.WipAdjustBillEditPlugin.setCostObjectRelInfo";
	    // The same filters array is passed to getSubItemJsonMap, so both queries select the same
	    // result entries.
	    DataSet calcResults = QueryServiceHelper.queryDataSet(algoKey, "aca_calcresult", extBuilder.toString(), filters, null);
	    // When no row matches, only the early keys stay absent and the data set is still closed
	    // below.
	    if (calcResults.hasNext()) {
	    	Map<String,Map<Long,WipAdjustSubItem>> subitemListMap = null;
	    	if(isCostElementByCostAccount) {
	    		// When this flag is false the map stays null, and getSubItemJson then returns null
	    		// for every subitemjson.
	    		subitemListMap = getSubItemJsonMap(filters);
	    	}
	    	//finalResult,取最终的期末在产品数量，作为最终成本调整单的在产品数量
	    	DataSet finalResult = calcResults.copy();
	    	finalResult = finalResult.select(new String[]{"type","endadjqty","pdendqty"}).filter("type = 'finalResult'");
	    	Iterator<Row> finalResultIterator = finalResult.iterator();
	    	// Only the first finalResult row is read for the bill-level quantities.
	    	Row rowResult = finalResultIterator.next();
	    	mapInfo.put("endadjqty", rowResult.get("endadjqty"));
	    	mapInfo.put("pdendqty", rowResult.get("pdendqty"));
	    	finalResult.close();
	    	//获取调整后成本项目的调整前在产品期末在产品金额分录信息
	    	DataSet detailResult = calcResults.copy();
	    	//排除finalResult结果
	    	detailResult = detailResult.select(new String[]{"type","element","subelement","outsourcetype","endadjamt","pdendamount"}).filter("type != 'finalResult'").groupBy(new String[] {"element","subelement","outsourcetype"}).sum("endadjamt").sum("pdendamount").finish();
	    	Iterator<Row> detailResultIterator = detailResult.iterator();
	    	Map<String, Object> detailInfo = new HashMap<String, Object>(16);
	    	List<Map<String, Object>> detailList = new ArrayList<Map<String,Object>>(10);
	    	Set<String> subelementSet = new HashSet<String>(16);
	    	while (detailResultIterator.hasNext()) {
	    		detailInfo = new HashMap<String, Object>(16);
	    		Row row = detailResultIterator.next();
	    		// Groups without a sub-element are left out of both detailInfo and subelementSet.
	    		if (row.getLong("subelement") == 0) {
	    			continue;
	    		}
	    		detailInfo.put("element", row.get("element"));
	    		detailInfo.put("subelement", row.get("subelement"));
	    		detailInfo.put("endadjamt", row.get("endadjamt"));
	    		detailInfo.put("pdendamount", row.get("pdendamount"));
	    		detailInfo.put("outsourcetype", row.get("outsourcetype"));
	    		detailList.add(detailInfo);
	    		// The key is "subelement@outsourcetype", for example 1001 with outsourcetype 2
	    		// gives "1001@2". It uses the same format as keyStr below, so detail groups and
	    		// subMap entries line up.
	    		subelementSet.add(String.format("%s@%s", row.getLong("subelement"),row.get("outsourcetype")));
	    	}
	    	detailResult.close();
	    	mapInfo.put("detailInfo", detailList);
	    	mapInfo.put("subelementSet", subelementSet);
	    	//物料成本项目
	    	List<String> subMaterialFields = new ArrayList<String>(Arrays.asList(new String[] { "type", "element", "subelement","outsourcetype",
	    			"submaterial", "submatversion", "subauxpty","calckeycol","endadjqty", "pdendqty", "endadjamt", "pdendamount", "baseunit", "subelementType"}));
	    	subMaterialFields.addAll(calcKeys);
	    	DataSet subResult = calcResults.copy();
	    	//排除finalResult结果
	    	subResult = subResult.select(subMaterialFields.toArray(new String[0])).filter("type != 'finalResult'");
	    	Iterator<Row> subResultIterator = subResult.iterator();
	    	Map<String, List<Map<String, Object>>> subMap = new HashMap<String, List<Map<String, Object>>>(16);
	    	Map<String, Object> subInfo = new HashMap<String, Object>(16);
	    	Set<String> subSubelementSet = new HashSet<String>(16);
	    	while (subResultIterator.hasNext()) {
	    		Row row = subResultIterator.next();
	    		// Only material-type sub-element rows that have both a sub-element and a
	    		// sub-material get a subMap entry.
	    		if (row.getLong("subelement") == 0 || row.getLong("submaterial") == 0) {
	    			continue;
	    		}
	    		if (!WipAdjustConstants.MAT_SUBELE_TYPES.contains(row.getString("subelementType"))) {
	    			continue;
	    		}
	    	    String keyStr = String.format("%s@%s", row.getString("subelement"),row.getString("outsourcetype"));
	    		List<Map<String, Object>> val = subMap.get(keyStr);
	    		// A new list is stored by the put after the loop body, so the first row for a key
	    		// creates it and later rows append to it.
	    		if (val == null) {
	    			val = new ArrayList<Map<String, Object>>(10);
	    		}
	    		//构造子项物料成本项目唯一键
	    		String subItemKey = String.format("%s@%s@%s@%s@%s@%s", row.getString("subelement"),row.getString("submaterial"),row.getString("submatversion"),row.getString("subauxpty"),row.getString("outsourcetype"),row.getString("calckeycol"));
	    		subInfo = new HashMap<String, Object>(16);
	    		subInfo.put("submaterial", row.get("submaterial"));
	    		subInfo.put("submatversion", row.get("submatversion"));
	    		subInfo.put("subauxpty", row.get("subauxpty"));
	    		subInfo.put("calckeycol", row.get("calckeycol"));
	    		subInfo.put("endadjqty", row.get("endadjqty"));
	    		subInfo.put("pdendqty", row.get("pdendqty"));
	    		subInfo.put("subelement", row.get("subelement"));
	    		subInfo.put("endadjamt", row.get("endadjamt"));
	    		subInfo.put("pdendamount", row.get("pdendamount"));
	    		subInfo.put("baseunit", row.get("baseunit"));
	    		for (String calcKey : calcKeys) {
	    			subInfo.put(calcKey, row.get(calcKey));
				}
	    		// Rows are not grouped here, so each entry gets its own subInfo and its own
	    		// subitemjson. Duplicate keys collapse only in subSubelementSet.
	    		subInfo.put("subitemjson", getSubItemJson(subitemListMap,subItemKey,row));
	    		val.add(subInfo);
	    		subSubelementSet.add(subItemKey);
	    		subMap.put(keyStr, val);
	    	}
	    	subResult.close();
	    	mapInfo.put("subSubelementSet", subSubelementSet);
	    	mapInfo.put("subMap", subMap);
	    }
	    calcResults.close();
		return mapInfo;
	}
	
	/**
	 * 获取子项
	 * @param filters
	 * @return
	 */
	private static Map<String,Map<Long,WipAdjustSubItem>> getSubItemJsonMap(QFilter[] filters){
		// Re-reads the same entries joined to their sub-detail rows. Results are keyed first by
		// the six-field entry key and then by ssubelement, and repeated sub-detail rows for the
		// same sub-element have their amounts summed.
		Map<String,Map<Long,WipAdjustSubItem>> subitemListMap = new HashMap<String, Map<Long,WipAdjustSubItem>>(10);
		String subitemSelectFields = " entryentity.subelement AS subelement,entryentity.outsourcetype AS outsourcetype,entryentity.submaterial AS submaterial,entryentity.submatversion AS submatversion,entryentity.subauxpty AS subauxpty,entryentity.calckeycol AS calckeycol,"
				+ "entryentity.subdetail.selement selement,entryentity.subdetail.ssubelement ssubelement,entryentity.subdetail.spdendamt spdendamt,entryentity.subdetail.spdendadjamt spdendadjamt";
		DataSet calcSubItemResults =  QueryServiceHelper.queryDataSet("calcresult", "aca_calcresult", subitemSelectFields, filters, null);
		for(Row row : calcSubItemResults) {
			// An entry without sub-detail rows comes back once with empty sub-detail columns; it is
			// skipped, so getSubItemJson builds its item from the entry itself.
			if(row.get("ssubelement") == null) continue;
			String key = String.format("%s@%s@%s@%s@%s@%s",row.getString("subelement"),row.getString("submaterial"),row.getString("submatversion"),row.getString("subauxpty"),row.getString("outsourcetype"),row.getString("calckeycol"));
			Map<Long,WipAdjustSubItem> submap = subitemListMap.computeIfAbsent(key, t -> new HashMap<Long,WipAdjustSubItem>(10));
			//按子成本项目累加期末在产品和期末调整金额
			Long selement = row.getLong("selement");
			Long ssubelement = row.getLong("ssubelement");
			BigDecimal spdendamt = row.getBigDecimal("spdendamt");
			BigDecimal spdendadjamt = row.getBigDecimal("spdendadjamt");
			// The first row for a sub-element sets the amounts and later rows add to them; for
			// example, spdendamt 30 then 20 gives swipamt 50.
			WipAdjustSubItem item= submap.computeIfAbsent(ssubelement, t -> new WipAdjustSubItem());
			item.setSelement(selement);
			item.setSsubelement(ssubelement);
			if(item.getSwipamt() != null)
				item.setSwipamt(item.getSwipamt().add(spdendamt));
			else
				item.setSwipamt(spdendamt);
			if(item.getSadjustamt()!= null)
				item.setSadjustamt(item.getSadjustamt().add(spdendadjamt));
			else
				item.setSadjustamt(spdendadjamt);
			item.setDatatype("sysImport");
		}	
		calcSubItemResults.close();
		return subitemListMap;
	}
	/**
	 * 获取子项Json信息
	 * @param subitemListMap
	 * @param key 转换key
	 * @param row 记录集
	 * @return
	 */
	private static String getSubItemJson(Map<String,Map<Long,WipAdjustSubItem>> subitemListMap,String key,Row row) {
		// A null map means the cost-account flag was off. Otherwise the sub-items are balanced
		// against this entry's amounts, their after-adjustment amounts are computed, and the list
		// is serialized. Any serialization failure is rethrown as a RuntimeException.
		if(subitemListMap == null)return null;
		List<WipAdjustSubItem> subitems = new ArrayList<WipAdjustSubItem>(10);
		Map<Long,WipAdjustSubItem> map = subitemListMap.get(key);
		// An entry with no sub-details becomes one sub-item from its own element, sub-element and
		// amounts, with null amounts set to zero so the summing below works.
		if(map == null) {
			//构建一个
			WipAdjustSubItem subitem = new WipAdjustSubItem();
			subitem.setSelement(row.getLong("element"));
			subitem.setSsubelement(row.getLong("subelement"));
			subitem.setSwipamt(row.getBigDecimal("pdendamount"));
			subitem.setSadjustamt(row.getBigDecimal("endadjamt"));
			if(subitem.getSwipamt() == null) subitem.setSwipamt(BigDecimal.ZERO);
			if(subitem.getSadjustamt() == null) subitem.setSadjustamt(BigDecimal.ZERO);
			subitems.add(subitem);
		}else {
			// Items come out in HashMap order, not sorted by sub-element.
			for (Map.Entry<Long, WipAdjustSubItem> entry : map.entrySet()) {
				subitems.add(entry.getValue());
			}
		}
		//校验子明细的期末在产品和期末调整金额与主表一致，以主表为准
		wipAdjustSubItemAutoRevise(subitems, row.getBigDecimal("pdendamount"), row.getBigDecimal("endadjamt"));
		//计算子项调整后金额
		calcSubitemAfterAdjAmt(subitems);
		try {
			return JSONUtils.toString(subitems);
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * 校验子项的期末在产品和金额与主表一致
	 * @param subitems
	 * @param pdendamount
	 * @param endadjamt
	 */
	private static void wipAdjustSubItemAutoRevise(List<WipAdjustSubItem> subitems,BigDecimal pdendamount,BigDecimal endadjamt) {
		// Forces the sub-item totals to equal the entry's amounts. Any difference goes to the item
		// with the largest amount, and on a tie the first such item wins because the comparison is
		// strict. For example, with an entry of 100 and sub-items 60 and 39.99, 0.01 is added to
		// give 60.01. Sub-item amounts must be non-null, and an empty list is left unchanged.
		if(pdendamount == null) pdendamount = BigDecimal.ZERO;
		if(endadjamt == null) endadjamt = BigDecimal.ZERO;
		BigDecimal totalEndAmt = BigDecimal.ZERO;
		WipAdjustSubItem maxSubitem = null;
		BigDecimal totalAdjAmt  = BigDecimal.ZERO;
		WipAdjustSubItem  maxAdjSubitem = null;
		for(WipAdjustSubItem subitem : subitems) {
			totalEndAmt = totalEndAmt.add(subitem.getSwipamt());
			totalAdjAmt = totalAdjAmt.add(subitem.getSadjustamt());
			// WIP and adjustment amounts are balanced on their own, so the two largest items may
			// differ.
			if(maxSubitem == null || maxSubitem.getSwipamt().compareTo(subitem.getSwipamt()) < 0) {
				maxSubitem = subitem;
			}
			if(maxAdjSubitem == null || maxAdjSubitem.getSadjustamt().compareTo(subitem.getSadjustamt()) < 0) {
				maxAdjSubitem = subitem;
			}
		}
		//差额调整到金额最大的子项
		if(totalEndAmt.compareTo(pdendamount) != 0) {
			totalEndAmt = pdendamount.subtract(totalEndAmt);
			if(maxSubitem != null)
				maxSubitem.setSwipamt(maxSubitem.getSwipamt().add(totalEndAmt));
		}
		if(totalAdjAmt.compareTo(endadjamt) != 0) {
			totalAdjAmt = endadjamt.subtract(totalAdjAmt);
			if(maxAdjSubitem != null)
				maxAdjSubitem.setSadjustamt(maxAdjSubitem.getSadjustamt().add(totalAdjAmt));
		}
	}
	
	/**
	 * 按比例重新计算各子项调整金额
	 */
	public static void calcAdjustSubItemAmt(List<WipAdjustSubItem> subitems,BigDecimal adjAmt,int precise)	{
		if(CadEmptyUtils.isEmpty(subitems)) return;
		if(subitems.size() == 1) {
			// A single sub-item takes the whole amount.
			setSubitemRadio(subitems, BigDecimal.ONE);
		}
		else {
			if(adjAmt.compareTo(BigDecimal.ZERO) == 0) {
				//调整金额为0时，各子项比例为0
				setSubitemRadio(subitems, BigDecimal.ZERO);
			}
			else {
				// Ratios follow the current adjustment amounts when any is nonzero; otherwise they
				// follow the WIP amounts.
				String type = "0";//0：按期末在产品金额分摊，1：按调整金额分摊
				for(WipAdjustSubItem subitem : subitems) {
					//只要存在不为0的，则按调整类型算金额，否则都按期末类型算
					if(subitem.getSadjustamt().compareTo(BigDecimal.ZERO) != 0) {
						type = "1";
					}
				}
				BigDecimal totalAmt = BigDecimal.ZERO;
				BigDecimal absMaxAmt = null;
				for(WipAdjustSubItem subitem : subitems) {
					BigDecimal dAmt = null;
					if("1".equals(type)) {
						dAmt = subitem.getSadjustamt();
					}
					else {
						dAmt = subitem.getSwipamt();
					}
					totalAmt = totalAmt.add(dAmt);
					if(absMaxAmt == null || dAmt.abs().compareTo(absMaxAmt.abs()) > 0) {
						// Keeps the base with the largest absolute value, with its sign.
						absMaxAmt = dAmt;
					}
				}
				if(totalAmt.compareTo(BigDecimal.ZERO) == 0) {
					// When the bases cancel out, the largest-magnitude base becomes the divisor;
					// bases 50 and -50 divide by 50 and give ratios 1 and -1.
					totalAmt = absMaxAmt;
				}
				if(totalAmt != null && totalAmt.compareTo(BigDecimal.ZERO) == 0) {
					// Reached only when every base is zero; each item gets 1/n to 10 places, for
					// example 0.3333333333 for three items.
					BigDecimal radio = BigDecimal.ONE.divide(new BigDecimal(subitems.size()),10,RoundingMode.HALF_UP);
					setSubitemRadio(subitems, radio);
				}
				else {
					for(WipAdjustSubItem subitem : subitems) {
						BigDecimal dAmt = null;
						if("1".equals(type)) {
							dAmt = subitem.getSadjustamt();
						}
						else {
							dAmt = subitem.getSwipamt();
						}
						// Ratios are rounded HALF_UP to 10 places; for example 30 of 120 gives
						// 0.2500000000.
						subitem.setRadio(dAmt.divide(totalAmt,10,RoundingMode.HALF_UP));
					}
				}
			}
		}
		// Rounded shares may not add up to adjAmt, and the residue goes to the highest-ratio item.
		// For example, three ratios of 0.3333333333 with adjAmt 100 and precise 2 give 33.33 each,
		// and the first item becomes 33.34.
		BigDecimal diffAmt =adjAmt;
		WipAdjustSubItem maxSubItem = null;
		for(WipAdjustSubItem subitem : subitems) {
			if(maxSubItem == null || maxSubItem.getRadio().compareTo(subitem.getRadio()) < 0) {
				maxSubItem = subitem;
			}
			subitem.setSadjustamt(subitem.getRadio().multiply(adjAmt).setScale(precise, RoundingMode.HALF_UP));
			diffAmt = diffAmt.subtract(subitem.getSadjustamt());
		}	
		if(diffAmt.compareTo(BigDecimal.ZERO) != 0 && maxSubItem != null) {
			maxSubItem.setSadjustamt(maxSubItem.getSadjustamt().add(diffAmt));
		}
		// The adjustment amounts have just changed, so each after-adjustment amount is recomputed.
		calcSubitemAfterAdjAmt(subitems);
	}
	/**
	 * 设置子项比例
	 * @param subitems
	 * @param radio
	 */
	private static void setSubitemRadio(List<WipAdjustSubItem> subitems,BigDecimal radio){
		for(WipAdjustSubItem subitem : subitems) {
			subitem.setRadio(radio);
		}
	}
	/**
	 * 计算调整后的金额
	 * @param subitems
	 */
	private static void calcSubitemAfterAdjAmt(List<WipAdjustSubItem> subitems){
		for(WipAdjustSubItem subitem : subitems) {
			subitem.calcAfterAdjustAmt();
		}
	}
	
	/**
	 * 获取成本账户
	 * @param orgId
	 * @return
	 */
	public static DynamicObjectCollection getCostAccount(Long orgId, String appId) {
		QFilter orgFilter = new QFilter("org", "=", orgId);
		QFilter qfAppNum = new QFilter("appnum", "=", appId);
		QFilter isInitFilter = new QFilter("entryentity.isinit", "=", true);
		QFilter[] filters = {orgFilter, qfAppNum, isInitFilter};
		// Reads sca_startstdcost for the org and app number with isinit true. Each returned row
		// carries a cost account id under the alias costaccountid.
		DynamicObjectCollection dyColl = QueryServiceHelper.query("sca_startstdcost", "entryentity.costaccount as costaccountid", filters);
		return dyColl;
	}
	
	/**
	 * Indexes the bills from getCostAdjustBills by id, so callers can look up a bill by id.
	 */
	public static Map<Long, DynamicObject> getIdAndAjustMap(Set<Long> costAdjustIds) {
		Map<Long, DynamicObject> idAndAjustMap = new HashMap<Long, DynamicObject>(16);
		DynamicObjectCollection ajustBills = getCostAdjustBills(costAdjustIds);
		for (DynamicObject obj : ajustBills) {
			idAndAjustMap.put(obj.getLong("id"), obj);
		}
		return idAndAjustMap;
	}
	/**
	 * 根据ID查询成本调整单
	 * @return
	 */
	public static DynamicObjectCollection getCostAdjustBills(Set<Long> costAdjustIds) {
		String fields = "id,billno,billstatus,isvoucher,vouchernum";
		QFilter filter = new QFilter("id", "in", costAdjustIds);
		// Each returned row has id, billno, billstatus, isvoucher and vouchernum for the bills
		// whose id is in the given set.
		DynamicObjectCollection resultCols = QueryServiceHelper.query("cal_costadjust_subentity", fields, new QFilter[] { filter });
		return resultCols;
	}
	
	/**
	 * Returns the value only if it already is a BigDecimal. Null and any other type, such as an
	 * Integer, give zero instead of being converted.
	 */
	public static BigDecimal getOrZero(Object object) {
		if (object != null && object instanceof BigDecimal) {
			return (BigDecimal)object;
		}
		return BigDecimal.ZERO;
	}
	
	
}

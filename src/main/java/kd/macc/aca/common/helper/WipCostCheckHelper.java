/*
 * Builds a map of work-in-process quantity or amount per cost center, material, BOM version and
 * auxiliary property for the current period of an accounting org and cost book. The public method
 * first resolves the current period through getsysCtrlPeriod, then stacks three sources: the
 * previous period's calculation result as opening balance, START adjustments from audited WIP
 * adjustment bills of the current period, and material allocation bills. It pads each source with
 * constant zero columns so they share one column layout, unions and groups them, and returns the
 * summed figure keyed by a composite string.
 */
package kd.macc.aca.common.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.cad.common.helper.PeriodHelper;
import kd.macc.cad.common.utils.CadEmptyUtils;

public class WipCostCheckHelper {

    private static final Log logger = LogFactory.getLog(WipCostCheckHelper.class);
    /**
     * Two constant values for addFields; each call pads a dataset with the two columns that source
     * lacks, so all three sources line up for the union.
     */
    private static final String[] zeroValues =  new String[] {"0.0","0.0"};

    /**
     * 用于生成当前期间的在产数量校验集合
     */
    public static HashMap<String, BigDecimal> loadWipMatCheckQtyMap(Long orgId, Long manuorgId, Long costaccountId, Set<Long> costcenterIds, String checkType) {
        // Returns null rather than an empty map on missing input, so callers must null-check; the
        // same holds when no current period or no period dates are found.
        if (CadEmptyUtils.isEmpty(orgId) || CadEmptyUtils.isEmpty(costaccountId)) {
            logger.info("WipCostCheckService 传入参数核算组织或者成本账簿为空");
            return null;
        }
        DynamicObject sysCtrlPeriod = getsysCtrlPeriod(orgId, costaccountId);
        if (sysCtrlPeriod == null){
            logger.info("WipCostCheckService 未找到当前期间");
            return null;
        }
        Date begindate = sysCtrlPeriod.getDate("begindate");
        Date enddate = sysCtrlPeriod.getDate("enddate");
        if (begindate == null || enddate == null){
            logger.info("WipCostCheckService 当前期间开始和结束日期未维护");
            return null;
        }

        //上期结存
        DataSet calcResult = getCalcResult(orgId, costaccountId, costcenterIds, sysCtrlPeriod).addFields(zeroValues,
                new String[]{"startchangenum", "allocqty"});

        //在产调整单
        DataSet wipAdjustBill = getWipAdjustBill(orgId, manuorgId, costaccountId, costcenterIds, sysCtrlPeriod);

        //物料期初
        DataSet startDataSet  = wipAdjustBill.filter("adjustType = 'START'")
                .select("costcenter,adjustqty as startchangenum,amount,material,bomversion,auxpty")
                .addFields(zeroValues,
                        new String[]{"startnum", "allocqty"});

        //物料分配
        DataSet matAllocBill = getMatAllocBill(orgId, manuorgId, costaccountId, costcenterIds, sysCtrlPeriod)
                .addFields(zeroValues, new String[]{"startnum", "startchangenum"});

        // The calc result's column order (costcenter, startnum, amount, material, bomversion,
        // auxpty, startchangenum, allocqty) is the template; select(fieldNames) reorders the other
        // two sets to match and drops their extra columns such as costobject, because union pairs
        // columns by position.
        String[] fieldNames = calcResult.getRowMeta().getFieldNames();
        // Example: startnum 10, startchangenum 2 and allocqty 3 after grouping give qty 15; amount
        // is the sum of the three sources' amounts.
        String sql ="costcenter,material,bomversion,auxpty,startnum+startchangenum+allocqty as qty,amount";
        DataSet qtyDataSet = calcResult.union(startDataSet.select(fieldNames), matAllocBill.select(fieldNames))
                .groupBy(new String[]{"costcenter", "material", "bomversion", "auxpty"}).sum("startnum").sum("startchangenum").sum("allocqty").sum("amount")
                .finish().select(sql);
        HashMap<String, BigDecimal> matToQty = new HashMap<>();
        StringBuilder keyBuilder = new StringBuilder();
        // Any value other than "amount", including null, falls back to the quantity column.
        checkType = "amount".equals(checkType) ? "amount" : "qty";
        try {
            while (qtyDataSet.hasNext()) {
                Row row = qtyDataSet.next();
                Long costcenter = row.getLong("costcenter");
                Long material = row.getLong("material");
                Long bomversion = row.getLong("bomversion");
                Long auxpty = row.getLong("auxpty");
                // Key format is costcenter@material@bomversion@auxpty; a null id is appended as
                // the text "null". The groupBy above makes each key unique, so put never
                // overwrites.
                keyBuilder.append(costcenter).append('@').append(material).append('@')
                        .append(bomversion).append('@').append(auxpty);
                matToQty.put(keyBuilder.toString(), row.getBigDecimal(checkType));
                // Resets the shared builder so the next row's key does not include this one.
                keyBuilder.setLength(0);
            }
        } finally {
            // Runs even if iteration throws, so every dataset opened above is released.
            qtyDataSet.close();
            calcResult.close();
            wipAdjustBill.close();
            startDataSet.close();
            matAllocBill.close();
        }
        return matToQty;
    }

    /**
     * 用于获取物料分配单数据
     */
    private static DataSet getMatAllocBill(Long orgId, Long manuorgId, Long costaccountId, Set<Long> costcenterIds, DynamicObject sysCtrlPeriod) {
        QFilter orgQf = new QFilter("org", "=", orgId);
        QFilter costaccountQf = new QFilter("costaccount", "=", costaccountId);
        // Uses the current period, unlike getCalcResult, which reads the previous one.
        QFilter periodQf = new QFilter("period", "=", sysCtrlPeriod.getLong("currentperiod"));

        //如果生产组织和成本中心都有 则同时作为过滤条件
        if (!CadEmptyUtils.isEmpty(costcenterIds)) {
            orgQf.and(new QFilter("costcenter", "in", costcenterIds));
        }
        if (!CadEmptyUtils.isEmpty(manuorgId)) {
            orgQf.and(new QFilter("manuorg", "=", manuorgId));
        }

        // Only allocation bills in status "2" and belonging to the "aca" app are counted.
        QFilter statusQf = new QFilter("allocstatus", "=", "2");
        QFilter appNumQf = new QFilter("appnum", "=", "aca");
        // Aliases useqty to allocqty and useamount to amount so the columns match the calc-result
        // layout.
        String selectFile = "costcenter,costobject,useqty as allocqty, useamount as amount,material,matversion as bomversion,auxpty";
        DataSet aca_matalloc = QueryServiceHelper.queryDataSet(
                "getMatAllocBill", "aca_matalloc", selectFile,
                new QFilter[]{orgQf, costaccountQf, periodQf, statusQf, appNumQf}, null);


        logger.info("getMatAllocBill {}", orgQf.and(costaccountQf).and(periodQf));
        return aca_matalloc;
    }

    /**
     * 获取系统控制中维护的当前期间
     */
    private static DynamicObject getsysCtrlPeriod(Long orgId, Long costaccountId){
        QFilter periodfilter = new QFilter("org", "=", orgId);
        periodfilter.and(new QFilter("entry.costaccount", "=", costaccountId));
        DynamicObjectCollection cal_sysctrlentity = QueryServiceHelper.query("cal_sysctrlentity",
                "id,entry.currentperiod.id currentperiod,entry.currentperiod.begindate as begindate,entry.currentperiod.enddate as enddate",
                periodfilter.toArray());
        // When several rows match, only the first is used; an empty result makes the caller return
        // null.
        if (cal_sysctrlentity.size() > 0) {
            return cal_sysctrlentity.get(0);
        }
        return null;
    }

    /**
     * 计算结果表
     */
    private static DataSet getCalcResult(Long orgId, Long costaccountId, Set<Long> costcenterIds, DynamicObject sysCtrlPeriod) {
        QFilter orgQf = new QFilter("org", "=", orgId);
        QFilter costaccountQf = new QFilter("costaccount", "=", costaccountId);
        long currentperiod = sysCtrlPeriod.getLong("currentperiod");
        DynamicObject previousPeriod = PeriodHelper.getPreviousPeriod(currentperiod);
        // With no previous period the filter uses id 0 instead of failing.
        Long prePeriodId = previousPeriod == null ? 0L : previousPeriod.getLong("id");
        QFilter periodQf = new QFilter("period", "=", prePeriodId);
        if (!CadEmptyUtils.isEmpty(costcenterIds)) {
            orgQf.and(new QFilter("costcenter", "in", costcenterIds));
        }
        // Only entry rows of type "detail" are read; the opening quantity and amount are
        // period-end values plus end adjustments.
        QFilter typeQf = new QFilter("entryentity.type", "=", "detail");
        String selectFile= "costcenter,entryentity.pdendqty + entryentity.endadjqty as startnum," +
                " entryentity.pdendamount + entryentity.endadjamt  as amount," +
                "entryentity.submaterial as material,entryentity.submatversion as bomversion,entryentity.subauxpty as auxpty";
        DataSet dataset = QueryServiceHelper.queryDataSet("getCalcResult", "aca_calcresult", selectFile,
                new QFilter[]{orgQf, costaccountQf, periodQf, typeQf}, null);
        logger.info("getCalcResult {}", orgQf.and(costaccountQf).and(typeQf).and(periodQf));
        return dataset;
    }

    /**
     * 获取在产调整单
     */
    private static DataSet getWipAdjustBill(Long orgId, Long manuorgId, Long costaccountId, Set<Long> costcenterIds, DynamicObject sysCtrlPeriod) {
        QFilter orgQf = new QFilter("org", "=", orgId);
        QFilter costaccountQf = new QFilter("costaccount", "=", costaccountId);
        QFilter periodQf = new QFilter("period", "=", sysCtrlPeriod.getLong("currentperiod"));
        //如果生产组织和成本中心都有 则同时作为过滤条件
        if (!CadEmptyUtils.isEmpty(costcenterIds)) {
            orgQf.and(new QFilter("costcenter", "in", costcenterIds));
        }
        if (!CadEmptyUtils.isEmpty(manuorgId)) {
            orgQf.and(new QFilter("manuorg", "=", manuorgId));
        }
        // Only bills in status "C" count; the caller then keeps rows with adjustType START as
        // opening changes.
        QFilter statusQf = new QFilter("billstatus", "=", "C");
        String selectFile ="manuorg ,costcenter,costobject," +
                "entryentity.subentryentity.submatadjqty as adjustqty," +
                "entryentity.subentryentity.submatadjamt as amount," +
                "adjustType,entryentity.subentryentity.submaterial as material," +
                "entryentity.subentryentity.version as bomversion," +
                "entryentity.subentryentity.auxpty as auxpty";
        DataSet wipAdjustBill = QueryServiceHelper.queryDataSet("getWipAdjustBill", "aca_wipadjustbill",
                selectFile, new QFilter[]{orgQf, costaccountQf, periodQf, statusQf}, null);
        logger.info("getWipAdjustBill {}", orgQf.and(costaccountQf).and(periodQf).and(statusQf));
        return wipAdjustBill;
    }
}

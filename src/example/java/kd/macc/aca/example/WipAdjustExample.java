/*
 * Loads the sample rows, then calls each WIP helper once with the ids of that data and prints what
 * it returns, so it runs the same cases the tests assert. Both test classes reuse loadData and
 * bill, so changing either one moves their expected values too. loadData has to run before any
 * helper query, or the helpers see none of these rows.
 */
package kd.macc.aca.example;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.login.utils.JSONUtils;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.aca.common.constants.WipAdjustSubItem;
import kd.macc.aca.common.helper.WipAdjustHelper;
import kd.macc.aca.common.helper.WipCostCheckHelper;

/**
 * Puts the rows of example-data.sql into the database that the platform stand-in uses (kd.db.url),
 * then calls each job of the library on them and prints what it gives back.
 */
public class WipAdjustExample {

	public static void main(String[] args) throws Exception {
		loadData();
		// The test of this call gets four keys, e.g. 17 for 300@1001@0@0: opening 8 + 2, START
		// bill 2 and allocation 5.
		System.out.println("1. WIP check qty: " + WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 200L, null, "qty"));
		System.out.println("   amount, cost center 300: " + WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 200L, Collections.singleton(300L), "amount"));
		// A null org makes the helper return null, so this prints null.
		System.out.println("   no org: " + WipCostCheckHelper.loadWipMatCheckQtyMap(null, null, 200L, null, "qty"));
		// The last argument is the bill number left out of the search, so a bill is not matched
		// against itself.
		System.out.println("2. another START bill than WA-001 exists: " + WipAdjustHelper.isExistCostObject("START", 100L, 300L, 200L, 12L, 500L, "WA-001"));
		// The test gets false here because WA-003 is the only END bill with these ids, while
		// leaving out WA-009 gives true.
		System.out.println("   another END bill than WA-003 exists: " + WipAdjustHelper.isExistCostObject("END", 100L, 300L, 200L, 12L, 500L, "WA-003"));
		System.out.println("3. START calc result: " + WipAdjustHelper.getCostObjectRelInfo(500L, bill(12L), "START", true));
		List<WipAdjustSubItem> subitems = Arrays.asList(subitem(60, 0), subitem(40, 0));
		// Adjustment amounts are all zero, so 100 is split by WIP amounts into 60 and 40 at scale
		// 2, and the after-adjustment amounts become 120 and 80.
		WipAdjustHelper.calcAdjustSubItemAmt(subitems, new BigDecimal("100"), 2);
		System.out.println("4. 100 split by WIP amounts 60 and 40: " + JSONUtils.toString(subitems));
		System.out.println("5. cost accounts: " + WipAdjustHelper.getCostAccount(100L, "aca"));
		System.out.println("6. cost adjust bill 1: " + WipAdjustHelper.getCostAdjustBills(Collections.singleton(1L)));
		System.out.println("   by id: " + WipAdjustHelper.getIdAndAjustMap(new HashSet<Long>(Arrays.asList(1L, 2L))));
		System.out.println("7. getOrZero(1.5), getOrZero(\"1.5\"): " + WipAdjustHelper.getOrZero(new BigDecimal("1.5")) + ", " + WipAdjustHelper.getOrZero("1.5"));
	}

	/**
	 * With the default URL, H2's DB_CLOSE_DELAY=-1 keeps the in-memory database after this
	 * connection closes, so the rows stay for QueryServiceHelper's own connection.
	 */
	public static void loadData() throws SQLException {
		try (Connection connection = DriverManager.getConnection(System.getProperty("kd.db.url", QueryServiceHelper.DEFAULT_URL))) {
			connection.createStatement().execute("RUNSCRIPT FROM 'classpath:example-data.sql'");
		}
	}

	/** A WIP adjustment bill of org 100, cost account 200 and cost center 300 in the given period. */
	public static DynamicObject bill(long periodId) {
		// Only the period varies: 12 has a previous period in the data and 11 has none, so START
		// on bill(11) gives an empty map.
		DynamicObject bill = new DynamicObject();
		bill.set("org", ref(100L));
		bill.set("costaccount", ref(200L));
		bill.set("period", ref(periodId));
		bill.set("costcenter", ref(300L));
		return bill;
	}

	private static DynamicObject ref(long id) {
		DynamicObject ref = new DynamicObject();
		ref.set("id", id);
		return ref;
	}

	private static WipAdjustSubItem subitem(int wipAmt, int adjustAmt) {
		WipAdjustSubItem subitem = new WipAdjustSubItem();
		subitem.setSwipamt(new BigDecimal(wipAmt));
		subitem.setSadjustamt(new BigDecimal(adjustAmt));
		return subitem;
	}
}

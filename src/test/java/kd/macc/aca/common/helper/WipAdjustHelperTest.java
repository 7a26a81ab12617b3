/*
 * Checks WipAdjustHelper against the rows that loadData puts in once for the class, with bill()
 * giving org 100, cost account 200 and cost center 300, so the expected numbers follow the sample
 * data and change with it. The split tests build sub-items in memory and read no table. BigDecimal
 * results are compared with compareTo, so 10 and 10.00 count as equal.
 */
package kd.macc.aca.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.macc.aca.common.constants.WipAdjustSubItem;
import kd.macc.aca.example.WipAdjustExample;

/** Over the rows of example-data.sql. */
class WipAdjustHelperTest {

	/**
	 * Runs once before all tests; WipCostCheckHelperTest loads the same script through the same
	 * call.
	 */
	@BeforeAll
	static void loadData() throws Exception {
		WipAdjustExample.loadData();
	}

	@Test
	void anotherBillOfTheSameCostObjectIsADuplicate() {
		// Leaving out WA-009, another END bill with the same ids is found; leaving out WA-003 none
		// is, so WA-003 is the only one.
		assertTrue(WipAdjustHelper.isExistCostObject("END", 100L, 300L, 200L, 12L, 500L, "WA-009"));
		assertFalse(WipAdjustHelper.isExistCostObject("END", 100L, 300L, 200L, 12L, 500L, "WA-003"));
	}

	/** START reads period 11, the one before the bill's; sub-element 73 is not of a material type. */
	@Test
	@SuppressWarnings("unchecked")
	void startReadsPreviousPeriodAndKeepsMaterialSubElements() {
		// The last argument false leaves subitemjson unbuilt, as the check on the first subMap
		// line shows.
		Map<String, Object> info = WipAdjustHelper.getCostObjectRelInfo(500L, WipAdjustExample.bill(12L), "START", false);
		assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) info.get("pdendqty")));
		assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) info.get("endadjqty")));
		// Keys are ids joined with @, e.g. 71@0; 73 is in subelementSet although it is not of a
		// material type.
		assertEquals(new HashSet<>(Arrays.asList("71@0", "72@0", "73@0")), info.get("subelementSet"));
		assertEquals(3, ((List<?>) info.get("detailInfo")).size());
		// Only sub-elements of material type reach subSubelementSet, so 73 has no key here.
		assertEquals(new HashSet<>(Arrays.asList("71@1001@0@0@0@0", "72@1002@0@0@0@0")), info.get("subSubelementSet"));
		// subMap lists the detail rows under each subelementSet key; the first row of 71@0 has lot
		// L1.
		Map<String, Object> line = ((Map<String, List<Map<String, Object>>>) info.get("subMap")).get("71@0").get(0);
		assertEquals("L1", line.get("lot"));
		assertNull(line.get("subitemjson"));
	}

	@Test
	void endReadsBillPeriodAndStartWithoutPreviousPeriodIsEmpty() {
		Map<String, Object> info = WipAdjustHelper.getCostObjectRelInfo(500L, WipAdjustExample.bill(12L), "END", false);
		// END reads the bill's own period 12, whose end quantity is 12 where START read 10.
		assertEquals(0, new BigDecimal("12").compareTo((BigDecimal) info.get("pdendqty")));
		// Period 11 has no earlier period in the data, so START gives an empty map, not null.
		assertTrue(WipAdjustHelper.getCostObjectRelInfo(500L, WipAdjustExample.bill(11L), "START", false).isEmpty());
	}

	/** Line 1's sub-detail: 81 sums to 50 / 10, 82 is 25 / 10; the 5 missing from the line's 80 goes to 81; line 2 has none and gives one item of its own. */
	@Test
	@SuppressWarnings("unchecked")
	void subItemJsonSumsSubDetailRevisedToTheLine() throws Exception {
		Map<String, Object> info = WipAdjustHelper.getCostObjectRelInfo(500L, WipAdjustExample.bill(12L), "START", true);
		Map<String, List<Map<String, Object>>> subMap = (Map<String, List<Map<String, Object>>>) info.get("subMap");
		// subitemjson is a JSON array of WipAdjustSubItem, written only because the last argument
		// was true.
		JsonNode items = new ObjectMapper().readTree((String) subMap.get("71@0").get(0).get("subitemjson"));
		assertEquals(2, items.size());
		assertEquals(81, items.get(0).get("ssubelement").asLong());
		assertEquals(0, new BigDecimal("55").compareTo(items.get(0).get("swipamt").decimalValue()));
		// 65 = WIP 55 + adjustment 10, from calcAfterAdjustAmt.
		assertEquals(0, new BigDecimal("65").compareTo(items.get(0).get("safteradjustamt").decimalValue()));
		assertEquals(0, new BigDecimal("25").compareTo(items.get(1).get("swipamt").decimalValue()));
		// 72@0 has no sub-detail, so its single item takes the line's own sub-element 72 and WIP
		// amount 50.
		JsonNode fromLine = new ObjectMapper().readTree((String) subMap.get("72@0").get(0).get("subitemjson"));
		assertEquals(72, fromLine.get(0).get("ssubelement").asLong());
		assertEquals(0, new BigDecimal("50").compareTo(fromLine.get(0).get("swipamt").decimalValue()));
	}

	@Test
	void singleItemTakesAllAndZeroAdjustmentGivesZero() {
		List<WipAdjustSubItem> single = subitems(30);
		// One item takes the whole 7.5 whatever its basis.
		WipAdjustHelper.calcAdjustSubItemAmt(single, new BigDecimal("7.5"), 2);
		assertAmounts(single, "7.5");
		List<WipAdjustSubItem> two = subitems(30, 70);
		// Zero to split gives each item zero.
		WipAdjustHelper.calcAdjustSubItemAmt(two, BigDecimal.ZERO, 2);
		assertAmounts(two, "0", "0");
	}

	@Test
	void splitsByAdjustmentAmountsElseByWipAmounts() {
		List<WipAdjustSubItem> byWip = subitems(30, 70);
		// Adjustment amounts are all zero, so WIP amounts 30 and 70 are the basis: 10 × 0.3 = 3
		// and 10 × 0.7 = 7.
		WipAdjustHelper.calcAdjustSubItemAmt(byWip, new BigDecimal("10"), 2);
		assertAmounts(byWip, "3", "7");
		List<WipAdjustSubItem> byAdjustment = subitems(30, 70);
		byAdjustment.get(0).setSadjustamt(new BigDecimal("1"));
		byAdjustment.get(1).setSadjustamt(new BigDecimal("3"));
		// Non-zero adjustment amounts 1 and 3 become the basis, 10 × 1/4 = 2.5 and 10 × 3/4 = 7.5,
		// and each item's own amount is overwritten by its share.
		WipAdjustHelper.calcAdjustSubItemAmt(byAdjustment, new BigDecimal("10"), 2);
		assertAmounts(byAdjustment, "2.5", "7.5");
		// The split also fills safteradjustamt: 70 + 7.5 = 77.5.
		assertEquals(0, new BigDecimal("77.5").compareTo(byAdjustment.get(1).getSafteradjustamt()));
	}

	/** Even thirds of 100 are 33.33, and the 0.01 left goes to the first. */
	@Test
	void allZeroBasisSplitsEvenlyWithRemainderOnFirst() {
		List<WipAdjustSubItem> zero = subitems(0, 0, 0);
		WipAdjustHelper.calcAdjustSubItemAmt(zero, new BigDecimal("100"), 2);
		// The shares sum back to exactly 100 at the scale 2 given.
		assertAmounts(zero, "33.34", "33.33", "33.33");
	}

	/** -50, 30 and 20 sum to zero: -50, the largest in size, is the divisor, ratios 1, -0.6, -0.4; the 100 left goes to the first. */
	@Test
	void basisSummingToZeroDividesByLargestInSize() {
		List<WipAdjustSubItem> items = subitems(-50, 30, 20);
		WipAdjustHelper.calcAdjustSubItemAmt(items, new BigDecimal("100"), 2);
		// 200 = 100 × 1 plus the 100 left after -60 and -40, so the three still sum to 100.
		assertAmounts(items, "200", "-60", "-40");
	}

	@Test
	void costAccountsThatFinishedInitialization() {
		// Org 100 under app aca yields only cost account 200.
		DynamicObjectCollection accounts = WipAdjustHelper.getCostAccount(100L, "aca");
		assertEquals(1, accounts.size());
		assertEquals(200L, accounts.get(0).getLong("costaccountid"));
	}

	@Test
	void costAdjustBillsById() {
		DynamicObjectCollection bills = WipAdjustHelper.getCostAdjustBills(Collections.singleton(1L));
		assertEquals(1, bills.size());
		assertEquals("CA-001", bills.get(0).get("billno"));
		// getIdAndAjustMap keys each bill by its id, so 2 looks up CA-002.
		assertEquals("CA-002", WipAdjustHelper.getIdAndAjustMap(new HashSet<>(Arrays.asList(1L, 2L))).get(2L).get("billno"));
	}

	@Test
	void orZeroKeepsOnlyBigDecimal() {
		// assertEquals uses BigDecimal.equals, which also checks scale, so the value comes back
		// unchanged.
		assertEquals(new BigDecimal("1.5"), WipAdjustHelper.getOrZero(new BigDecimal("1.5")));
		// A String is not parsed even when it is numeric; it gives BigDecimal.ZERO.
		assertEquals(BigDecimal.ZERO, WipAdjustHelper.getOrZero("1.5"));
	}

	/**
	 * Adjustment amounts start at zero, so the split falls back to WIP amounts and
	 * calcAfterAdjustAmt meets no null; Arrays.asList gives a fixed-size list over the array.
	 */
	private static List<WipAdjustSubItem> subitems(int... wipAmts) {
		WipAdjustSubItem[] subitems = new WipAdjustSubItem[wipAmts.length];
		for (int i = 0; i < wipAmts.length; i++) {
			subitems[i] = new WipAdjustSubItem();
			subitems[i].setSwipamt(new BigDecimal(wipAmts[i]));
			subitems[i].setSadjustamt(BigDecimal.ZERO);
		}
		return Arrays.asList(subitems);
	}

	private static void assertAmounts(List<WipAdjustSubItem> subitems, String... amounts) {
		for (int i = 0; i < amounts.length; i++) {
			// Only the first amounts.length items are checked, and the message names the failing
			// index.
			assertEquals(0, new BigDecimal(amounts[i]).compareTo(subitems.get(i).getSadjustamt()), "item " + i);
		}
	}
}

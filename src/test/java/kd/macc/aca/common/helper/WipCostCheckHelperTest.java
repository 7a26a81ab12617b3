/*
 * Checks loadWipMatCheckQtyMap over the sample rows: keys such as 300@1001@0@0 map to summed
 * quantities, or to amounts when the last argument is amount. A missing org, a zero cost account
 * or an org without a current period gives null instead of a map.
 */
package kd.macc.aca.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.macc.aca.example.WipAdjustExample;

/** Over the rows of example-data.sql. */
class WipCostCheckHelperTest {

	@BeforeAll
	static void loadData() throws Exception {
		WipAdjustExample.loadData();
	}

	/** Opening 8 + 2, START bill WA-001 2 and allocation 5; the status A bill, the END bill and the other allocations don't count. */
	@Test
	void sumsPreviousBalanceStartBillsAndAllocations() {
		HashMap<String, BigDecimal> qty = WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 200L, null, "qty");
		assertEquals(4, qty.size());
		// The four parts named above add up to 17.
		assertEquals(0, new BigDecimal("17").compareTo(qty.get("300@1001@0@0")));
		assertEquals(0, new BigDecimal("5").compareTo(qty.get("300@1002@0@0")));
		assertEquals(0, new BigDecimal("3").compareTo(qty.get("301@1002@0@0")));
	}

	@Test
	void narrowsToCostCentersAndManufacturingOrg() {
		assertEquals(Collections.singleton("301@1002@0@0"),
				WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 200L, Collections.singleton(301L), "qty").keySet());
		// Passing 400 as the second argument leaves three of the four keys.
		assertEquals(3, WipCostCheckHelper.loadWipMatCheckQtyMap(100L, 400L, 200L, null, "qty").size());
	}

	@Test
	void amountModeSumsAmounts() {
		HashMap<String, BigDecimal> amount = WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 200L, null, "amount");
		assertEquals(0, new BigDecimal("170").compareTo(amount.get("300@1001@0@0")));
	}

	@Test
	void nullWithoutOrgCostAccountOrCurrentPeriod() {
		assertNull(WipCostCheckHelper.loadWipMatCheckQtyMap(null, null, 200L, null, "qty"));
		// Zero counts as missing for the cost account, just as null does.
		assertNull(WipCostCheckHelper.loadWipMatCheckQtyMap(100L, null, 0L, null, "qty"));
		// Org 999 has no current period in the data.
		assertNull(WipCostCheckHelper.loadWipMatCheckQtyMap(999L, null, 200L, null, "qty"));
	}
}

-- Rows of the example, put in by WipAdjustExample (and the tests): org 100, cost account 200, cost center 300,
-- manufacturing org 400, cost object 500, materials 1001 and 1002; period 12 is current, 11 the one before.
MERGE INTO bd_period (id, periodtype, begindate, enddate) VALUES
	(11, 1, DATE '2024-11-01', DATE '2024-11-30'), (12, 1, DATE '2024-12-01', DATE '2024-12-31');
MERGE INTO cal_sysctrlentity (id, org) VALUES (1, 100);
MERGE INTO cal_sysctrlentity_entry (entry_id, entry_parent, entry_costaccount, entry_currentperiod,
	entry_currentperiod_begindate, entry_currentperiod_enddate) VALUES (1, 1, 200, 12, DATE '2024-12-01', DATE '2024-12-31');

-- Calc results of cost object 500 for period 11 (id 1) and 12 (id 2); sub-element 73 is of type 3, not material.
MERGE INTO aca_calcresult (id, org, costaccount, period, costcenter, costobject) VALUES
	(1, 100, 200, 11, 300, 500), (2, 100, 200, 12, 300, 500);
MERGE INTO aca_calcresult_entryentity (entryentity_id, entryentity_parent, entryentity_type, entryentity_relaproducttype,
	entryentity_element, entryentity_subelement, entryentity_subelement_type, entryentity_outsourcetype,
	entryentity_submaterial, entryentity_submaterial_baseunit, entryentity_submatversion, entryentity_subauxpty,
	entryentity_calckeycol, entryentity_calckeycol_lot, entryentity_pdendqty, entryentity_pdendamount,
	entryentity_endadjqty, entryentity_endadjamt) VALUES
	(1, 1, 'detail', 'C', 61, 71, '1', '0', 1001, 9, 0, 0, 0, 'L1', 8, 80, 2, 20),
	(2, 1, 'detail', 'C', 61, 72, '2', '0', 1002, 9, 0, 0, 0, 'L1', 5, 50, 0, 0),
	(3, 1, 'detail', 'C', 62, 73, '3', '0', 1003, 9, 0, 0, 0, 'L1', 0, 30, 0, 0),
	(4, 1, 'finalResult', 'C', 0, 0, NULL, '0', 0, 0, 0, 0, 0, NULL, 10, 0, 1, 0),
	(5, 2, 'detail', 'C', 61, 71, '1', '0', 1001, 9, 0, 0, 0, 'L1', 12, 120, 0, 0),
	(6, 2, 'finalResult', 'C', 0, 0, NULL, '0', 0, 0, 0, 0, 0, NULL, 12, 0, 0, 0);
-- Sub-detail of line 1: sub cost element 81 twice (30 + 20), 82 once; 75 against the line's 80.
MERGE INTO aca_calcresult_entryentity_subdetail (entryentity_subdetail_id, entryentity_subdetail_parent,
	entryentity_subdetail_selement, entryentity_subdetail_ssubelement, entryentity_subdetail_spdendamt,
	entryentity_subdetail_spdendadjamt) VALUES (1, 1, 61, 81, 30, 5), (2, 1, 61, 81, 20, 5), (3, 1, 61, 82, 25, 10);

-- WIP adjustment bills of period 12: only WA-001 is a START bill in status C.
MERGE INTO aca_wipadjustbill (id, billno, billstatus, adjusttype, org, manuorg, costcenter, costaccount, period, costobject) VALUES
	(1, 'WA-001', 'C', 'START', 100, 400, 300, 200, 12, 500), (2, 'WA-002', 'A', 'START', 100, 400, 300, 200, 12, 500),
	(3, 'WA-003', 'C', 'END', 100, 400, 300, 200, 12, 500);
MERGE INTO aca_wipadjustbill_entryentity (entryentity_id, entryentity_parent) VALUES (1, 1), (2, 2), (3, 3);
MERGE INTO aca_wipadjustbill_entryentity_subentryentity (entryentity_subentryentity_id, entryentity_subentryentity_parent,
	entryentity_subentryentity_submaterial, entryentity_subentryentity_version, entryentity_subentryentity_auxpty,
	entryentity_subentryentity_submatadjqty, entryentity_subentryentity_submatadjamt) VALUES
	(1, 1, 1001, 0, 0, 2, 20), (2, 2, 1001, 0, 0, 100, 1000), (3, 3, 1001, 0, 0, 100, 1000);

-- Material allocations of period 12: only status 2 of app aca count; the last is of cost center 301, manufacturing org 401.
MERGE INTO aca_matalloc (id, org, costaccount, period, costcenter, manuorg, costobject, allocstatus, appnum,
	useqty, useamount, material, matversion, auxpty) VALUES
	(1, 100, 200, 12, 300, 400, 500, '2', 'aca', 5, 50, 1001, 0, 0), (2, 100, 200, 12, 300, 400, 500, '1', 'aca', 100, 1000, 1001, 0, 0),
	(3, 100, 200, 12, 300, 400, 500, '2', 'sca', 100, 1000, 1001, 0, 0), (4, 100, 200, 12, 301, 401, 501, '2', 'aca', 3, 30, 1002, 0, 0);

-- Cost accounts: 200 has finished initialization for app aca, 201 has not, 202 is of app sca.
MERGE INTO sca_startstdcost (id, org, appnum) VALUES (1, 100, 'aca'), (2, 100, 'sca');
MERGE INTO sca_startstdcost_entryentity (entryentity_id, entryentity_parent, entryentity_costaccount, entryentity_isinit) VALUES
	(1, 1, 200, TRUE), (2, 1, 201, FALSE), (3, 2, 202, TRUE);

MERGE INTO cal_costadjust_subentity (id, billno, billstatus, isvoucher, vouchernum) VALUES
	(1, 'CA-001', 'C', TRUE, 'V-001'), (2, 'CA-002', 'A', FALSE, NULL);

-- Calc key columns of org 100, cost account 200, app aca: material and lot.
MERGE INTO cad_calckeycolset (id, org, costaccount, appnum) VALUES (1, 100, 200, 'aca');
MERGE INTO cad_calckeycolset_entryentity (entryentity_id, entryentity_parent, entryentity_keycol) VALUES (1, 1, 'material'), (2, 1, 'lot');

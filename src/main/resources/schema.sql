-- Entities read by kd.macc.aca.common, run when the database opens. A header is the table named
-- after the entity; an entry is the table named by the entity and the entry's path with _, holding
-- its id in <path>_id and its parent's in <path>_parent. A column is named by the property path with _.
CREATE TABLE IF NOT EXISTS bd_period (id BIGINT PRIMARY KEY, periodtype BIGINT, begindate DATE, enddate DATE);

CREATE TABLE IF NOT EXISTS cal_sysctrlentity (id BIGINT PRIMARY KEY, org BIGINT);
CREATE TABLE IF NOT EXISTS cal_sysctrlentity_entry (entry_id BIGINT PRIMARY KEY, entry_parent BIGINT,
	entry_costaccount BIGINT, entry_currentperiod BIGINT, entry_currentperiod_begindate DATE, entry_currentperiod_enddate DATE);

CREATE TABLE IF NOT EXISTS aca_matalloc (id BIGINT PRIMARY KEY, org BIGINT, costaccount BIGINT, period BIGINT,
	costcenter BIGINT, manuorg BIGINT, costobject BIGINT, allocstatus VARCHAR, appnum VARCHAR,
	useqty DECIMAL(23,10), useamount DECIMAL(23,10), material BIGINT, matversion BIGINT, auxpty BIGINT);

CREATE TABLE IF NOT EXISTS aca_calcresult (id BIGINT PRIMARY KEY, org BIGINT, costaccount BIGINT, period BIGINT,
	costcenter BIGINT, costobject BIGINT);
CREATE TABLE IF NOT EXISTS aca_calcresult_entryentity (entryentity_id BIGINT PRIMARY KEY, entryentity_parent BIGINT,
	entryentity_type VARCHAR, entryentity_relaproducttype VARCHAR, entryentity_element BIGINT,
	entryentity_subelement BIGINT, entryentity_subelement_type VARCHAR, entryentity_outsourcetype VARCHAR,
	entryentity_submaterial BIGINT, entryentity_submaterial_baseunit BIGINT, entryentity_submatversion BIGINT,
	entryentity_subauxpty BIGINT, entryentity_calckeycol BIGINT, entryentity_calckeycol_lot VARCHAR,
	entryentity_pdendqty DECIMAL(23,10), entryentity_pdendamount DECIMAL(23,10),
	entryentity_endadjqty DECIMAL(23,10), entryentity_endadjamt DECIMAL(23,10));
CREATE TABLE IF NOT EXISTS aca_calcresult_entryentity_subdetail (entryentity_subdetail_id BIGINT PRIMARY KEY,
	entryentity_subdetail_parent BIGINT, entryentity_subdetail_selement BIGINT, entryentity_subdetail_ssubelement BIGINT,
	entryentity_subdetail_spdendamt DECIMAL(23,10), entryentity_subdetail_spdendadjamt DECIMAL(23,10));

CREATE TABLE IF NOT EXISTS aca_wipadjustbill (id BIGINT PRIMARY KEY, billno VARCHAR, billstatus VARCHAR,
	adjusttype VARCHAR, org BIGINT, manuorg BIGINT, costcenter BIGINT, costaccount BIGINT, period BIGINT, costobject BIGINT);
CREATE TABLE IF NOT EXISTS aca_wipadjustbill_entryentity (entryentity_id BIGINT PRIMARY KEY, entryentity_parent BIGINT);
CREATE TABLE IF NOT EXISTS aca_wipadjustbill_entryentity_subentryentity (entryentity_subentryentity_id BIGINT PRIMARY KEY,
	entryentity_subentryentity_parent BIGINT, entryentity_subentryentity_submaterial BIGINT,
	entryentity_subentryentity_version BIGINT, entryentity_subentryentity_auxpty BIGINT,
	entryentity_subentryentity_submatadjqty DECIMAL(23,10), entryentity_subentryentity_submatadjamt DECIMAL(23,10));

CREATE TABLE IF NOT EXISTS sca_startstdcost (id BIGINT PRIMARY KEY, org BIGINT, appnum VARCHAR);
CREATE TABLE IF NOT EXISTS sca_startstdcost_entryentity (entryentity_id BIGINT PRIMARY KEY, entryentity_parent BIGINT,
	entryentity_costaccount BIGINT, entryentity_isinit BOOLEAN);

CREATE TABLE IF NOT EXISTS cal_costadjust_subentity (id BIGINT PRIMARY KEY, billno VARCHAR, billstatus VARCHAR,
	isvoucher BOOLEAN, vouchernum VARCHAR);

CREATE TABLE IF NOT EXISTS cad_calckeycolset (id BIGINT PRIMARY KEY, org BIGINT, costaccount BIGINT, appnum VARCHAR);
CREATE TABLE IF NOT EXISTS cad_calckeycolset_entryentity (entryentity_id BIGINT PRIMARY KEY, entryentity_parent BIGINT,
	entryentity_keycol VARCHAR);

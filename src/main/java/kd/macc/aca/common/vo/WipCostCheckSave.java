/*
 * Serializable holder for a WIP cost check result: a finance adjustment quantity, a check
 * quantity, and the operator id and time of the operation, all set through the constructor and
 * changeable through setters.
 */
package kd.macc.aca.common.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * 在产成本校验保存的vo对象。
 *
 */
public class WipCostCheckSave implements Serializable {

	private static final long serialVersionUID = 2529421771729334554L;

	/**
	 * Stored as given; the constructor and setter accept null.
	 */
	private BigDecimal finAdjustQty;
	private BigDecimal checkQty;
	private Long operatorId;
	/**
	 * Kept as a mutable Date reference; changes made through it by the caller are visible here.
	 */
	private Date operateTime;
	
	public WipCostCheckSave(BigDecimal finAdjustQty, BigDecimal checkQty, Long operatorId, Date operateTime) {
		super();
		this.finAdjustQty = finAdjustQty;
		this.checkQty = checkQty;
		this.operatorId = operatorId;
		this.operateTime = operateTime;
	}
	
	public BigDecimal getFinAdjustQty() {
		return finAdjustQty;
	}
	public void setFinAdjustQty(BigDecimal finAdjustQty) {
		this.finAdjustQty = finAdjustQty;
	}
	public BigDecimal getCheckQty() {
		return checkQty;
	}
	public void setCheckQty(BigDecimal checkQty) {
		this.checkQty = checkQty;
	}

	public Long getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(Long operatorId) {
		this.operatorId = operatorId;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}
	
}

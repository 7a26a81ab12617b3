/*
 * Carries the amounts of one sub-cost item of a WIP adjustment line and derives its
 * after-adjustment amount. Its getters make up the JSON fields, such as ssubelement, swipamt and
 * safteradjustamt, that the tests read back from subitemjson.
 */
package kd.macc.aca.common.constants;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *
 * 在产调整分录的子成本项目，序列化为subitemjson。
 *
 */
public class WipAdjustSubItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long selement;
	private Long ssubelement;
	private BigDecimal swipamt;
	private BigDecimal sadjustamt;
	private BigDecimal safteradjustamt;
	private BigDecimal radio;
	private String datatype;

	/**
	 * 调整后金额 = 期末在产品金额 + 调整金额
	 */
	public void calcAfterAdjustAmt() {
		// Both swipamt and sadjustamt must be set first, since BigDecimal.add throws on null; e.g.
		// 70 + 7.5 gives 77.5. There is no setter, so this is the only way the value is filled.
		this.safteradjustamt = swipamt.add(sadjustamt);
	}

	public Long getSelement() {
		return selement;
	}
	public void setSelement(Long selement) {
		this.selement = selement;
	}
	public Long getSsubelement() {
		return ssubelement;
	}
	public void setSsubelement(Long ssubelement) {
		this.ssubelement = ssubelement;
	}
	public BigDecimal getSwipamt() {
		return swipamt;
	}
	public void setSwipamt(BigDecimal swipamt) {
		this.swipamt = swipamt;
	}
	public BigDecimal getSadjustamt() {
		return sadjustamt;
	}
	public void setSadjustamt(BigDecimal sadjustamt) {
		this.sadjustamt = sadjustamt;
	}
	public BigDecimal getSafteradjustamt() {
		return safteradjustamt;
	}
	public BigDecimal getRadio() {
		return radio;
	}
	public void setRadio(BigDecimal radio) {
		this.radio = radio;
	}
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
}

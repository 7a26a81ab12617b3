package kd.macc.aca.common.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 在产调整常量
 */
public class WipAdjustConstants {

	/**
	 * 物料类的子成本项目类型：1 材料，2 半成品
	 */
	public static final Set<String> MAT_SUBELE_TYPES = new HashSet<String>(Arrays.asList("1", "2"));
}

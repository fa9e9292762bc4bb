package com.d.a.a.a.data.type;

/**
 * 广告展现方式枚举类型<br>
 * @ClassName: ExposeType
 */
public enum ExposeType {
	/** 有些类型的广告曝光就表示展现过了，比如VAST广告 */
	EXPOSE_SHOW,
	/** 有些类型的广告曝光就表示被点击过广告内容了，比如文本广告 */
	EXPOSE_CLICK,
	/**
	 * Carries neither of the two meanings described above.
	 */
	UNKNOWN
}

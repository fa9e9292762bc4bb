package com.d.a.a.a.data.type;

/**
 * 广告来源类型枚举<br>
 * MIAOZHEN ： 秒针系统  <br>
 * ADMASTER ： 创世纪 （admaster）  <br>
 * UNKNOWN ： 未知类型 
 * @ClassName: AdSourceType
 */
public enum AdSourceType {
	//第三方上报地址-第一类
	//秒针系统
	MIAOZHEN,
	//创世纪（admaster）
	ADMASTER,
	//Sdk广告监测
	SOHUSDK,
	//VAST规范跟踪事件地址-第二类
	//播放进度为25%时上报监测地址
	VAST_FIRSTQUARTILE,
	
	//播放进度为50%时上报监测地址
	VAST_SECONDQUARTILE,
	//播放进度为75%时上报监测地址
	VAST_THIRDQUARTILE,
	//展现监测上报地址
	VAST_IMPRESSION,
	//点击监测上报地址
	VAST_CLICK,
	//创意展示
	VAST_CREATIVEVIEW,
	//播放开始
	VAST_START,
	//播放完成
	VAST_COMPLETE,
	//为空的时候
	VAST_NULL,
	//mQS监测点类型
	SDK_MQS,
	//未知类型
	UNKNOWN
}

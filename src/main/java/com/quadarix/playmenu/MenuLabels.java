/*
 * Holds public arrays of label words grouped by menu feature, such as source, quality, ratio,
 * playlist, favourite, loop, play mode, player, subtitle, barrage and QR code.
 */
package com.quadarix.playmenu;

public class MenuLabels { 
	/**
	 * The arrays are static and not final, so any caller can replace or edit them and every reader
	 * sees the change.
	 */
	public static String[] sourceLabels = { "영상소스", "切源", "切视频源", "换源",
		"换视频源", "切换视频源", "变源", "变换视频源"};

	public static String[] qualityLabels = { "화질", "切清晰度", "换清晰度",
		"改变清晰度", "블루레이", "초고화질", "고화질", "일반화질", "原画"};

	public static String[] ratioLabels = { "화면비율", "切换视频比例", "改变视频比例",
		"원본비율", "와이드", "16:9", "4:3" };

	public static String[] playlistLabels = { "회차목록" , "切换剧集", "剧集", "换集"};

	public static String[] relatedLabels = { "相邻节目","换一期" };

	public static String[] favoriteLabels = { "收藏", "즐겨찾기에 추가", "收藏影片", "收藏视频", "从我的收藏删除",
		"删除收藏", "取消收藏", "添加到儿歌收藏"};
	
	public static String[] loopLabels = { "切换到单曲循环", "切换到列表循环" };
	
	public static String[] playModeLabels = { "播放模式", "切换播放模式", "列表循环", "单曲循环" };
	
	public static String[] playerLabels = { "播放器" , "切换播放器" , "系统播放器" , "第三方播放器" };
	
	public static String[] subtitleLabels = {"字幕选择", "选择字幕", "切视字幕", "关闭字幕", "打开字幕","本地字幕","在线字幕"};
	
	public static String[] barrageLabels = {"弹幕开关"};
	
	public static String[] qrLabels = {"二维码","弹幕二维码"};
}

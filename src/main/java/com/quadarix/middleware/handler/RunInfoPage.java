package com.quadarix.middleware.handler;

import com.quadarix.j.LocalHttpServer;
import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.load.LoadAction;
import com.quadarix.middleware.heartbeat.NetworkDetails;
import com.quadarix.middleware.sysinfo.NetworkUtil;
import com.quadarix.middleware.sysinfo.SessionState;

public class RunInfoPage {

	public static StringBuilder buildRunInfoHtml() {

		StringBuilder sb = new StringBuilder();

		String ipAddress = NetworkDetails.getIpAddress();
		String gateway = NetworkDetails.getGateway();
		String userId = SessionState.getUserId();
		String macAddr = NetworkDetails.getMacAddress();
		String hardPin = SessionState.getPin();
		
		boolean flagUseLocalAgent = UrlConfig.enableLog;
		boolean flagUseLocalUrlAgent = UrlConfig.enableDebug;
		long chunkSize = UrlConfig.chunkSize;
		boolean flagDebug = UrlConfig.enableUpgrade;

		String currentIp = NetworkUtil.getCurrentIp();
		int currentPort = LocalHttpServer.port;

		sb.append("<head>");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
		sb.append("<title>MoreTV运行信息</title>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<table width='80%' border='1' align='center' cellspacing='1'>");
		sb.append("<caption>");
		sb.append("运行信息");
		sb.append("</caption>");
		sb.append("<tr>");
		sb.append("<th bgcolor='#009966' scope='col'><strong>配置项</strong></th>");
		sb.append("<th bgcolor='#009966' scope='col'><strong>运行值</strong></th>");
		sb.append("<th bgcolor='#009966' scope='col'><strong>操作</strong></th>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>APK버전</td>");
		sb.append("<td>").append(ipAddress).append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>APK系列号</td>");
		sb.append("<td>").append(gateway).append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>UserID</td>");
		sb.append("<td>").append(userId).append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>Mac주소</td>");
		sb.append("<td>").append(macAddr).append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>PIN码</td>");
		sb.append("<td>").append(hardPin).append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>是否启用本地缓冲(USE_LOCAL_AGENT)</td>");
		sb.append("<td>").append(( flagUseLocalAgent == true ) ? "已启用" : "未启用").append("</td>");
		sb.append("<td><a href='http://").append(currentIp).append(":")
				.append(currentPort).append(
						"/?Action=listInfo&USE_LOCAL_AGENT=").append(
						(flagUseLocalAgent) ? "false" : "true").append("'>")
				.append((flagUseLocalAgent) ? "关闭" : "启用").append("</a>")
				.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>本地缓冲大小(LOCAL_AGENT_BUFFER_SIZE)</td>");
		sb.append("<td>").append(chunkSize / 1024 / 1024).append(" Mb ").append("</td>");
		sb.append("<td>").append("</td>");
		sb.append("</tr>");
		
		sb.append("<tr>");
		sb.append("<td>是否启用本地解析(USE_LOCAL_URL_AGENT)</td>");
		sb.append("<td>").append(( flagUseLocalUrlAgent == true ) ? "已启用" : "未启用").append("</td>");
		sb.append("<td><a href='http://").append(currentIp).append(":")
				.append(currentPort).append(
						"/?Action=listInfo&USE_LOCAL_URL_AGENT=").append(
						(flagUseLocalUrlAgent) ? "false" : "true")
				.append("'>")
				.append((flagUseLocalUrlAgent) ? "关闭" : "启用").append("</a>")
				.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>是否开启打印</td>");
		sb.append("<td>").append(( flagDebug == true ) ? "已开启" : "未开启").append("</td>");
		sb.append("<td><a href='http://").append(currentIp).append(":")
				.append(currentPort).append(
						"/?Action=listInfo&USE_DEBUG=").append(
						(flagDebug) ? "false" : "true")
				.append("'>").append((flagDebug) ? "关闭" : "启用")
				.append("</a>").append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>起播超时</td>");
		sb.append("<td>").append(LoadAction.DEFAULT_TIMEOUT).append("秒").append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>播放中缓冲超时</td>");
		sb.append("<td>").append(LoadAction.MAX_TIMEOUT).append("秒").append("</td>");
		sb.append("<td>&nbsp;</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</body>");

		return sb;
	}
}

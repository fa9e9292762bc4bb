/*
 * Maps a channel's provider id to a bundled drawable, so known channels show a local icon and all
 * others fall back to a remote image. The table is filled once in the static initializer and only
 * read afterwards. setChannelIcon looks the id up and uses either the drawable or the URL. Many
 * ids share one drawable, as with the numbered variants of a channel.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ImageLoadView;
import com.dralavan.moa.R;

import java.util.HashMap;
import java.util.Map;

public class ChannelIconMapper {
	/**
	 * Raw map from a String provider id to an Integer drawable id; lookups are exact and case
	 * sensitive, so "Hunan" finds nothing while "hunan" does.
	 */
	private static Map iconMap = new HashMap();
	
	static {
		// Adding a channel takes one put here; putting an existing key again replaces its
		// drawable, because HashMap keeps the last value.
		iconMap.put("anhui", R.drawable.channel_anhui);
		iconMap.put("btv1", R.drawable.channel_btv);
		iconMap.put("btv2", R.drawable.channel_btv);
		iconMap.put("btv3", R.drawable.channel_btv);
		iconMap.put("btv4", R.drawable.channel_btv);
		iconMap.put("btv5", R.drawable.channel_btv);
		iconMap.put("btv6", R.drawable.channel_btv);
		iconMap.put("btv7", R.drawable.channel_btv);
		iconMap.put("btv8", R.drawable.channel_btv);
		iconMap.put("btv9", R.drawable.channel_btv);
		iconMap.put("cctv1", R.drawable.channel_cctv);
		iconMap.put("cctv10", R.drawable.channel_cctv);
		iconMap.put("cctv11", R.drawable.channel_cctv);
		iconMap.put("cctv12", R.drawable.channel_cctv);
		iconMap.put("cctv13", R.drawable.channel_cctv);
		iconMap.put("cctv15", R.drawable.channel_cctv);
		iconMap.put("cctv2", R.drawable.channel_cctv);
		iconMap.put("cctv3", R.drawable.channel_cctv);
		iconMap.put("cctv4", R.drawable.channel_cctv);
		iconMap.put("cctv5", R.drawable.channel_cctv);
		iconMap.put("cctv6", R.drawable.channel_cctv);
		iconMap.put("cctv7", R.drawable.channel_cctv);
		iconMap.put("cctv8", R.drawable.channel_cctv);
		iconMap.put("cctv9", R.drawable.channel_cctv);
		iconMap.put("cctvchild", R.drawable.channel_cctv);
		iconMap.put("cctvgaoqing", R.drawable.channel_cctv);
		iconMap.put("cctvjilu", R.drawable.channel_cctv);
		iconMap.put("chongqing", R.drawable.channel_chongqing);
		iconMap.put("dongfang", R.drawable.channel_dongfang);
		iconMap.put("dongnan", R.drawable.channel_dongnan);
		iconMap.put("fhwsxgt8", R.drawable.channel_fhws);
		iconMap.put("fhwszwt8", R.drawable.channel_fhws);
		// The comma is part of the key, so only the exact string "fhwszxt5,8" matches, not
		// "fhwszxt5" or "fhwszxt8".
		iconMap.put("fhwszxt5,8", R.drawable.channel_fhws);
		iconMap.put("gansu", R.drawable.channel_gansu);
		iconMap.put("guangdong", R.drawable.channel_guangdong);
		iconMap.put("guangxi", R.drawable.channel_guangxi);
		iconMap.put("guangxizy", R.drawable.channel_guangxi);
		iconMap.put("guizhou", R.drawable.channel_guizhou);
		iconMap.put("hebei", R.drawable.channel_hebei);
		iconMap.put("heilongjiang", R.drawable.channel_heilongjiang);
		iconMap.put("henan", R.drawable.channel_henan);
		iconMap.put("hubei", R.drawable.channel_hubei);
		iconMap.put("hunan", R.drawable.channel_hunan);
		iconMap.put("jiangsu", R.drawable.channel_jiangsu);
		iconMap.put("jiangxi", R.drawable.channel_jiangxi);
		iconMap.put("jilin", R.drawable.channel_jilin);
		iconMap.put("liaoning", R.drawable.channel_liaoning);
		iconMap.put("neimenggu", R.drawable.channel_neimenggu);
		iconMap.put("ningxia", R.drawable.channel_ningxia);
		iconMap.put("qinghai", R.drawable.channel_qinghai);
		iconMap.put("sdetv", R.drawable.channel_sdetv);
		iconMap.put("shan1xi", R.drawable.channel_shan1xi);
		iconMap.put("shan1xitv", R.drawable.channel_shan1xi);
		iconMap.put("shan3xi", R.drawable.channel_shan3xi);
		iconMap.put("shan3xitv", R.drawable.channel_shan3xi);
		iconMap.put("shandong", R.drawable.channel_shandong);
		iconMap.put("shenzhentv", R.drawable.channel_shenzhentv);
		iconMap.put("shenzhen", R.drawable.channel_shenzhentv);
		iconMap.put("sichuan", R.drawable.channel_sichuan);
		iconMap.put("tianjin", R.drawable.channel_tianjin);
		iconMap.put("tianjinbh", R.drawable.channel_tianjin);
		iconMap.put("tianjinbh2", R.drawable.channel_tianjin);
		iconMap.put("travel", R.drawable.channel_travel);
		iconMap.put("xiamen", R.drawable.channel_xiamen);
		iconMap.put("xiamen1", R.drawable.channel_xiamen);
		iconMap.put("xiamen2", R.drawable.channel_xiamen);
		iconMap.put("xiamen3", R.drawable.channel_xiamen);
		iconMap.put("xianggangweishi", R.drawable.channel_xianggangweishi);
		// This key has its own spelling but shares the xiamen drawable.
		iconMap.put("xiashi4", R.drawable.channel_xiamen);
		iconMap.put("xinjiang", R.drawable.channel_xinjiang);
		iconMap.put("xizang", R.drawable.channel_xizang);
		iconMap.put("yunnan", R.drawable.channel_yunnan);
		iconMap.put("zhejiang", R.drawable.channel_zhejiang);
	}
	
	/**
	 * For "xiamen2" the lookup yields channel_xiamen and the view gets that resource, with iconUrl
	 * ignored; for an unlisted id or a null providerSid the map returns null, and the view loads
	 * iconUrl through setSrcNoDefault instead.
	 */
	public static void setChannelIcon(ImageLoadView iconView, String providerSid, String iconUrl) {
		// The cast is needed because the map is raw; every value put above is an Integer resource
		// id.
		Integer iconRes = (Integer)iconMap.get(providerSid);
		if (iconRes == null) {
			iconView.setSrcNoDefault(iconUrl);
		} else {
			iconView.setImageResource(iconRes);
		}
	}
}

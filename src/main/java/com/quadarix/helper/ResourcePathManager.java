/*
 * Links three category keys ("sports", "worldcup" and "kids") to a download status count and to a
 * primary and a backup resource directory. Which directory is current comes from AppSettings flags
 * that toggleCategory flips. All state lives in static maps that the constructor fills, so the
 * first getInstance call loads counts from AppSettings for categories that have a resource
 * directory on disk. The settings and file methods compare keys ignoring case, but map lookups
 * need the exact key.
 */
package com.quadarix.helper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类用来存储各个分类和地址的一一对应关系
 */
public class ResourcePathManager {

	/**
	 * volatile so the double-checked read in getInstance sees a fully constructed instance.
	 */
	private static volatile ResourcePathManager instance = null;
	public static int sportsCount;
	public static int worldcupCount;
	public static int kidsCount;
	/**
	 * The in-memory counts. setCount changes only this map, and updateCount writes only to
	 * settings, so the two can differ until the next load.
	 */
	private static Map<String, Integer> countMap = new HashMap<String, Integer>();
	private static Map<String, String> resourcePathMap = new HashMap<String, String>();
	private static Map<String, String> backupResourcePathMap = new HashMap<String, String>();
	private static Map<String, String> valueMap = new HashMap<String, String>();

	protected ResourcePathManager() {
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Init the count;
		sportsCount = 0;
		worldcupCount = 0;

		// A category's count is loaded from settings only when at least one of its two directories
		// exists. Otherwise sports and worldcup stay at the 0 set above.
		if (!isResourceMissing("sports")) {
			sportsCount = loadCount("sports");
		}
		if (!isResourceMissing("worldcup")) {
			worldcupCount = loadCount("worldcup");
		}
		if (!isResourceMissing("kids")) {
			kidsCount = loadCount("kids");
		}

		countMap.put("worldcup", worldcupCount);
		countMap.put("sports", sportsCount);
		countMap.put("kids", kidsCount);

		// Put the primary path;
		resourcePathMap.put("worldcup",
				"/data/data/com.dralavan.moa/files/regeditresource/worldcup/");
		resourcePathMap.put("sports",
				"/data/data/com.dralavan.moa/files/regeditresource/sport/");
		resourcePathMap.put("kids",
				"/data/data/com.dralavan.moa/files/regeditresource/kids/");

		// Put the alternate path;
		backupResourcePathMap.put("worldcup",
				"/data/data/com.dralavan.moa/files/regeditresource02/worldcup/");
		backupResourcePathMap.put("sports",
				"/data/data/com.dralavan.moa/files/regeditresource02/sport/");
		backupResourcePathMap.put("kids",
				"/data/data/com.dralavan.moa/files/regeditresource02/kids/");
	}

	/**
	 * 获取对应类型表示的count
	 */
	public int getCount(String countType) {
		// Unboxes the stored Integer, so a key that was never put, or is spelled with different
		// case, throws NullPointerException.
		return countMap.get(countType);
	}

	/**
	 * 根据不同的type，设置count
	 */
	public void setCount(int value, String type) {
		countMap.put(type, value);
	}

	/**
	 * 更新本地缓存
	 */
	public synchronized void putValue(String value, String type) {
		valueMap.put(type, value);
	}

	/**
	 * 更新持久化设置
	 */
	public synchronized void updateCount(int value, String key) {
		// Keys other than the three categories are ignored.
		if (key.equalsIgnoreCase("sports")) {
			AppSettings.getInstance().setDownloadStatusSport(
					value);
		} else if (key.equalsIgnoreCase("worldcup")) {
			AppSettings.getInstance()
					.setDownloadStatusWorldcup(value);
		} else if (key.equalsIgnoreCase("kids")) {
			AppSettings.getInstance().setDownloadStatusKids(
					value);
		}
	}

	/**
	 * 判断key对应的主、备资源目录是否都不存在
	 */
	public boolean isResourceMissing(String key) {
		File primaryDir = null, alternateDir = null;
		if (key.equalsIgnoreCase("worldcup")) {
			primaryDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource/worldcup/");
			alternateDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource02/worldcup/");
		} else if (key.equalsIgnoreCase("sports")) {
			primaryDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource/sport/");
			alternateDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource02/sport/");
		} else if (key.equalsIgnoreCase("kids")) {
			primaryDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource/kids/");
			alternateDir = new File(
					"/data/data/com.dralavan.moa/files/regeditresource02/kids/");
		}

		// True only when neither directory exists. For example, a missing primary with an existing
		// backup gives false.
		return (!primaryDir.exists()) && (!alternateDir.exists());
	}

	/**
	 * 根据KEY获取缓存的value，不存在时返回空字符串
	 */
	public String getValue(String key) {
		// A missing key yields the empty string rather than null.
		if (valueMap.containsKey(key)) {
			return valueMap.get(key);
		} else {
			return "";
		}
	}

	/**
	 * 读取持久化的下载状态
	 */
	public synchronized int loadCount(String key) {
		// Unknown keys give 0.
		int count = 0;
		if (key.equalsIgnoreCase("sports")) {
			count = AppSettings.getInstance().getDownloadStatusSport();
		} else if (key.equalsIgnoreCase("worldcup")) {
			count = AppSettings.getInstance().getDownloadStatusWorldcup();
		} else if (key.equalsIgnoreCase("kids")) {
			count = AppSettings.getInstance().getDownloadStatusKids();
		}

		return count;
	}

	/**
	 * 判断key对应分类是否使用主资源路径
	 */
	public synchronized boolean isCategoryEnabled(String key) {
		if (key.equalsIgnoreCase("sports")) {
			return AppSettings.getInstance().isSportcupPathPrimary();
		} else if (key.equalsIgnoreCase("worldcup")) {
			return AppSettings.getInstance().isWorldcupPathPrimary();
		} else if (key.equalsIgnoreCase("kids")) {
			return AppSettings.getInstance().isKidscupPathPrimary();
		}
		// Unknown keys count as using the primary path.
		return true;
	}

	/**
	 * 切换key对应分类的主、备资源路径
	 */
	public synchronized void toggleCategory(String key) {
		// Reads the current flag and stores its negation. A category on its primary path (true) is
		// set to false, after which getResourcePath returns its backup directory.
		boolean enabled = isCategoryEnabled(key);
		if (key.equalsIgnoreCase("sports")) {
			AppSettings.getInstance().setPriamrySportcupPath(
					!enabled ? true : false);
		} else if (key.equalsIgnoreCase("worldcup")) {
			AppSettings.getInstance().setPriamryWorldcupPath(
					!enabled ? true : false);
		} else if (key.equalsIgnoreCase("kids")) {
			AppSettings.getInstance().setPriamryKidscupPath(
					!enabled ? true : false);
		}
	}

	/**
	 * 获取key对应分类当前使用的资源路径
	 */
	public synchronized String getResourcePath(String key) {
		// Returns the primary map's entry while the flag is true. getBackupResourcePath tests the
		// negated flag, so for a known key the two methods always return different directories.
		return isCategoryEnabled(key) ? resourcePathMap.get(key)
				: backupResourcePathMap.get(key);
	}

	/**
	 * 获取key对应分类当前未使用的另一个资源路径
	 */
	public synchronized String getBackupResourcePath(String key) {
		return !isCategoryEnabled(key) ? resourcePathMap.get(key)
				: backupResourcePathMap.get(key);
	}

	/**
	 * 获取实例
	 */
	public static ResourcePathManager getInstance() {
		// Double-checked locking: the lock is taken only while instance is still null, and the
		// second check stops two threads from both constructing.
		if (instance == null) {
			synchronized (ResourcePathManager.class) {
				if (instance == null) {
					instance = new ResourcePathManager();
				}
			}
		}
		return instance;
	}
}

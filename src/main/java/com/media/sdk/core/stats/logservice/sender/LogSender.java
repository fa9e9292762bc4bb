package com.media.sdk.core.stats.logservice.sender;

import com.media.sdk.core.stats.logservice.model.LogItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把一种类型的日志存入日志目录中的文件, 文件名为"保存时间+后缀", 发送线程按后缀找回对应的LogSender读出日志
 */
public abstract class LogSender {

	/** 每个文件最多存放的日志条数 */
	private final int fileCapacity;

	private final String suffix;

	private String logDir;

	private SaveCallback saveCallback;

	private FailCallback failCallback;

	protected LogSender(int fileCapacity, String suffix) {
		this.fileCapacity = fileCapacity;
		this.suffix = suffix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	public void setSaveCallback(SaveCallback saveCallback) {
		this.saveCallback = saveCallback;
	}

	public void setFailCallback(FailCallback failCallback) {
		this.failCallback = failCallback;
	}

	/**
	 * 保存一条日志: 最新的本类型文件未满时加入其中, 否则写入新文件
	 */
	public synchronized void save(LogItem item) {
		try {
			File dir = new File(logDir);
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + logDir);
			}
			File file = findLatestFile(dir);
			List<LogItem> items = null;
			if (file != null) {
				try {
					items = readItems(file);
				} catch (Exception e) {
					items = null;
				}
			}
			if (items == null || items.size() >= fileCapacity) {
				items = new ArrayList<LogItem>();
				file = newFile(dir);
			}
			items.add(item);
			writeItems(items, file);
			if (saveCallback != null) {
				saveCallback.onSaved();
			}
		} catch (Exception e) {
			if (failCallback != null) {
				failCallback.onFailed();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public List<LogItem> readItems(File file) throws IOException, ClassNotFoundException {
		FileInputStream fileIn = new FileInputStream(file);
		ObjectInputStream in;
		try {
			in = new ObjectInputStream(new BufferedInputStream(fileIn));
		} catch (IOException e) {
			fileIn.close();
			throw e;
		}
		try {
			return (List<LogItem>) in.readObject();
		} finally {
			in.close();
		}
	}

	public void writeItems(List<LogItem> items, File file) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(new ArrayList<LogItem>(items));
		} finally {
			out.close();
		}
	}

	private File findLatestFile(File dir) {
		File latest = null;
		long latestTime = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				if (!name.endsWith(suffix)) {
					continue;
				}
				try {
					long time = Long.parseLong(name.substring(0, name.length() - suffix.length()));
					if (time > latestTime) {
						latestTime = time;
						latest = f;
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return latest;
	}

	private File newFile(File dir) {
		long time = System.currentTimeMillis();
		File file = new File(dir, time + suffix);
		while (file.exists()) {
			time++;
			file = new File(dir, time + suffix);
		}
		return file;
	}
}

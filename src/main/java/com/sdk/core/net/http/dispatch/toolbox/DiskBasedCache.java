package com.sdk.core.net.http.dispatch.toolbox;

import com.e.net.api.http.dispatch.cache.FileCache;
import com.e.net.dispatch.Cache;
import com.e.net.dispatch.CacheEntry;
import com.media.sdk.net.http.dispatch.storage.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 把缓存条目逐个写成目录中的文件, 文件名为缓存key
 */
public class DiskBasedCache implements Cache, FileCache {

    private static final int CACHE_MAGIC = 0x20150306;

    private File rootDirectory;

    public DiskBasedCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    @Override
    public synchronized void initCache(File cacheDir) {
        rootDirectory = cacheDir;
        if (!rootDirectory.exists() && !rootDirectory.mkdirs()) {
            Logger.error("DiskBasedCache:Unable to create cache dir %s", rootDirectory.getAbsolutePath());
        }
    }

    @Override
    public synchronized CacheEntry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            if (in.readInt() != CACHE_MAGIC) {
                throw new IOException("bad cache file");
            }
            CacheEntry entry = new CacheEntry();
            String etag = in.readUTF();
            entry.etag = etag.length() == 0 ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            entry.modifiedSince = in.readLong();
            entry.changed = in.readInt();
            int headerCount = in.readInt();
            Map headers = new HashMap();
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            Logger.error("DiskBasedCache:%s: %s", file.getAbsolutePath(), e.toString());
            file.delete();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    public synchronized void put(String key, CacheEntry entry) {
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
        File file = getFileForKey(key);
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(CACHE_MAGIC);
            out.writeUTF(entry.etag == null ? "" : entry.etag);
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeLong(entry.modifiedSince);
            out.writeInt(entry.changed);
            Map headers = entry.responseHeaders == null ? new HashMap() : entry.responseHeaders;
            out.writeInt(headers.size());
            for (Iterator it = headers.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry header = (Map.Entry) it.next();
                out.writeUTF(String.valueOf(header.getKey()));
                out.writeUTF(String.valueOf(header.getValue()));
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
            out.close();
            out = null;
        } catch (IOException e) {
            Logger.error("DiskBasedCache:Could not write %s: %s", file.getAbsolutePath(), e.toString());
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private File getFileForKey(String key) {
        return new File(rootDirectory, key);
    }
}

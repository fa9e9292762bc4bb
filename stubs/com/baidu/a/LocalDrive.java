// Stands in for the cloud drive client (com.baidu.a), a server that can't be had: a drive kept in
// one local folder, named by the "root" setting of the "cloud_drive" preferences (by default the
// app's files folder "cloud"). It lists folders with their pictures or videos, makes folders,
// decodes pictures at a given size and gives each video's play address.
package com.baidu.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocalDrive {
    public static final int VIDEO = 1;
    public static final int PICTURE = 3;

    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "mkv", "avi", "flv", "ts",
            "mov", "wmv", "rmvb", "3gp", "webm", "m3u8");
    private static final List<String> PICTURE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif",
            "bmp", "webp");

    private final File root;

    public LocalDrive(File root) {
        this.root = root;
    }

    public static LocalDrive open(Context context) {
        String path = context.getSharedPreferences("cloud_drive", Context.MODE_PRIVATE)
                .getString("root", new File(context.getFilesDir(), "cloud").getPath());
        File root = new File(path);
        root.mkdirs();
        return new LocalDrive(root);
    }

    private File fileOf(String path) {
        return new File(root, path == null ? "" : path);
    }

    private static int categoryOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if (VIDEO_TYPES.contains(ext)) {
            return VIDEO;
        }
        if (PICTURE_TYPES.contains(ext)) {
            return PICTURE;
        }
        return 0;
    }

    /** The folders and the files of one category (VIDEO or PICTURE) in a folder, by name. */
    public ListResult list(String path, int category) {
        ListResult result = new ListResult();
        File dir = fileOf(path);
        File[] files = dir.listFiles();
        if (!dir.isDirectory() || files == null) {
            result.a = new Status(Status.NOT_FOUND, "no such folder: " + path);
            return result;
        }
        Arrays.sort(files);
        String base = path.endsWith("/") ? path : path + "/";
        List<d> folders = new ArrayList<d>();
        for (File file : files) {
            if (file.isDirectory() || categoryOf(file.getName()) == category) {
                d entry = new d();
                entry.a = base + file.getName();
                entry.f = file.isDirectory();
                (entry.f ? folders : result.b).add(entry);
            }
        }
        result.b.addAll(0, folders);
        result.a = new Status(Status.OK, "");
        return result;
    }

    public Status makeDir(String path) {
        File dir = fileOf(path);
        if (dir.isDirectory() || dir.mkdirs()) {
            return new Status(Status.OK, "");
        }
        return new Status(Status.FAILED, "cannot make folder: " + path);
    }

    /** A picture decoded to fit width x height, halving its size as often as that allows. */
    public i thumbnail(String path, int width, int height) {
        i result = new i();
        File file = fileOf(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            result.a = new Status(file.isFile() ? Status.FAILED : Status.NOT_FOUND, "cannot read picture: " + path);
            return result;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            result.a = new Status(Status.FAILED, "cannot read picture: " + path);
            return result;
        }
        result.a = new Status(Status.OK, "");
        result.b = bitmap;
        return result;
    }

    /** The address a player opens a video at, or null when there is no such file. */
    public String streamUrl(String path) {
        File file = fileOf(path);
        return file.isFile() ? Uri.fromFile(file).toString() : null;
    }
}

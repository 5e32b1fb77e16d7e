/*
 * Stand-in for com.melrario.android.common.FileUtils of the maker's shared library (no registry serves
 * it): file helpers written from the messenger's calls. Result codes as the callers read them:
 * openFile 0 failed / 1 opened / 2 no type for the name / 3 no such file / 4 no app for the type;
 * deleteFile 0 failed / 1 deleted / 2 no such file / 3 a folder / 4 no write permission;
 * renameFile and copyFile (new name in the same folder) 0 failed / 1 done / 2 name taken / 3 no such file.
 * File-type icons are the app's drawables ic_mime_image, ic_mime_audio, ic_mime_file (looked up by name)
 * and icon_video.
 */
package com.melrario.android.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.melrario.android.clovis.xrostalk.MyApplication;
import com.melrario.android.clovis.xrostalk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    /** Makes the folder (and its parents) if it is not there; true when it exists afterwards. */
    public static boolean ensureDirectory(String dir) {
        File folder = new File(dir);
        return folder.isDirectory() || folder.mkdirs();
    }

    /** The path itself if no file has it, else the first free "name(n).ext" in the same folder. */
    public static String uniqueFileName(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1;; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** A size in bytes for people: "512 B", "1.5 KB", "2.0 MB", "1.1 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /** As formatSize(long) for a decimal text; text that is no number is given back as it is. */
    public static String formatSize(String bytes) {
        try {
            return formatSize(Long.parseLong(bytes.trim()));
        } catch (RuntimeException e) {
            return bytes;
        }
    }

    /** The app's icon for the type of a file name or URL. */
    public static int getMimeIcon(String name) {
        String type = mimeType(name);
        if (type == null) {
            return drawable("ic_mime_file");
        }
        if (type.startsWith("image/")) {
            return drawable("ic_mime_image");
        }
        if (type.startsWith("video/")) {
            return R.drawable.icon_video;
        }
        if (type.startsWith("audio/")) {
            return drawable("ic_mime_audio");
        }
        return drawable("ic_mime_file");
    }

    public static int renameFile(String path, String newName) {
        File source = new File(path);
        File target = new File(source.getParentFile(), newName);
        int refused = refusedNewName(source, target);
        if (refused != 0) {
            return refused;
        }
        return source.renameTo(target) ? 1 : 0;
    }

    public static int copyFile(String path, String newName) {
        File source = new File(path);
        File target = new File(source.getParentFile(), newName);
        int refused = refusedNewName(source, target);
        if (refused != 0) {
            return refused;
        }
        try {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return 1;
        } catch (IOException e) {
            target.delete();
            return 0;
        }
    }

    /** Why a rename or copy to the new name is refused: 3 no such file, 2 name taken; 0 when it may go on. */
    private static int refusedNewName(File source, File target) {
        if (!source.exists()) {
            return 3;
        }
        return target.exists() ? 2 : 0;
    }

    public static int deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 2;
        }
        if (file.isDirectory()) {
            return 3;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null && !folder.canWrite()) {
            return 4;
        }
        return file.delete() ? 1 : 0;
    }

    /** Opens the file in the app that views its MIME type (ACTION_VIEW). */
    public static int openFile(Activity activity, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 3;
        }
        String type = mimeType(file.getName());
        if (type == null) {
            return 2;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            activity.startActivity(intent);
            return 1;
        } catch (ActivityNotFoundException e) {
            return 4;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Shows the count on the launcher icon (the launchers' badge broadcast). */
    public static void setBadgeCount(int count) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    static String mimeType(String name) {
        if (name == null) {
            return null;
        }
        String file = name;
        int cut = file.indexOf('?');
        if (cut >= 0) {
            file = file.substring(0, cut);
        }
        cut = file.indexOf('#');
        if (cut >= 0) {
            file = file.substring(0, cut);
        }
        int dot = file.lastIndexOf('.');
        if (dot < 0 || dot < file.lastIndexOf('/')) {
            return null;
        }
        String ext = file.substring(dot + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName("file." + ext);
        }
        return type;
    }

    /** The app's drawable of that name, or 0 if the app has none. */
    static int drawable(String name) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Turns a picked image Uri into a File. A file-scheme Uri maps straight to its path and nothing is
 * copied. Any other Uri is read through the content resolver and copied into a new .jpg, named
 * from the current time, in the pictures cache directory.
 */
package com.eldero.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.fenghj.android.utilslibrary.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 选取的图片转为文件：file地址直接取路径，其他地址的内容复制到缓存目录
     */
    public static File changeTheUri2File(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(SDCardUtils.getCacheDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at end of stream. try-with-resources
            // closes both streams even if a read or write throws, and the IOException reaches the
            // caller.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}

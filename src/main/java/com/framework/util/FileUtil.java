/*
 * Wraps java.io.File for path strings and File objects: creating directories, checking existence,
 * deleting recursively, reading a whole file into a byte array, and copying or moving one file.
 * Copy and move share copyOrMoveFile, which streams bytes in chunks and deletes the source for a
 * move only after the copy finished without an IOException. Failures are reported through return
 * values or LogUtil, or ignored, rather than thrown, so callers must check results or re-check the
 * file system.
 */
package com.framework.util;

import com.framework.util.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述：文件的创建、复制、删除、以及IO流的读取
 */
public class FileUtil {
    /**
     * 创建文件夹
     *
     * @param dir 路径
     * @return true：创建或已存在这路径,false：失败
     */
    public static boolean mkdirs(String dir) {
        if (StringUtil.isEmpty(dir)) {
            return false;
        } else {
            File f = new File(dir);
            if (!f.exists()) {
                // mkdirs returns false when the directory already exists, so the extra exists
                // check still reports success if the directory appeared in the meantime, for
                // example because another thread created it.
                return f.mkdirs() || f.exists();
            }
            return true;
        }
    }

    /**
     * 文件或者文件夹是否存在
     *
     * @param dir 路径
     * @return true：存在,false：不存在
     */
    public static boolean exists(String dir) {
        if (StringUtil.isEmpty(dir)) {
            return false;
        } else {
            File f = new File(dir);
            return f.exists();
        }
    }

    /**
     * 文件夹创建文件前的处理呢（该文件父级路径是否存在没有则创建）
     *
     * @param dir 路径
     * @return true：成功,false：失败
     */
    public static boolean mkdirsForParent(String dir) {
        if (StringUtil.isEmpty(dir)) {
            return false;
        } else {
            File f = new File(dir);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            return true;
        }
    }

    /**
     * 删除目录（文件夹）以及目录下的文件（递归）
     *
     * @param f 被删除目录的文件路径
     */
    public static void delFile(File f) {
        if (f != null) {
            del(f);
        }
    }

    /**
     * 删除指定目录（文件夹）以及目录下的文件（递归）
     *
     * @param file 被删除目录的文件
     */
    public static void delFile(String file) {
        if (!StringUtil.isEmpty(file)) {
            File f = new File(file);
            if (f.exists()) {
                del(f);
            }
        }
    }

    /**
     * 内部使用删除文件使用
     *
     * @param f 被删除目录的文件路径
     */
    private static void del(File f) {
        if (null != f) {
            // Children are deleted first because File.delete fails on a non-empty directory; a
            // failed delete anywhere is ignored and the walk continues.
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                // listFiles returns null when the directory cannot be listed, in which case only
                // the delete of the directory itself is attempted.
                if (null != files) {
                    for (File file : files) {
                        del(file); // 递归删除每一个文件
                    }
                }
                f.delete();// 删除文件夹
            } else {
                f.delete(); // 删除文件
            }
        }
    }

    /**
     * 读取文件的全部内容
     *
     * @param filename 文件路径
     * @return 文件内容，读取失败时返回null
     */
    public static byte[] readFile(String filename) {
        File file = new File(filename);
        if (filename == null || filename.equals("")) {
            LogUtil.e(" filename is null ");
        }
        // A missing file has length 0, so an empty array is allocated and the FileInputStream
        // constructor then throws, making the method return null.
        long len = file.length();
        byte[] bytes = new byte[(int) len];
        BufferedInputStream bufferedInputStream = null;

        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(
                    file));
            bufferedInputStream.read(bytes);
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return bytes;
    }

    /**
     * 复制文件
     */
    public static void copyFile(String oldPath, String newPath) {
        copyOrMoveFile(oldPath, newPath, false);
    }

    /**
     * 移动文件
     */
    public static void moveFile(String oldPath, String newPath) {
        copyOrMoveFile(oldPath, newPath, true);
    }

    /**
     * Both public entry points come here. A missing or unreadable source makes the call a silent
     * no-op, and an existing destination is deleted and recreated rather than appended to.
     */
    private static void copyOrMoveFile(String srcPath, String dstPath,
                                       boolean isMove) {
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);

        if (!srcFile.exists() || !srcFile.canRead()) {
            return;
        }
        if (dstFile.exists()) {
            dstFile.delete();
        }
        dstFile.getParentFile().mkdirs();

        boolean isSuccess = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            int byteread;
            byte[] buffer = new byte[2048];
            dstFile.createNewFile();
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);
            byteread = fis.read(buffer);
            // read returns -1 at end of stream; for example, a 5000-byte source is copied as
            // chunks of 2048, 2048 and 904 bytes before the loop ends.
            while (byteread > 0) {
                fos.write(buffer, 0, byteread);
                byteread = fis.read(buffer);
            }
            fos.flush();

            isSuccess = true;
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // keep silent
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // keep silent
                }
            }
            // The source is removed only for a move whose copy completed, and only after both
            // streams are closed, so a failed copy keeps the original.
            if (isMove && isSuccess && srcFile != null) {
                srcFile.delete();
            }
        }
    }

}

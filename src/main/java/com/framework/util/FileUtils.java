/*
 * Reads and writes UTF-8 text in the app's private internal storage through Context, and offers
 * helpers that create files, folders and parent directories and that append strings to arbitrary
 * paths. The read and write methods first call createFile so that openFileInput never fails on a
 * missing file; a new file simply reads back as an empty string. Errors are logged with
 * android.util.Log and swallowed, so callers see null, false or no effect instead of exceptions.
 */
package com.framework.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

/**
 * 描述：文件处理类
 */
public class FileUtils {
    /**
     * 写入包下的指定文件方法
     */
    public static void writeToInternalStorage(String json, String fileName, Context context) {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            createFile(fileName, context);
            // MODE_PRIVATE replaces any existing content, so each call overwrites the whole file
            // with json.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            osw = new OutputStreamWriter(fos, "utf-8");
            bw = new BufferedWriter(osw);
            bw.write(json);
        } catch (FileNotFoundException e) {
            Log.e("writeToInternalStorage", "写入文件时，" + fileName + "文件未找到。", e);
        } catch (IOException e) {
            Log.e("writeToInternalStorage", "写入文件时，" + fileName + "文件写入时出错。", e);
        } finally {
            // The BufferedWriter is closed first because closing it flushes its buffer through osw
            // to fos; closing fos alone would lose the buffered text.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 读取文件转换成json字符串
     */
    public static String readFromInternalStorage(String fileName, Context context) {
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            createFile(fileName, context);
            fis = context.openFileInput(fileName);
            isr = new InputStreamReader(fis, "utf-8");
            br = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            String str = null;
            // readLine drops line terminators, so a file holding the two lines "a" and "b" comes
            // back as "ab".
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            Log.e("readFromInternalStorage", "读取文件时，" + fileName + "文件未找到。", e);
        } catch (IOException e) {
            Log.e("readFromInternalStorage", "读取文件时，" + fileName + "读取文件出错。", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when an exception was logged above.
        return null;
    }

    /**
     * 若fileName文件不存在则创建该文件
     */
    public static void createFile(String fileName, Context context) {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place that openFileInput and openFileOutput use.
        File file = context.getFileStreamPath(fileName);
        createFile(file);
    }

    public static void createFolder(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Returns true only when this call created the file; an existing file, a null argument or a
     * failed creation all give false.
     */
    public static boolean createFile(File file) {
        if (file != null) {
            createParentDirectory(file);
            if (!file.exists()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    Log.e("FileUtils.createFile", file.getAbsolutePath() + "创建失败！", e);
                }
            }
        }
        return false;
    }

    /**
     * 获取file的全路径名
     */
    public static String getFileName(String fileName, String extName) {
        return fileName + ("." + extName);
    }

    /**
     * 创建目录
     */
    public static boolean createParentDirectory(File file) {
        if (file != null) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // mkdirs returns false if the parent already exists, so false here does not mean
                // the directory is missing.
                return parentFile.mkdirs();
            }
        }
        return false;
    }

    /**
     * 追加文件
     *
     * @param fileName 文件路径
     * @param msg      追加的内容
     * @return 总是返回false
     */
    public static boolean writeFileByAppend(String fileName, String msg) {

        if (!StringUtil.isEmpty(msg)) {

            File file = new File(fileName);
            try {

                createFile(file);

                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    // Seeking to the current length puts the write at the end, which gives append
                    // behaviour with a RandomAccessFile opened for reading and writing.
                    raf.seek(raf.length());

                    // writeUTF prefixes the text with a two-byte length and uses modified UTF-8,
                    // so the file holds length-prefixed records rather than plain text.
                    raf.writeUTF(msg);
                } finally {
                    raf.close();
                }

            } catch (FileNotFoundException e) {
                Log.e("writeFileByAppend", "追加文件时，" + fileName + "文件未找到。", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}

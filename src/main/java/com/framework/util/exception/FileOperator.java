/*
 * Writes text or binary data into a "BL" folder under the external storage root, returning false
 * instead of throwing when storage is unmounted or the write fails. getRoot builds the folder
 * path, and isSDCardReady and both write methods start from it. Only write creates the folder;
 * writeBinFile opens its file inside the folder directly, so write (or other code) must have
 * created it first. A shared lock object serializes folder creation and text appends across
 * threads in one process.
 */
package com.framework.util.exception;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 
 * 文件的存取，适用于对本地文件的操作，请在 AndroidManifest.xml 中添加相应权限<br/>
 * &lt;uses-permission android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS"> &lt;/uses-permission><br/>
 * &lt;uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"> &lt;/uses-permission>
 * 
 * 
 */
public final class FileOperator
{
	/**
	 * Lock held while creating the folder and while appending, so two threads cannot interleave
	 * text in the same file.
	 */
	private static Object syncObj = new Object();

	private FileOperator()
	{

	}

	/**
	 * 
	 * 判断SD卡是否存在和可写
	 * 
	 * @return
	 */
	public static boolean isSDCardReady()
	{
		// Checks the BL folder, not the storage root, so this stays false until something has
		// created the folder.
		File mails = new File(FileOperator.getRoot());
		return mails.exists() && mails.canWrite();
	}

	/**
	 * 获取文件存放跟文件夹
	 * 
	 * @return
	 */
	public static String getRoot()
	{
		// Appends "BL" to the external storage directory; for a storage root of /sdcard this
		// yields /sdcard/BL.
		return Environment.getExternalStorageDirectory() + File.separator + "BL";
	}

	/**
	 * 向根文件夹下追加写文件，使用系统默认编码<BR/>
	 * 本次操作需要文件操作权限
	 * 
	 * @param fileName
	 *            文件名 String 请带上扩展名，如： mail.pho
	 * @param fileData
	 *            写入文件的内容 String 
	 * @return 写入成功返回 true , 反之返回 false
	 */
	public static final boolean write(String fileName, String fileData)
	{
		boolean result = false;
		PrintWriter writer = null;
		FileWriter fw = null;
		// When storage is not mounted this block is skipped and result keeps its initial false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File fetionDir = new File(FileOperator.getRoot());
			try
			{
				if (!fetionDir.exists())
				{
					synchronized (FileOperator.syncObj)
					{
						// mkdir creates only the last path segment, so it fails if the storage
						// root itself is missing.
						if (false == fetionDir.mkdir())
						{
							return false;
						}
					}
				}
				else if (false == fetionDir.isDirectory())
				{
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
			try
			{
				synchronized (FileOperator.syncObj)
				{
					// The true flag opens the file in append mode, so repeated calls add to the
					// end rather than replace it; FileWriter uses the platform default charset.
					fw = new FileWriter(fetionDir.getPath() + "/" + fileName, true);
					writer = new PrintWriter(fw);
					writer.print(fileData);
					writer.flush();
					writer.close();
					// Each stream is set to null after it is closed so the finally block does not
					// close it a second time.
					writer = null;
					fw.close();
					fw = null;
				}
				result = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				result = false;
			}
			finally
			{
				if (writer != null)
				{
					try
					{
						writer.close();
					}
					catch (Exception e)
					{
					}
				}
				if (fw != null)
				{
					try
					{
						fw.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		return result;
	}

	/**
	 * 向根文件夹下的 fileName 文件中写入 二进制数据<BR/>
	 * 本次操作需要操作SD卡权限，请在AndroidManifest.xml文件中配置。
	 * 
	 * @param fileName
	 *            写入文件的文件名 String
	 * @param fileData
	 *            写入的二进制数据
	 * @return SD卡未挂载时返回 false，否则返回 true
	 */
	public static final boolean writeBinFile(String fileName, byte[] fileData)
	{
		// 检查SD卡存在性
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return false;
		}
		String filePath = FileOperator.getRoot() + "/" + fileName;
		DataOutputStream dot = null;
		try
		{
			// FileOutputStream is opened without the append flag, so any existing file of that
			// name is replaced.
			dot = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filePath)));
			// 写入
			dot.write(fileData);
			dot.close();
		}
		catch (Exception e)
		{
			// Failures are swallowed here after closing the stream.
			if (dot != null)
			{
				try
				{
					dot.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
		return true;
	}
}

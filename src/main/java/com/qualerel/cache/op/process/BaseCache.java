/*
 * Maps string keys straight to file-system paths and reads, writes and deletes them, handing the
 * actual byte and string I/O to FileUtils. Writers and stream openers first create the key's
 * parent directories through makeExecutableFile, while readers only reject null or empty keys
 * through getValidFile. Deletion walks a directory tree, asks the strategy about each entry and
 * renames entries before deleting them. FileCalc separately totals file and directory sizes.
 */
package com.qualerel.cache.op.process;

import android.text.TextUtils;
import android.util.Log;

import com.qualerel.cache.CacheLog;
import com.qualerel.cache.io.FileUtils;
import com.qualerel.cache.op.IDeleter;
import com.qualerel.cache.op.IReader;
import com.qualerel.cache.op.IWriter;
import com.qualerel.cache.strategy.IDeleteStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Left abstract because readObject and writeObject from the interfaces are not implemented here;
 * subclasses such as the JSON cache supply object conversion.
 */
public abstract class BaseCache implements IWriter, IReader, IDeleter {

	@Override
	public boolean writeBytes(String key, byte[] object) {
		// The File is only checked for null; the call is made for its side effect of creating
		// missing parent directories before the save.
		File file = makeExecutableFile(key);
		if (file == null)
			return false;
		CacheLog.printf("WRITE FILE BYTES [%s]", key);
		return FileUtils.saveFile(key, object);
	}

	@Override
	public boolean writeString(String key, String object) {
		File file = makeExecutableFile(key);
		if (file == null)
			return false;
		CacheLog.printf("WRITE FILE STRING [%s]", key);
		return FileUtils.saveFile(key, object);
	}

	@Override
	public byte[] readBytes(String key) {
		File file = getValidFile(key);
		if (file == null)
			return null;
		CacheLog.printf("READ FILE BYTES [%s]", key);
		return FileUtils.readBytes(key);
	}

	@Override
	public String readString(String key) {
		File file = getValidFile(key);
		if (file == null)
			return null;
		CacheLog.printf("READ FILE STRING [%s]", key);
		return FileUtils.readString(key);
	}

	/**
	 * Returns true once an existing file or directory was processed, even if the strategy kept
	 * every entry; false for an empty key or a path that does not exist.
	 */
	@Override
	public boolean delete(String rootKey, IDeleteStrategy deleteStrategy) {
		if (deleteStrategy == null)
			deleteStrategy = IDeleteStrategy.STRATEGY_DELETE_DEFAULT;
		File file = getValidFile(rootKey);
		if (file == null)
			return false;
		if (file.isFile()) {
			del(file, deleteStrategy);
		} else if (file.isDirectory()) {
			delDir(file, deleteStrategy);
		} else {
			return false;
		}
		return true;
	}

	private void del(File file, IDeleteStrategy
			deleteStrategy) {
		// A single file is deleted in place; unlike entries in the directory walk it is not
		// renamed first.
		boolean allow = deleteStrategy.delete(file);
		if (allow) {
			Log.println(Log.ASSERT, "DEL", String.format("del FILE : %s", file.getAbsoluteFile()));
			file.delete();
		}
	}

	private void delDir(File rootFile, IDeleteStrategy
			deleteStrategy) {
		// listFiles gives null for an unreadable directory, and then only the root itself is
		// offered to the strategy.
		File[] files = rootFile.listFiles();
		if (files != null) {
			for (File file : files) {
				// A kept entry is skipped whole, so a refused subdirectory protects everything
				// beneath it, and its parent stays non-empty, which File.delete will not remove.
				boolean allow = deleteStrategy.delete(file);
				if (!allow) {
					CacheLog.printf("BaseCache", "KEEP - %s", file.getAbsolutePath());
					continue;
				}
				// Subdirectories are emptied first because File.delete removes only empty
				// directories; the recursive call asks the strategy about the subdirectory a
				// second time at its end.
				if (file.isDirectory()) {
					delDir(file, deleteStrategy);
				}
				if (file.isFile()) {
					// 把file 重新命名为tmp文件后再删除的
					rename(file.getAbsolutePath()).delete();
				}
			}
		}
		boolean allow = deleteStrategy.delete(rootFile);
		if (allow) {
			rename(rootFile.getAbsolutePath()).delete();
		} else {
			CacheLog.printf("BaseCache", "KEEP - %s", rootFile.getAbsolutePath());
		}
	}

	/**
	 * Appends the current millisecond clock to the path, e.g. "/c/a" at clock 12345 becomes
	 * "/c/a12345", and returns that File whether or not renameTo succeeded.
	 */
	private File rename(String cacheDir) {
		// cacheDir可能会以文件分隔符结尾
		if (cacheDir.endsWith(File.separator)) {
			// "/c/d/" becomes "/c/d", so the clock value extends the name instead of naming a
			// child.
			cacheDir = cacheDir.substring(0, cacheDir.lastIndexOf(File.separator));
		}
		File newFile = new File(cacheDir + System.currentTimeMillis());
		File oldFile = new File(cacheDir);
		oldFile.renameTo(newFile);
		return newFile;
	}

	public static File[] listFiles(String key) {
		File file = getValidFile(key);
		if (file == null)
			return null;
		return file.listFiles();
	}

	/**
	 * Gives null for an empty key, a missing path, a directory, an unreadable file or an open
	 * failure; the caller must close a non-null stream.
	 */
	public static InputStream openInputStream(String key){
		File file = getValidFile(key);
		if (file == null)
			return null;
		FileInputStream fis = null;
		if (file.exists()) {
			if (file.isDirectory()) {
			} else if (file.canRead()) {
				try {
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return fis;
	}

	public static OutputStream openOutputStream(String key, boolean append){
		// Parents are created first so a new nested path can be opened; append false truncates an
		// existing file.
		File file = makeExecutableFile(key);
		if (file == null)
			return null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, append);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fos;
	}

	public static File create(String key) {
		File file = makeExecutableFile(key);
		if (file == null) {
			return null;
		}
		try {
			// The boolean result is ignored, so an already existing file is returned too; only an
			// IOException yields null.
			file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	/**
	 * Only null or empty keys are rejected; the returned File need not exist.
	 */
	public static File getValidFile(String key) {
		return TextUtils.isEmpty(key) ? null : new File(key);
	}

	public static File makeExecutableFile(String key) {
		File file = getValidFile(key);
		if (file == null) {
			return null;
		}
		File parentFile = file.getParentFile();
		// getParentFile returns null for a bare name with no separator; there is nothing to create then.
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
		return file;
	}

	/**
	 * An utility class for calculate the file space size.
	 */
	public static class FileCalc {

		/**
		 * Each unit is a power-of-two exponent used by format, so KB divides by 1024 and MB by
		 * 1048576.
		 */
		public static final int B = 0; // Byte 单位
		public static final int KB = 10;// Kilobyte 单位
		public static final int MB = 20;// Megabyte 单位
		public static final int GB = 30;// Gigabyte单位

		/**
		 * Any exception leaves the size at 0. Example: a 1536-byte file with KB gives 1536 / 1024
		 * = 1.5, formatted "1.50", returned as 1.5.
		 */
		public static double getSize(String path, int unitType) {
			File file = new File(path);
			long blockSize = 0;
			try {
				if (file.isDirectory()) {
					blockSize = getFileSizes(file);
				} else {
					blockSize = getFileSize(file);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return format(blockSize, unitType);
		}

		// 获取指定文件大小
		private static long getFileSize(File f) {
			long size = 0;
			if (f.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					// The size is the count FileInputStream reports as available from the file's
					// start; a missing file counts as 0.
					size = fis.available();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return size;
		}

		// 获取文件夹大小
		private static long getFileSizes(File f) throws Exception {
			long size = 0;
			File flist[] = f.listFiles();
			if (flist == null) {
				return 0;
			}
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size += getFileSizes(flist[i]);
				} else {
					size += getFileSize(flist[i]);
				}
			}
			return size;
		}

		private static double format(long size, int unitType) {
			// Locale.US fixes '.' as the decimal point so Double.valueOf can parse the text back;
			// values below 1 format like ".50", which still parses as 0.5.
			DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
			return Double.valueOf(df.format(size / Math.pow(2, unitType)));
		}
	}
}

/*
 * Stores, copies, encodes and deletes files, mostly under an elong folder at the root of external
 * storage, and passes storage mount and eject broadcasts on to registered listeners. Save calls
 * first check hasSDCard, which also creates that root folder. saveFileByType then picks a per-type
 * subfolder on the primary storage, or an external_sd folder when space is short, and hands the
 * full path to saveFile, which opens it through getFile. The listener list is static and shared:
 * registerMediaListener and unregisterMediaListener change it, and MediaBroadcastReceiver reads it
 * when a media intent arrives.
 */
package com.velralio.baseframe.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.widget.Toast;

import com.velralio.merchant.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BaseFileUtil {
    private static final String TAG = "BaseFileUtil";

    /**
     * Folder name added to the external storage path by getCardRoot and by the external_sd
     * fallback in saveFileByType.
     */
    private static final String ROOT_FOLDER = "elong";
    @SuppressWarnings("unused")
    private static final String CACHE_FOLDER = "cache";

    private static final String EXTERNAL_SD = "external_sd";

    /**
     * Shared by every MediaBroadcastReceiver instance; contains() uses equals, so a listener equal
     * to one already present is not added twice.
     */
    private static ArrayList<MediaStatusListener> statusListeners = new ArrayList<MediaStatusListener>();

    public static void registerMediaListener(MediaStatusListener statusListener) {
        if (!statusListeners.contains(statusListener)) {
            statusListeners.add(statusListener);

        }
    }

    /**
     * A listener that was never registered is ignored.
     */
    public static void unregisterMediaListener(MediaStatusListener statusListeners2) {
        if (statusListeners.contains(statusListeners2)) {

            statusListeners.remove(statusListeners2);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filepath
     * @return 文件是否存在
     */
    public static boolean checkFileExists(String filepath) {
        File localFile = new File(filepath);
        return localFile.exists();
    }

    /**
     * 获取文件 如果文件不存在的时候 就进行创建
     *
     * @param dirpath
     * @return 文件
     */
    public static File getDIR(String dirpath) {
        // mkdir creates only the last path level, so if a parent is missing the folder is not
        // made; the File is returned either way and may not exist.
        File df = new File(dirpath);
        if (checkFileExists(dirpath)) {

        } else {
            df.mkdir();
        }
        return df;
    }

    /**
     * 文件文件地址 文件不存在的时候 就创建
     *
     * @param filepath
     * @return 文件地址
     * @throws IOException
     */
    public static File getFile(String filepath) throws IOException {
        File localFile = new File(filepath);
        if (checkFileExists(filepath)) {
        } else {
            // Only one missing parent level is created. getParent() must not be null, so filepath
            // needs a folder part, and deeper missing folders make createNewFile throw
            // IOException.
            File folder = new File(localFile.getParent());
            if (!folder.exists()) {
                folder.mkdir();
            }
            localFile.createNewFile();
        }
        return localFile;
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        // The result of delete is not checked, so a failed delete returns normally.
        if (checkFileExists(filePath) && file != null) {
            file.delete();
        }
    }

    /**
     * 保存文件
     *
     * @param fileName
     * @param value
     * @return String
     */
    public static String saveFile(String fileName, byte[] value) {

        // Returns null without writing when external storage is not mounted.
        if (!hasSDCard()) {
            return null;
        }

        DataOutputStream localDataOutputStream = null;
        try {

            File localFile = getFile(fileName);
            // FileOutputStream without append truncates, so an existing file is overwritten;
            // writes go through a 10240-byte buffer.
            localDataOutputStream = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(localFile), 10240));

            localDataOutputStream.write(value);

            localDataOutputStream.flush();

            // On success the path passed in is returned; every failure ends in null, so callers
            // test for null.
            return fileName;

        } catch (IOException localIOException) {
            Log.e("err", "SDCardUtil--saveFile" + localIOException.toString());
        } finally {
            if (localDataOutputStream != null) {
                try {
                    // Close runs in finally after success or failure; a close error is logged and
                    // does not change the returned value.
                    localDataOutputStream.close();
                } catch (IOException localIOException2) {
                    Log.e("err", "SDCardUtil--saveFile" + localIOException2.toString());
                }
            }
        }
        return null;
    }

    /**
     * 保存文件到指定的文件夹内
     *
     * @param fileName 文件名字
     * @param fileType 文件类型
     * @param value    文件的二进制流
     * @return 保存的文件名字
     */
    public static String saveFileByType(String fileName, BaseFileType fileType, byte[] value) {
        if (!hasSDCard()) {
            return null;
        }
        // The comparison is strict, so a file exactly as large as the free space goes to the
        // fallback; a null value throws NullPointerException here.
        if (getAvailableStatus(getCardRoot()) > value.length) {//判断原SD卡空间是否足够保存文件
            // The enum name becomes the folder, e.g. IMAGE and a.png give
            // <external>/elong/IMAGE/a.png.
            String saveFileRoot = getCardRoot() + fileType + File.separator;

            File tempFile = new File(saveFileRoot);
            if (!tempFile.exists()) {
                tempFile.mkdir();
            }
            String saveFileName = saveFileRoot + fileName;
            return saveFile(saveFileName, value);

        } else {
            String exSdcardFile = Environment.getExternalStorageDirectory().getPath() + File.separator + EXTERNAL_SD + File.separator;
            File exSd = new File(exSdcardFile);
            if (exSd.exists() && getAvailableStatus(exSd.getAbsolutePath()) > value.length) {
                // getFile creates only the type folder here, so external_sd/elong must already
                // exist; otherwise saveFile logs the IOException and returns null.
                String fileLongName = exSdcardFile + ROOT_FOLDER + File.separator + fileType + File.separator + fileName;
                return saveFile(fileLongName, value);
            }
        }
        // Reached when the fallback folder is missing or also lacks room.
        return null;

    }

    public static void copyTo(File src, File disc) throws IOException {
        // A null or missing source returns quietly with no error; disc must not be null.
        if (src == null || !src.exists()) {
            return;
        }

        File p = disc.getParentFile();
        if (!p.exists()) {
            p.mkdirs();
        }

        // Deleting and recreating makes an existing destination start empty before the copy.
        disc.delete();
        disc.createNewFile();

        BufferedInputStream fis = null;
        FileOutputStream fout = null;

        try {
            fout = new FileOutputStream(disc);
            fis = new BufferedInputStream(new FileInputStream(src), 20 * 1024);
            int bufferSize = 20 * 1024;
            byte[] bufff = new byte[bufferSize];
            // Copies in 20 KB chunks, and each write uses the byte count just read.
            while (fis.available() > 0) {
                int readSize = fis.read(bufff);
                fout.write(bufff, 0, readSize);
            }
            fout.flush();
        } finally {
            // An IOException from close reaches the caller the same way as one from the copy.
            if (fout != null) {
                fout.close();
            }

            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * 查询是否有SD卡存在
     *
     * @return SD卡是否存在
     */
    public static boolean hasSDCard() {
        boolean status;
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File f = new File(getCardRoot());
            if (!f.exists()) {
                f.mkdir();
            }
            status = true;
        } else
            status = false;
        return status;
    }

    /**
     * 获取SD卡上的根目录
     *
     * @return 根目录路径
     */
    public static String getCardRoot() {
        // Always ends with a separator, so callers add names directly, giving <external>/elong/
        // plus the name.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_FOLDER + File.separator;
    }

    /**
     * 获取应用内部存储的根目录
     *
     * @param mContext
     * @return 根目录路径
     */
    public static String getMemoryRoot(Context mContext) {
        // App-private files directory with a trailing separator; it does not depend on external
        // storage.
        return mContext.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * 获取剩余的空间大小B
     *
     * @return 剩余的空间大小B
     */
    public static long getAvailableStatus(String path) {
        StatFs statfs = new StatFs(path);
        long bloSize = statfs.getBlockSize();
        long availaBlock = statfs.getAvailableBlocks();
        // Both factors are long, so the product is computed in 64 bits; e.g. 1000 blocks of 4096
        // bytes give 4096000 bytes.
        long availableSpare = availaBlock * bloSize;
        return availableSpare;
    }

    /**
     * 将文件流转换为base64字符串
     *
     * @param path 文件地址
     * @return BASE64文件字符串
     */
    public static String encodeBase64File(String path) {
        String returnValue = null;
        try {
            // The whole file is held in memory, read in 1000-byte chunks, before encoding.
            FileInputStream inputFile = new FileInputStream(new File(
                    path));
            ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = inputFile.read(b)) != -1) {
                out.write(b, 0, n);
            }
            inputFile.close();
            out.close();

            // NO_WRAP gives one line with no breaks; any IOException, including a missing file, is
            // logged and null is returned.
            returnValue = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return returnValue;
    }

    /**
     * 将BASE64文件流保存成文件
     *
     * @param base64Code  文件字符串
     * @param targetPath
     */

    public static void decoderBase64File(String base64Code, String targetPath) {
        try {
            // Decodes with DEFAULT flags and overwrites targetPath; an IOException is logged, not
            // thrown, so the method returns normally either way.
            byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
            FileOutputStream out = new FileOutputStream(targetPath);
            out.write(buffer);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Sends ACTION_MEDIA_EJECT and ACTION_MEDIA_MOUNTED to every registered listener in
     * registration order; other actions are only shown and logged.
     */
    public static class MediaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            Toast.makeText(mContext, "wj" + intent.getAction(), Toast.LENGTH_SHORT).show();
            Log.d("MediaBroadcastReceiver", intent.getAction() + "");
            // The toast and the log happen for every intent, even when no listener is registered.
            if (statusListeners.size() <= 0) {
                return;
            }
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {

                for (MediaStatusListener statusListener : statusListeners) {
                    statusListener.onSDCardEjected();
                }
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                for (MediaStatusListener statusListener : statusListeners) {
                    statusListener.onSDCardMounted();
                }
            }
        }
    }

}

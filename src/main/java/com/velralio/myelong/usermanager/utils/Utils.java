/*
 * Static helpers for the user manager: saving serialized objects to files, AES-encrypting strings
 * to Base64 text, finding the app's files directory, and parsing server date strings. saveObject
 * first makes sure the parent directory exists through mkdir, while readObject turns every read
 * failure into null. Date parsing starts at formatJSONDate, which picks one of three formats and
 * hands off to formatJSONDateMillisString or formatDateString. formatDateString relies on
 * convertString2Date. Errors become null, false or an empty path rather than exceptions, except
 * number parsing, which can throw.
 */
package com.velralio.myelong.usermanager.utils;

import android.content.Context;

import com.velralio.myelong.usermanager.log.MyElongLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Utils {
    public final static String TAG = "Utils";

    /**
     * 从文件中读取序列化的对象，失败时返回null
     */
    public static Object readObject(String file) {
        // Null gives the same result as any read failure, so a caller cannot tell a missing file
        // from a corrupt one.
        if (file == null) {
            return null;
        }

        InputStream inputIS = null;
        ObjectInputStream oInputIS = null;
        Object obj = null;
        try {
            inputIS = new FileInputStream(file);
            oInputIS = new ObjectInputStream(inputIS);
            // Reads a single object, which the caller must cast. A class or serialVersionUID
            // different from what saveObject wrote ends in a caught exception and null.
            obj = oInputIS.readObject();

        } catch (FileNotFoundException e) {
            // 忽略，返回null
        } catch (StreamCorruptedException e) {
            // 忽略，返回null
        } catch (IOException e) {
            // 忽略，返回null
        } catch (ClassNotFoundException e) {
            // 忽略，返回null
        } finally {
            try {
                if (inputIS != null) {
                    inputIS.close();
                }
                if (oInputIS != null) {
                    oInputIS.close();
                }
            } catch (IOException e) {
                MyElongLog.log(TAG, "", e);
            }
        }

        return obj;
    }

    /**
     * 将对象序列化保存到文件中
     * */
    public static boolean saveObject(String file, Object obj) {
        if (file == null || obj == null) {
            return false;
        }

        // FileOutputStream cannot create a file in a missing directory. A bare name with no parent
        // makes mkdir fail, so this returns false.
        if (!mkdir(file)) {
            return false;
        }

        FileOutputStream fis = null;
        ObjectOutputStream ois = null;
        try {
            File f = new File(file);
            // FileOutputStream truncates an existing file, so the previous saved object is
            // replaced rather than appended to.
            fis = new FileOutputStream(f);
            ois = new ObjectOutputStream(fis);
            ois.writeObject(obj);
        } catch (Exception e) {
            MyElongLog.log(TAG, "", e);
            // Any failure while opening or writing returns false. The finally block still runs and
            // closes the streams.
            return false;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                MyElongLog.log(TAG, "", e);
            }
        }

        return true;
    }

    /**
     * 如果文件路径的父目录不存在，则创建对应目录
     *
     * @param filePath String 需要创建的文件目录的路径
     * @return boolean 是否成功或者目录已经存在
     */
    private static boolean mkdir(String filePath) {
        try {
            File f = new File(filePath);
            // getParent is null for a path with no directory part, such as "user.dat". new
            // File(null) then throws NullPointerException, which is caught below and returns
            // false.
            String path = f.getParent();
            f = new File(path);
            if (!f.exists()) {
                return f.mkdirs();
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static final byte[] ENCRYPT_IV = new byte[16];

    // 占位密钥，需替换为实际的16字节密钥
    public static final byte[] ENCRYPT_CIPHER = {0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Encrypts the UTF-8 bytes with AES in CBC mode and PKCS7 padding, the default of
     * PaddedBufferedBlockCipher, and returns the result as Base64. A whole padding block is always
     * added, so a 5-byte input gives 16 bytes and a 16-byte input gives 32. A null input fails in
     * getBytes and, like any failure, returns null.
     */
    private static final String encryptAndEncoding(String strToEncrypt, byte[] cipher, byte[] iv) {
        String ret = null;
        try {
            BufferedBlockCipher cipher2 = new
                    PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESFastEngine()));
            cipher2.init(true, new ParametersWithIV(
                    new KeyParameter(cipher), iv));
            byte[] content = strToEncrypt.getBytes("utf-8");
            // getOutputSize is only an upper bound, so the buffer can be longer than the
            // ciphertext actually produced.
            byte[] outBufer = new byte[cipher2.getOutputSize(content.length)];
            int len = cipher2.processBytes(content, 0, content.length, outBufer, 0);
            // doFinal writes the padded last block after what processBytes emitted, so len ends up
            // as the total ciphertext length used to trim the buffer.
            len += cipher2.doFinal(outBufer, len);
            byte[] resBuffer = new byte[len];
            System.arraycopy(outBufer, 0, resBuffer, 0, len);
            ret = Base64.encode(resBuffer);
        } catch (Exception e) {

            MyElongLog.log(TAG, "", e);
            return null;
        }
        return ret;
    }

    /**
     * Always uses the same fixed key and IV, so equal inputs always produce equal output.
     */
    public static final String encryptAndEncoding(String strToEncrypt) {
        return encryptAndEncoding(strToEncrypt, ENCRYPT_CIPHER, ENCRYPT_IV);
    }

    /**
     * 获取file的dir
     *
     * @param context
     * @return
     */
    public static String getFilesDir(Context context) {
        if (context == null) {
            MyElongLog.log(TAG, "MyElong内部使用的context为null（常见问题是没有初始化）");
            return "";
        }

        String path = "";
        try {
            // Any exception here, including getFilesDir returning null, is logged and leaves the
            // path empty.
            path = context.getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            MyElongLog.log(TAG, e.getMessage(), e);
        }
        return path;
    }

    /**
     * 判断字符串是否为空字符串（null、"null"或空白）
     *
     * @param obj
     * @return
     */
    public final static boolean isEmptyString(Object obj) {
        if (obj == null) return true;
        // True only when obj is exactly the String "null". This test runs before trimming, so "
        // null " is not empty while "   " is.
        if ("null".equals(obj)) return true;
        if ("".equals(obj.toString().trim())) return true;
        return false;
    }

    public final static Date formatJSONDate(String jsonDate) {
        if (isEmptyString(jsonDate)) {
            return null;
        }
        // Order matters: a "/Date(...-0700)/" string contains both "(" and "-" and must reach the
        // millisecond parser first.
        if (jsonDate.contains("(")) {
            return formatJSONDateMillisString(jsonDate);
        } else if (Pattern.compile("[0-9]+").matcher(jsonDate).matches()) {

            // 毫秒
            long t = Long.parseLong(jsonDate);
            // 获取当前时间
            Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            // 转换为中国时区
            rightNow.setTimeInMillis(t);

            // matches() needs the whole string to be digits, so negative values fall through, and
            // more than 19 digits make parseLong throw. The zone affects only Calendar fields;
            // getTime returns the instant t unchanged.
            return rightNow.getTime();

        } else if (jsonDate.contains("-")) {
            return formatDateString(jsonDate);
        }
        // Text that has no "(", is not all digits and has no "-" is not recognised, and returns
        // null.
        return null;
    }

    public static Date formatJSONDateMillisString(String jsonDate) {
        if (isEmptyString(jsonDate)) {
            return null;
        }
        // For "/Date(1500000000000+0800)/", start is just past "(" and end stops at "+", leaving
        // "1500000000000". Without "(", indexOf gives -1, so start becomes 0.
        int start = jsonDate.indexOf("(") + 1;
        int end = jsonDate.indexOf("+", start);
        if (end < 0) {
            // Searching from start + 1 keeps a leading minus sign of negative milliseconds, so
            // only a later offset such as "-0800" ends the number.
            end = jsonDate.indexOf("-", start + 1);
        }
        if (end < 0) {
            end = jsonDate.indexOf(")", start);
        }
        if (end < 0) {
            end = jsonDate.length();
        }
        // The offset after the number is dropped, not applied. Non-numeric text here makes
        // Long.parseLong throw NumberFormatException to the caller.
        jsonDate = jsonDate.substring(start, end);

        // 毫秒
        long t = Long.parseLong(jsonDate);
        // 获取当前时间
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // 转换为中国时区
        rightNow.setTimeInMillis(t);

        return rightNow.getTime();
    }

    /**
     * 将日期格式化为date对象
     *
     * @param strdate
     * @return
     */
    private static Date formatDateString(String strdate) {
        if (isEmptyString(strdate)) {
            return null;
        }
        Date date = convertString2Date(strdate);
        if (date == null) {
            return null;
        }
        long t = date.getTime();
        // 毫秒
        // 获取当前时间
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // 转换为中国时区
        rightNow.setTimeInMillis(t);
        return rightNow.getTime();
    }

    /**
     * 将字符串按"yyyy-MM-dd HH:mm"格式转换为Date对象。
     *
     * @param date 带时间的字符串,如2001-01-01 12:00
     * @return 如果为空或者无法转换则返回null
     */
    public final static Date convertString2Date(String date) {
        if (isEmptyString(date)) {
            return null;
        }

        // Parsed in the device's default time zone. A new formatter is made for each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition pos = new ParsePosition(0);//设置开始解析时间字符串的起始位置
        // With a ParsePosition, parse returns null instead of throwing and ignores text after the
        // pattern, so ":30" after the minutes is ignored. A date with no time part gives null. The
        // formatter is lenient, so a month of 13 rolls over into the next year.
        return format.parse(date, pos);
    }

}

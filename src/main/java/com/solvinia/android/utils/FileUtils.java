/*
 * Static file helpers. They cover size labels, extension-to-type codes, opening a file in another
 * app, GIF header checks, URL-to-cache paths, JPEG re-saving, SHA-1 hex digests, and chunked copy
 * or append. getFileType and initHashMap share the lazily built static typeMap, and getFileType
 * depends on getExtensionName to get the dotted suffix. Several helpers print and swallow
 * exceptions and return a default. getFileSha1, concat and copy pass IOException to the caller.
 */
package com.solvinia.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.solvinia.android.R;
import com.solvinia.android.configure.AppConfig;
import org.java_websocket.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    /**
     * 
     * 0.0B 0-1024=1K,1K-1024=1M,1M-1024=1G,1024G+ = xxxG
     * 
     * B K M G 0 1 2 3
     */
    private static final int B_SIZE = 0;
    private static final int KB_SIZE = 1;
    private static final int M_SIZE = 2;
    private static final int G_SIZE = 3;
    /**
     * The key is the number of times getFileLengthLabel divided by 1024. Key 3 is the highest, so
     * sizes beyond that stay in G.
     */
    private static SparseArray<String> sizeMap = new SparseArray<String>();
    static {
        sizeMap.put(B_SIZE, "B");
        sizeMap.put(KB_SIZE, "KB");
        sizeMap.put(M_SIZE, "M");
        sizeMap.put(G_SIZE, "G");
    }

    /**
     * Uses two decimal places, e.g. 1536 gives "1.50KB".
     */
    public static String getFileLengthLabel(long length) {
        return getFileLengthLabel(length, 2);
    }

    /**
     * While the value is at least 1024 and fewer than three divisions have been made, divides by
     * 1024, rounding half up to scale digits at each step. It then appends the unit for that
     * count. With scale 2, 3,221,225,472 bytes divides three times to 3.00 and gives "3.00G", and
     * 500 bytes never divides and gives "500.00B".
     */
    public static String getFileLengthLabel(long length, int scale) {
        BigDecimal kg = new BigDecimal(1024);
        BigDecimal len = new BigDecimal(length);
        int count = 0;
        while (len.compareTo(kg) >= 0 && count < G_SIZE) {
            len = len.divide(kg, scale, BigDecimal.ROUND_HALF_UP);
            count++;
        }
        len = len.setScale(scale, BigDecimal.ROUND_HALF_UP);
        // Zero or negative lengths return the size_unknown string instead of a "0.00B" label.
        if (len.doubleValue() <= 0) {
            return ApplicationUtil.getApplicationContext().getResources()
                    .getString(R.string.size_unknown);
        }
        // BigDecimal.toString keeps the trailing zeros set by setScale, so a whole number still
        // shows two decimals.
        StringBuilder sb = new StringBuilder(len.toString()).append(sizeMap.get(count));
        return sb.toString();
    }

    /**
     * 文件类型
     */
    public final static int FILE_TYPE_DEFAULT = 0x0;
    /**
     * These are the type codes getFileType returns; a name with no match returns 0, the same value
     * as FILE_TYPE_DEFAULT.
     */
    public final static int FILE_TYPE_DOC = 0x01;
    public final static int FILE_TYPE_JPG = 0x02;
    public final static int FILE_TYPE_GIF = 0x03;
    public final static int FILE_TYPE_PNG = 0x04;
    public final static int FILE_TYPE_PDF = 0x05;
    public final static int FILE_TYPE_PPT = 0x06;
    public final static int FILE_TYPE_RTF = 0x07;
    public final static int FILE_TYPE_TXT = 0x08;
    public final static int FILE_TYPE_XLS = 0x09;
    public final static int FILE_TYPE_ZIP = 0x0a;
    public final static int FILE_TYPE_RAR = 0x0b;
    public final static int FILE_TYPE_MAP4 = 0x0c;
    public final static int FILE_TYPE_HTML = 0x0d;

    /**
     * Stays null until the first getFileType call builds it.
     */
    private static Map<String, Integer> typeMap = null;

    /**
     * Keys are lowercase and include the dot, matching the lookup in getFileType. Several
     * extensions share a code; for example, .doc and .docx both give FILE_TYPE_DOC. typeMap must
     * already exist, and getFileType creates it just before calling this.
     */
    public static void initHashMap() {
        typeMap.put(".jpg", FileUtils.FILE_TYPE_JPG);
        typeMap.put(".jpeg", FileUtils.FILE_TYPE_JPG);
        typeMap.put(".gif", FileUtils.FILE_TYPE_GIF);
        typeMap.put(".png", FileUtils.FILE_TYPE_PNG);
        typeMap.put(".pdf", FileUtils.FILE_TYPE_PDF);
        typeMap.put(".doc", FileUtils.FILE_TYPE_DOC);
        typeMap.put(".docx", FileUtils.FILE_TYPE_DOC);
        typeMap.put(".ppt", FileUtils.FILE_TYPE_PPT);
        typeMap.put(".pptx", FileUtils.FILE_TYPE_PPT);
        typeMap.put(".xls", FileUtils.FILE_TYPE_XLS);
        typeMap.put(".xlsx", FileUtils.FILE_TYPE_XLS);
        typeMap.put(".rtf", FileUtils.FILE_TYPE_RTF);
        typeMap.put(".txt", FileUtils.FILE_TYPE_TXT);
        typeMap.put(".zip", FileUtils.FILE_TYPE_ZIP);
        typeMap.put(".rar", FileUtils.FILE_TYPE_RAR);
        typeMap.put(".html", FileUtils.FILE_TYPE_HTML);
        typeMap.put(".mp4", FileUtils.FILE_TYPE_MAP4);
    }

    /**
     * For example, "Report.PDF" yields ".PDF", which is lowercased to ".pdf" and gives
     * FILE_TYPE_PDF. A name with no usable extension, such as "notes", comes back whole, misses
     * the map and returns 0.
     */
    public static int getFileType(String fileName) {
        String strExt = FileUtils.getExtensionName(fileName, true);

        if (typeMap == null) {
            typeMap = new HashMap<String, Integer>();
            initHashMap();
        }

        Integer intExt = typeMap.get(strExt.toLowerCase());
        return intExt == null ? 0 : intExt;
    }

    public static final String FILE_EXTENSION_DOC = ".doc";
    public static final String FILE_EXTENSION_DOCX = ".docx";
    public static final String FILE_EXTENSION_JPG = ".jpg";
    public static final String FILE_EXTENSION_JPEG = ".jpeg";
    public static final String FILE_EXTENSION_GIF = ".gif";
    public static final String FILE_EXTENSION_PNG = ".png";
    public static final String FILE_EXTENSION_PDF = ".pdf";
    public static final String FILE_EXTENSION_PPT = ".ppt";
    public static final String FILE_EXTENSION_PPTX = ".pptx";
    public static final String FILE_EXTENSION_RTF = ".rtf";
    public static final String FILE_EXTENSION_TXT = ".txt";
    public static final String FILE_EXTENSION_XLS = ".xls";
    public static final String FILE_EXTENSION_XLSX = ".xlsx";
    public static final String FILE_EXTENSION_ZIP = ".zip";
    public static final String FILE_EXTENSION_RAR = ".rar";
    public static final String FILE_EXTENSION_MP4 = ".mp4";
    public static final String FILE_EXTENSION_HTML = ".html";

    /**
     * Returns the text after the last dot, keeping the dot when includeDot is true; "a.tar.gz"
     * gives ".gz" or "gz". With no dot, or a dot as the last character, the input is returned
     * unchanged, including null or empty input.
     */
    public static String getExtensionName(String filename, boolean includeDot) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                if (!includeDot) {
                    dot++;
                }
                return filename.substring(dot);
            }
        }
        return filename;
    }

    public static void openFile(String localPath, String nameWithExt, Context context) {
        if (localPath != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(localPath);
            Uri data = Uri.fromFile(file);
            String extension = FileUtils.getExtensionName(nameWithExt, false);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                intent.setDataAndType(data, "*/*");
            } else {
                intent.setDataAndType(data, mimeType);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.no_handler_for_this_type_of_file), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public static String getUnDecodePath(String path) {
        return path.startsWith("file://") ? path.replace("file://", "") : path;
    }

    /**
     * The argument is a file path. GIF files start with the ASCII bytes "GIF", so only the first
     * three bytes are compared. A missing file, a read error or a file shorter than three bytes
     * gives false.
     */
    public static boolean isGifPicture(String nameWithExt) {
        boolean ret = false;
        InputStream input = null;
        try {
            input = new FileInputStream(nameWithExt);
            byte[] bytes = new byte[3];
            input.read(bytes, 0, bytes.length);
            String type = new String(bytes);
            ret = "GIF".equals(type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Base64-encodes the URL's bytes into a file name under the external cache directory, so each
     * distinct URL maps to its own path. If encoding throws, the URL itself is returned.
     */
    public static String urlToLocalPath(String url) {
        String imageLocalPath = url;
        try {
            // 16: URL-safe Base64 option
            imageLocalPath = AppConfig.getExternalCacheDir() + File.separator
                    + Base64.encodeBytes(imageLocalPath.getBytes(), 16);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageLocalPath;
    }

    /**
     * Passes srcFile and maxsize to BitmapUtil.decodeFile and writes any bitmap it returns through
     * the Bitmap overload. A null bitmap or an exception leaves dstFile unwritten.
     */
    public static void decodeFile(File srcFile, File dstFile, int maxsize) {
        try {
            Bitmap dbitmap = BitmapUtil.decodeFile(srcFile, maxsize);
            if (dbitmap != null) {
                decodeFile(dbitmap, dstFile, maxsize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save Bitmap To local storage
     */
    public static void decodeFile(Bitmap dbitmap, File dstFile, int maxsize) {
        // Writes the bitmap as JPEG at quality 75 and then recycles it, so the caller must not
        // draw it afterwards. If an exception skips the first close, the finally block closes the
        // stream.
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(dstFile);
            dbitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
            fOut.flush();
            fOut.close();
            dbitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-saves a camera photo to dstfile as JPEG with 1280 as maxsize. It first asks BitmapUtil
     * for an orientation-corrected bitmap; if that gives null, it decodes the original file
     * instead. A null or missing source returns without writing anything.
     */
    public static void decodeSaveAndAdjustOrientation(Context context, File fileCameraPhoto, File dstfile) {
        if (fileCameraPhoto == null || !fileCameraPhoto.exists()) {
            return;
        }
        Bitmap dbitmap;
        try {
            dbitmap = BitmapUtil.adjustThePhotoOrientation(fileCameraPhoto);

            if (dbitmap != null) {
                FileUtils.decodeFile(dbitmap, dstfile, 1280);
                dbitmap.recycle();
            } else {
                FileUtils.decodeFile(fileCameraPhoto, dstfile, 1280);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 计算出文件的sha1值
     */
    public static String getFileSha1(File file) throws OutOfMemoryError, IOException {
        // Reads the file in 10240-byte chunks into a SHA-1 digest and returns it as 40 lowercase
        // hex characters. Returns null if SHA-1 is unavailable, and rethrows OutOfMemoryError
        // after printing it. The stream is closed on every path.
        FileInputStream in = new FileInputStream(file);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[10240];
            int len;
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            return byte2hex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        } finally {
            in.close();
        }

        return null;
    }

    /**
     * 将字节数组转换为HEX的字符串
     */
    public static String byte2hex(byte[] b) {

        // Each byte is masked to 0-255 and padded to two hex digits, e.g. 0x0A gives "0a" and -1
        // gives "ff"; an empty array gives an empty string.
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }

        return hs;
    }

    /**
     * 二进制文件拼接
     */
    public static void concat(String src, long offset, String destFile) throws IOException {
        concat(new File(src), offset, new File(destFile));
    }

    /**
     * Appends src's bytes from offset to the end onto destFile, creating destFile if needed. A
     * 10,000-byte src with offset 6,000 appends its last 4,000 bytes. An offset past the end
     * returns before destFile is opened, and an offset equal to the size opens destFile but adds
     * nothing.
     */
    public static void concat(File src, long offset, File destFile) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }
        RandomAccessFile rif = new RandomAccessFile(src, "r");
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            long size = rif.length();
            if (offset > size) {
                return;
            }
            rif.seek(offset);

            fos = new FileOutputStream(destFile, true);
            input = rif.getChannel();
            output = fos.getChannel();
            long pos = offset;
            long count;
            while (pos < size) {
                // Asks for at most 4096 bytes per call and advances by what transferTo reports,
                // since it may move fewer bytes. transferTo reads from the absolute position pos.
                count = size - pos > 1024 * 4 ? 1024 * 4 : size - pos;
                pos += input.transferTo(pos, count, output);
            }

        } finally {
            // force(true) pushes both data and metadata to storage before the channels and streams
            // are closed.
            if (output != null) {
                output.force(true);
                output.close();
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (input != null) {
                input.close();
            }
            if (rif != null) {
                rif.close();
            }
        }
    }

    /**
     * 文件拷贝
     */
    public static void copy(File source, File dest) throws IOException {
        // Overwrites dest rather than appending. The same 4096-byte chunking is used, but with
        // transferFrom writing at position pos in dest.
        if (dest.exists() && dest.isDirectory()) {
            throw new IOException("Destination '" + dest + "' exists but is a directory");
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel input = null;
        FileChannel output = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(dest);

            input = fis.getChannel();
            output = fos.getChannel();
            long size = input.size();
            long pos = 0;
            long count;
            while (pos < size) {
                count = size - pos > 1024 * 4 ? 1024 * 4 : size - pos;
                pos += output.transferFrom(input, pos, count);
            }

        } finally {
            if (output != null) {
                output.force(true);
                output.close();
            }
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            if (input != null) {
                input.close();
            }
            if (fis != null) {
                fis.close();
            }
        }

        // After the handles are closed, equal file lengths are the only completeness check. A
        // mismatch is reported as an IOException.
        if (source.length() != dest.length()) {
            throw new IOException("Failed to copy full contents from '" + source + "' to '" + dest + "'");
        }

    }
}

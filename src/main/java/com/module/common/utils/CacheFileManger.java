/*
 * Builds file paths under an attachment folder and writes or reads whole files there as byte
 * arrays. The storage root is the external storage directory when it is mounted, otherwise the
 * app's private files directory, and ATTACH_PATH is appended to it. saveFile and getFileBytes both
 * resolve that folder through MyApplication.getApp(), so the application object must already
 * exist, and a file saved under a name is read back under the same name. Failures are printed and
 * never thrown.
 */
package com.module.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.common.MyApplication;
import com.common.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Function:文件管理</br>
 */
public class CacheFileManger {

	/**附件存放目录*/
    public static final String ATTACH_PATH = "/oparkmanager/attach";
    /**
     * These hold the same strings as the preference keys of the same names in
     * SharePreferenceManager.
     */
    public static final String SERVICE_STORE_INFO = "service_store_info";
    public static final String STORE_INFO = "store_info";
    
    /**
     * 附件所在目录
     * @param am
     * @return
     */
    public static String getAttachPath(Context am){
        // ATTACH_PATH starts with a slash, so it joins the root directly: a root of /data/files
        // gives /data/files/oparkmanager/attach.
        String attachPath = getStorageRootPath(am) + ATTACH_PATH;
        Log.i("FileUtil", attachPath);
        return attachPath;

    }

    /**
     * 存储根目录
     * @param context
     * @return
     */
    public static String getStorageRootPath(Context context) {
        String storagePath;
        // The root is chosen again on every call, so the folder moves if external storage is
        // mounted or unmounted between calls.
        if (CacheFileManger.isExternalStorageExist()) {
        	storagePath = Environment.getExternalStorageDirectory().getPath();
        } else {
        	storagePath = context.getFilesDir().getPath();
        }
        Log.i("FileUtil", storagePath);
        return storagePath;
    }

    /**
     * 判断是否存在sd卡存储
     * @return
     */
    public static boolean isExternalStorageExist(){
        String status = Environment.getExternalStorageState();
        // Only the fully mounted state counts; a read-only mount or any other state sends callers
        // to the internal files directory.
        if(status.equals(Environment.MEDIA_MOUNTED) && !status.equals(Environment.MEDIA_REMOVED)){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * 存储到文件
     * @param fileName
     * @param content
     */
    public static void saveFile(String fileName, byte[] content){
        File dir = new File(getAttachPath(MyApplication.getApp()));
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // fails and the error is only printed.
        if(!dir.exists()){
            dir.mkdirs();
        }
        File file = new File(dir,"/"+fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if(!file.exists()){
                file.createNewFile();
            }
            LogUtil.v("TW", file.getAbsolutePath());
            // Opening without append truncates the file, so each save replaces the old contents
            // completely.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(content);
        } catch (Exception e) {
            // Any failure, including a null content array, is only printed, so the caller cannot
            // tell a failed save from a successful one.
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first because closing it flushes its pending bytes
            // into fos; closing fos first would drop them.
            if(bos != null){
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 获取文件字节数组
     * @param fileName
     * @return
     */
    public static byte[] getFileBytes(String fileName) {
        // Stays null when the file is missing or reading fails, so callers must check for null.
        byte[] buffer = null;
        try {
            File file = new File(getAttachPath(MyApplication.getApp()) + "/" + fileName);
            if(file.exists()){
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                // Reads in 10 KB chunks: a 25,000-byte file takes reads of 10240, 10240 and 4520
                // bytes, then -1 ends the loop.
                byte[] b = new byte[1024*10];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                // Taking the bytes after close works because closing a ByteArrayOutputStream has
                // no effect.
                buffer = bos.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return buffer;
    }
    
}

/*
 * Keeps app-wide constants and static lookups that read server endpoints, actions and the debug
 * flag from Android string and boolean resources, through the application context held by
 * ApplicationUtil. The URI builders join the separate scheme, ip, port and suffix resources.
 * generateTmFile builds timestamped file names under the external cache directory. initConfigure
 * needs a Context and passes the is_debug resource to LogUtil.init, so LogUtil learns whether
 * debug output is on.
 */
package com.solvinia.android.configure;

import android.content.Context;

import com.solvinia.android.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;

import java.io.File;

public class AppConfig {
    
    public static final String ENCODING = "UTF-8";
    
    /**
     * Passed with IMG_EXTENSION as the prefix and extension to generateTmFile, giving names like
     * img_<millis>.jpg.
     */
    public static final String IMG_PREFIX = "img_";
    public static final String IMG_EXTENSION = ".jpg";
    
    /**
     * Used the same way for voice recordings, giving names like voice_<millis>.amr.
     */
    public static final String VOICE_PREFIX = "voice_";
    public static final String VOICE_EXTENSION = ".amr";
    
    /** 照片最大分辨率 */
    public static final int MAX_PHOTO_RESOLUTION = 1280;
    
    /** 
     * 检测程序是否更新的时间间隔，单位毫秒
     * */
    public static final int CHECK_UPDATE_GAP = 24 * 60 * 60 * 1000;
    
    /**
     * Takes any Context because only its resources are read here.
     */
    public static void initConfigure(Context context){
        configLogUtil(context);
    }
    
    private static void configLogUtil(Context context){
        /* 配置是否debug */
        LogUtil.init(context.getResources().getBoolean(R.bool.is_debug));
    }
    
    /**
     * 获取WebSocket服务器的Scheme
     * @return
     */
    public static String getWSScheme(){
        return ApplicationUtil.getApplicationContext().getString(R.string.ws_server_scheme);
    }
    
    /**
     * 获取WebSocket服务器的地址
     * @return
     */
    public static String getWSServerIp(){
        return ApplicationUtil.getApplicationContext().getString(R.string.ws_server_ip);
    }
    
    /**
     * 获取WebSocket服务器的端口
     * @return
     */
    public static String getWSServerPort(){
        return ApplicationUtil.getApplicationContext().getString(R.string.ws_server_port);
    }
    
    /**
     * 获取WS服务器的地址(scheme + ip + port)
     * @return
     */
    public static String getWSServerBaseUri(){
        return getWSScheme() + "://" + getWSServerIp()+ ":" + getWSServerPort();
    }
    
    /**
     * 获取WebServer的Scheme
     * @return
     */
    public static String getWebServerScheme(){
       return ApplicationUtil.getApplicationContext().getString(R.string.web_server_scheme);
    }
    
    /**
     * 获取WebServer的IP
     * @return
     */
    public static String getWebServerIp(){
        return ApplicationUtil.getApplicationContext().getString(R.string.web_server_ip);
    }
    
    /**
     * 获取WebServers的端口
     * @return
     */
    public static String getWebServerPort(){
        return ApplicationUtil.getApplicationContext().getString(R.string.web_server_port);
    }
    
    public static String getWebServerSuffix() {
        return ApplicationUtil.getApplicationContext().getString(R.string.web_server_suffix);
    }
    
    
    
    /**
     * 获取WebServer的Base路径(scheme + ip + port + suffix)
     * @return
     */
    public static String getWebServerBaseUri(){
        // The suffix is appended straight after the port with no separator, so it must carry its
        // own leading slash if a path is wanted.
        return getWebServerScheme() + "://" + getWebServerIp() + ":" + getWebServerPort() + getWebServerSuffix();
    }
    
    /**
     * 获取文件服务器的Base路径(ip + port)
     * @return
     */
    public static String getFileServerAddress(){
        return ApplicationUtil.getApplicationContext().getString(R.string.file_server_address);
    }
    
    /**
     * 获取保持长连接的action
     * @return
     */
    public static String getKeepAliveAction(){
        return ApplicationUtil.getApplicationContext().getString(R.string.action_ws_keep_alive);
    }
    
    public static String getExternalCacheDir() {
        File dir = ApplicationUtil.getApplicationContext().getExternalCacheDir();
        // The platform returns null when no external cache directory is available, for example
        // when shared storage is not mounted, and that null is passed on to the caller.
        return dir == null ? null : dir.getAbsolutePath();
    }
    
    /**
     * 根据prefix和extension生成文件
     * @param prefix
     * @param extension
     * @return
     */
    public static File generateTmFile(String prefix, String extension){
        // Returns null instead of throwing when the directory is missing or not writable, so
        // callers must check. The File is only named, not created on disk, and two calls in the
        // same millisecond with the same prefix get the same name.
        String dir = getExternalCacheDir();
        if(dir == null){
            return null;
        }
        File f = new File(dir);
        if(!f.canWrite()){
            return null;
        }
        return new File(f, prefix + System.currentTimeMillis() + extension);
    }
}

/*
 * Resolves app storage folders under one root and downloads HTTP resources into files. The three
 * path getters append fixed subpaths to getStorageRootPath and do not create the folders;
 * downloadFile and downloadPic create the target folder themselves before they write. downloadFile
 * reports its result as a boolean, while downloadPic posts it to a Handler as message 1 with the
 * file path or as message 0. formatFileSize and readTxtFromAssert stand alone.
 */
package com.solvinia.chat.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvinia.android.utils.ApplicationUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * Has static helpers only; none of them keeps state between calls.
 */
public class FileUtil {
	
	/**
	 * Relative subpaths that begin with '/', so they are appended straight after a root path that
	 * has no trailing slash.
	 */
	public  final static String TEMP_PHOTO = "/ibs/oa/temp";
	public  final static String ATTACH_PATH = "/ibs/oa/attach";
	public  final static String TEMP_CHAT_PHOTO = "/ibs/chat/pic";
	
	/**
	 * Returns root plus "/ibs/oa/temp". For example, an external root "/storage/emulated/0" gives
	 * "/storage/emulated/0/ibs/oa/temp".
	 */
	public static String getTempPath(Context context) {
		String rootPath = getStorageRootPath(context);
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(rootPath);
		pathBuffer.append(TEMP_PHOTO);
		String dir = pathBuffer.toString();
		Log.i("FileUtil", dir);
		return dir;
	}
	
	
	/**
	 * Same construction as getTempPath, with the attachment subpath.
	 */
	public static String getAttachPath(Context context) {
		String rootPath = getStorageRootPath(context);
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(rootPath);
		pathBuffer.append(ATTACH_PATH);
		String dir = pathBuffer.toString();
		Log.i("FileUtil", dir);
		return dir;
	}
	
	
	/**
	 * Same construction as getTempPath, with "/ibs/chat/pic".
	 */
	public static String getCHAT_PHOTO_Path(Context context) {
		String rootPath = getStorageRootPath(context);
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(rootPath);
		pathBuffer.append(TEMP_CHAT_PHOTO);
		String dir = pathBuffer.toString();
		Log.i("FileUtil", dir);
		return dir;
	}

	/**
	 * The root depends on the storage state at the time of the call, so two calls can return
	 * different roots if external storage is mounted or removed in between.
	 */
	public static String getStorageRootPath(Context context) {
		String storageDir;
		if (AndroidUtil.isExternalStorageExist()) {
			storageDir = Environment.getExternalStorageDirectory().getPath();
		} else {
			// Falls back to the app's private files directory, which always exists for the app.
			storageDir = context.getFilesDir().getPath();
		}
		Log.i("FileUtil", storageDir);
		return storageDir;
	}
	
	/**
	 * 下载多媒体文件
	 * @param path--MEDIA 地址
	 * @param name--下载文件存储名字 
	 * 
	 */
        public static boolean downloadFile(String path, String filePath, String name)  {
                // Stays false unless the whole copy finishes, so a partial download returns false
                // even though the file may already exist on disk.
                boolean flag = false;
                
                DataOutputStream dos = null;
                DataInputStream dis = null;
                HttpURLConnection connection = null;
                try {
                    File dir = new File(filePath);
                    
                    // The folder is created before any network work, so it stays in place even if
                    // the download then fails.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    
                    File file = new File(dir, name);
                    // Takes the file name between the last '/' and the last '.'. If the path has
                    // no '.', substring throws; the catch below turns that into false.
                    String oldPath = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."));
                    // a file name that already contains '%' is treated as already encoded
                    if (oldPath.contains("%")) {
                        // A name that is already encoded is put back unchanged with its folder
                        // prefix and extension.
                        oldPath = path.substring(0, path.lastIndexOf("/")+1) + oldPath + path.substring(path.lastIndexOf("."));
                    } else {
                        // URLEncoder turns spaces into '+', so these become "%20" to suit a URL
                        // path. For example, ".../docs/a b.doc" gives the name "a b" and then
                        // ".../docs/a%20b.doc".
                        oldPath = path.substring(0, path.lastIndexOf("/")+1) + URLEncoder.encode(oldPath, "UTF-8").replace("+", "%20") + path.substring(path.lastIndexOf("."));
                    }
                    URL url = new URL(oldPath);
                    connection = (HttpURLConnection) url.openConnection();
        
                    dis = new DataInputStream(connection.getInputStream());
                    dos = new DataOutputStream(new FileOutputStream(file));

                    int b = 0;
                    byte[] buffer = new byte[10240];

                    // read returns -1 at end of stream, which ends the loop; each write copies
                    // only the b bytes just read.
                    while ((b = dis.read(buffer)) > 0) {
                        dos.write(buffer, 0, b);
                    }

                    dos.close();
                    dis.close();
                    connection.disconnect();
                    flag = true;
                } catch (Exception e) {
                    // Any failure (bad URL, HTTP error stream, I/O) returns false. The finally
                    // block still runs before the method returns.
                    return flag;
                } finally {
                    // Cleanup runs only once a connection was opened; the streams may already be
                    // closed by the success path, and they are closed again here.
                    if (connection != null) {
                        try {
                            if (dos != null) dos.close();
                            if (dis != null) dis.close();
                            connection.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            return flag;
        }
        
        /**
         * 格式化文件大小，单位为：B  K M G
         */
        public static String formatFileSize(String size) {
                // The size arrives as a decimal string; a non-numeric value makes Long.valueOf
                // throw NumberFormatException to the caller.
                long fileSize = Long.valueOf(size);
                String formatSize = "";
                // "#.00" always shows two decimals. For example, 1536 becomes 1536 / 1024 = 1.5
                // and formats as "1.50K", and 500 becomes "500.00B".
                DecimalFormat df = new DecimalFormat("#.00");

                // Thresholds are powers of 1024: 1048576 is 1024², and 1073741824 is 1024³.
                if (fileSize < 1024) {
                	formatSize = df.format((double) fileSize) + "B";
                } else if (fileSize < 1048576) {
                	formatSize = df.format((double) fileSize / 1024) + "K";
                } else if (fileSize < 1073741824) {
                	formatSize = df.format((double) fileSize / 1048576) + "M";
                } else {
                	formatSize = df.format((double) fileSize / 1073741824) + "G";
                }
        
                return formatSize;

        }
        
    	/**
    	 * Needs a non-null handler, because both the success and the failure path post to it. The
    	 * messages are sent from the calling thread, and the handler processes them on its own
    	 * looper.
    	 */
    	public static void downloadPic(String path, String filePath, String name,Handler handler)  {  
    		
        		OutputStream out = null;
        		InputStream in = null;
        		HttpURLConnection conn = null;
        		File file = null;
                try {  
                    File dir = new File(filePath);  
                    if (!dir.exists()) {  
                        dir.mkdirs();  
                    }  
                    file = new File(dir, name);  
                    URL url = new URL(path);  
                    conn = (HttpURLConnection) url.openConnection();  
                    // Connecting gives up after 5 s and a stalled read after 30 s; both failures
                    // reach the catch and post message 0.
                    conn.setConnectTimeout(5000);  
                    conn.setReadTimeout(30000);  
                    // 获得图片的数据流  
                    in = conn.getInputStream();  
                    out = new FileOutputStream(file);
                    int b = 0;  
                    byte[] buffer = new byte[10240];  
                    while ((b = in.read(buffer)) > 0) {  
                        out.write(buffer, 0, b);  
                    }  
                    out.close();
                	in.close();
                	conn.disconnect();
                    // what 1 means success, and obj carries the absolute path of the saved file
                    // for the receiver to load.
                    Message msg = new Message();  
                    msg.what = 1;  
                    msg.obj = file.getAbsolutePath();  
                    handler.sendMessage(msg);
                	
                } catch (Exception e) {  
                    // Any exception, including one from the copy loop, posts only what 0; a partly
                    // written file may stay on disk.
                    handler.sendEmptyMessage(0);  
                
                }  
                finally {
                	// Same guarded cleanup as downloadFile: it runs only when a connection exists
                	// and may close streams a second time.
                	if(conn != null){
                    	try {
    						if (out != null) out.close();
    	                	if (in != null) in.close();
    	                	conn.disconnect();
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
                	}
                }
        }  
    	
    	
    	/**
    	 * 读取assert目录 下txt文件
    	 */
    	 public static String readTxtFromAssert(String filename)
        {
            try
            {
                // The filename is relative to the app's assets folder; a missing asset throws
                // IOException, which is rethrown unchecked.
                InputStream is = ApplicationUtil.getApplicationContext().getAssets().open(filename);
                // The buffer is sized from available() and filled by a single read call, then
                // decoded as UTF-8.
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, "UTF-8");
            } catch (IOException ex)
            {
                // Wrapping in RuntimeException means callers need not declare IOException, but a
                // failure is not caught here and reaches them as an unchecked exception.
                throw new RuntimeException(ex);
            }
        }
    
    
}

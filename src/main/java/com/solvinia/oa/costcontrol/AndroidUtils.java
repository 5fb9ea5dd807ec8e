/*
 * Static helpers for an Android client that talks to a chat server and a file server. They compute
 * storage paths, write exception reports to external storage, measure that storage, show and hide
 * the keyboard, reshape and Base64-encode bitmaps, download files over HTTP, upload files by POST,
 * build timestamp file names, and copy or delete files. Most methods catch their own exceptions,
 * pass them to writeErrorLog and return null or "" instead of throwing. writeErrorLog writes
 * through saveFile, and saveFile does not call back into it. Download targets built from a
 * caller's name go through childPath, which refuses names that resolve outside the target
 * directory.
 */
package com.solvinia.oa.costcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ViewAnimator;

import com.dornelio.ibs.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class AndroidUtils {
	/**
	 * Log tag used by downLoadFile and saveBitmap2file's neighbours for download messages.
	 */
	private static final String TAG = "cn.solvinia.mobile.android.service.DownLoadTask";
	public static final String SERVER_IP = "im.vendor.example";  
	public static final int SERVER_PORT = 5222;
	public static final String RESOURCE = "android";
	public static final String FILE_SERVER_IP = "files.vendor.example";
	public static final String ATTACH_FILE_PATH = "/SolviniaContorl/attach";
	public static final String AUDIO_FILE_PATH = "/SolviniaContorl/audio";
	public static final String SEND_FILE_PATH = "/SolviniaContorl/upload";
	public static final String CACHE_FILE_PATH = "/SolviniaContorl/cache";
	public static final String REC_FILE_PATH = "/SolviniaContorl";
	public static final String ERROR_FILE_PATH = "/SolviniaContorl/error";
	public static final String WARN_FILE_PATH = "/SolviniaContorl/warn";
	public static final String VCARD_FILE_PATH = "/SolviniaContorl/vcard";
	public static final String PIR_FILE_PATH = "/SolviniaContorl/pir";
	public static final String SOLVINIA_NOTIFI= "notifi_solvinia_cn";//通知发送者信息
	/**
	 * Base URLs are assembled once from FILE_SERVER_IP when the class loads and stay public and
	 * non-final, so any caller can reassign them; uploadFile reads uploadPicUrl and uploadVoiceUrl
	 * at call time.
	 */
	public static String pictureUrl = "http://" + FILE_SERVER_IP + "/img/";
	public static String pictureCacheUrl = "http://" + FILE_SERVER_IP
			+ "/img2/";
	public static String uploadPicUrl = "http://" + FILE_SERVER_IP
			+ "/QTService/";
	public static String uploadVoiceUrl = "http://" + FILE_SERVER_IP
			+ "/QTService/offlinefiles.php";
	public static String offlineFileUrl = "http://" + FILE_SERVER_IP
			+ "/OfflineFiles/";

	/**
	 * Both values are read once at class load; deleteFile tests this stored state string rather
	 * than asking Environment again.
	 */
	public static String sdState = Environment.getExternalStorageState();
	public static File sdDir = Environment.getExternalStorageDirectory();
	
	/**
	 * Prints the trace to logcat, then builds a report of SDK level, device model and the full
	 * stack trace and hands it to saveFile under WARN_FILE_PATH. Every failure inside is
	 * swallowed, so callers may use it from their own catch blocks without risking a second
	 * exception.
	 */
	public static void writeErrorLog(Exception e){
		try{
			e.printStackTrace();
			StringWriter sw = new StringWriter(); 
            PrintWriter pw = new PrintWriter(sw);                
            e.printStackTrace(pw);
            
            StringBuilder sb = new StringBuilder();
            sb.append("Version code is "+android.os.Build.VERSION.SDK_INT+"\n");
            sb.append("Model is "+android.os.Build.MODEL+"\n");
            sb.append(sw.toString());
            // saveFile names the report by minute, so a later report in the same minute replaces
            // the earlier one.
            if(AndroidSDCard.isExistSDCard())
            	saveFile(sb.toString(),sdDir.getPath() + WARN_FILE_PATH);
		}catch (Exception e2) {
		}
	}
	
	/**
	 * True only for MEDIA_MOUNTED; a read-only mount or any exception gives false.
	 */
	public static boolean isExistSDCard(){
		try {
			return Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
		}catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Free space is the blocks available to the app times the block size, cut down to whole
	 * megabytes by integer division; e.g. 10,000 blocks of 4096 bytes is 40,960,000 bytes, then
	 * 40,000 KB, then 39 MB.
	 */
	public static long getSDFreeSize(){    
        //取得SD卡文件路径    
        File path = Environment.getExternalStorageDirectory();     
        StatFs sf = new StatFs(path.getPath());     
        //获取单个数据块的大小(Byte)    
        long blockSize = sf.getBlockSize();     
        //空闲的数据块的数量    
        long freeBlocks = sf.getAvailableBlocks();    
        //返回SD卡空闲大小    
        return (freeBlocks * blockSize)/1024 /1024; //单位MB    
    }    
	/** 获取SD卡的完整空间大小，返回MB */    
    
    public static long getSDAllSize(){    
      //取得SD卡文件路径    
        File path = Environment.getExternalStorageDirectory();     
        // Same arithmetic as getSDFreeSize but with the total block count, so the result includes
        // space already in use.
        StatFs sf = new StatFs(path.getPath());     
        //获取单个数据块的大小(Byte)    
        long blockSize = sf.getBlockSize();     
        //获取所有数据块数    
        long allBlocks = sf.getBlockCount();    
        //返回SD卡大小    
        return (allBlocks * blockSize)/1024/1024; //单位MB    
    }   
	/**
	 * 用于Actvity的隐藏键盘
	 * 
	 * @param context
	 */
	public static void hideKeyboard(Activity context) {
		// Uses the decor view's window token, so the keyboard is hidden whichever view in the
		// activity holds focus.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(context.getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * 用于Actvity的显示键盘
	 * 
	 * @param context
	 */
	public static void showKeyboard(Activity context, EditText view) {
		// A null InputMethodManager makes this a silent no-op.
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	/**
	 * Asks for up to Integer.MAX_VALUE entries, i.e. every running service, and stops at the first
	 * whose class name matches the fixed name.
	 */
	public static boolean isServiceRunning(Context ctx) {
		boolean isRunning = false;
		ActivityManager mActivityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < list.size(); i++) {
			if ("cn.solvinia.mobile.android.service.ImService"
					.equals(list.get(i).service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	

	/**
	 * The pixels argument is ignored; the result is the same as the one-argument version, with
	 * radius half the width.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return toRoundCorner(bitmap);
	}
	/**
	 * 将Bitmap裁剪为圆形，圆角半径为宽度的一半
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap) {
		// Draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN so only
		// source pixels inside the mask survive. The radius is half the width, so an 80×80 bitmap
		// gets radius 40 on both axes and comes out as a full circle.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// With SRC_IN only the mask's alpha counts, so this colour never shows in the output.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The division is integer before widening to float; a width of 81 gives radius 40.0, not
		// 40.5.
		final float roundPX = bitmap.getWidth()/2;

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent so everything outside the mask stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPX, roundPX, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}
	
	/**
	 * Decodes Base64 to bytes, decodes the bytes to a bitmap and crops it to a circle. If the
	 * string or the image bytes can't be decoded, the error lands in the catch and null is
	 * returned.
	 */
	public static Bitmap base64ToBitmap(String base64){
		Bitmap bitmap = null;
		try{
			byte[] bitmapArray;
			bitmapArray = Base64.decode(base64, Base64.DEFAULT);
			bitmap =  toRoundCorner(BitmapFactory.decodeByteArray(bitmapArray, 0,bitmapArray.length),10);
		}catch(Exception ex){
			writeErrorLog(ex);
		}
		return bitmap;
	}
	/**
	 * 根据原Bitmap图片按比例缩放
	 * 
	 * @param bitmap
	 * @param rat 缩放比例
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float rat) {
		Bitmap newbmp = null;
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			// Scales both axes by the same factor; e.g. 200×100 at 0.5 gives 100×50. The true flag
			// asks for filtered (smoothed) scaling.
			matrix.postScale(rat, rat);
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);
		} catch (Exception ex) {
			writeErrorLog(ex);
		}
		return newbmp;
	}
	
	/**
	 * 将Bitmap转换成base64字符串
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
        // PNG is lossless, so the quality 100 has no effect; Base64.DEFAULT wraps the output with
        // line breaks. Returns null if compression or encoding throws.
        String result = null;        
        try {        
            ByteArrayOutputStream baos = new ByteArrayOutputStream();              
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);        
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {   
        	writeErrorLog(e);     
        }                
        return result;        
    }
	
	/**
	 * Picks a decode sample size from the file size in KB so large files are decoded smaller: over
	 * 1024 KB uses 8, over 512 uses 4, over 256 uses 2, otherwise 1. A sample size of 4 decodes a
	 * quarter of the width and height. Returns null for a missing or empty file or on error.
	 */
	public static Bitmap getImageDrawableZoom(Context context,String path) {
		Bitmap bm = null;
		try {
			System.gc();
			Log.i("getImageDrawable", path);
			File file = new File(path);
			// Integer division truncates; a 1,049,000-byte file gives 1024 KB, which is not over
			// 1024, so it falls to sample size 4.
			long fsize = file.length() / 1024;
			if (file.exists() && file.length() > 0) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				if (fsize > 1024)
					opts.inSampleSize = 8;
				else {
					if (fsize > 512)
						opts.inSampleSize = 4;
					else {
						if (fsize > 256)
							opts.inSampleSize = 2;
						else
							opts.inSampleSize = 1;
					}
				}
				// Makes sure decodeFile returns pixels and not just the bounds.
				opts.inJustDecodeBounds = false;
				Log.d("getimg", opts.inSampleSize + "");
				bm = BitmapFactory.decodeFile(path, opts);
			}
		} catch (Exception e) {
			writeErrorLog(e);
		}
		return bm;
	}

	/**
	 * Decodes at full resolution with no sampling; null for a missing or zero-length file or on
	 * error.
	 */
	public static BitmapDrawable getImageDrawable(Context context, String path) {
		BitmapDrawable bd = null;
		try {
			Log.i("getImageDrawable", path);
			File file = new File(path);
			if (file.exists() && file.length() > 0) {
				Bitmap bm = BitmapFactory.decodeFile(path);
				bd = new BitmapDrawable(context.getResources(), bm);
			}
		} catch (Exception e) {
			writeErrorLog(e);
		}
		return bd;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @return boolean;
	 */
	public static boolean FileExist(String pathAndFile) {
		// A zero-length file counts as absent; downLoadFile relies on this, so an empty ".tp" file
		// starts a fresh download instead of a resume.
		File file = new File(pathAndFile);
		return file.exists() && file.length() > 0;
	}

	/**
	 * 取得文件大小
	 * 
	 * @return
	 */
	private static long FileSize(String pathAndFile) {
		// File.length() gives 0 for a file that doesn't exist, so this never throws for a missing
		// path.
		long returnValue = 0;
		File file = new File(pathAndFile);
		returnValue = file.length();
		return returnValue;
	}

	/**
	 * 改变文件名
	 * 
	 * @param fName
	 * @param nName
	 */
	private static void FileRename(String fName, String nName) {
		// The delete acts on the old path: after a successful rename nothing is left there, and if
		// renameTo returns false the source file is removed.
		File file = new File(fName);
		// 把文件重命名为newName
		file.renameTo(new File(nName));
		file.delete();
	}

	/**
	 * Resolves both paths canonically, which collapses ".." and links, and requires the target to
	 * lie strictly inside the base directory. With dir /sd/x, name "../y" resolves to /sd/y and is
	 * rejected, and "a/b" is allowed. An empty name resolves to the base itself and is rejected.
	 * The trailing separator on the prefix stops a sibling such as /sd/x2 from passing. Returns
	 * the plain joined path, not the canonical one.
	 */
	private static String childPath(String dir, String name) throws IOException {
		String path = dir + "/" + name;
		String base = new File(dir + "/").getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.startsWith(prefix))
			throw new IOException("Invalid file name: " + name);
		return path;
	}

	/**
	 * All three closes share one try, so if an earlier close throws, the later streams are left
	 * open.
	 */
	public static void close(BufferedInputStream bis, DataOutputStream dos,
			FileOutputStream fos) {
		try {
			if (bis != null)
				bis.close();
			if (dos != null)
				dos.close();
			if (fos != null)
				fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads into REC_FILE_PATH through a temporary "<name>.tp" file, resuming from that file's
	 * length if it already holds data. The first connection only reads Content-Length; the second
	 * does the transfer. The file is renamed to its final name only when the length was unknown or
	 * matches. The returned path is the intended final path whether or not the rename happened,
	 * and null if an error came before it was built.
	 */
	public static String downLoadFile(String urls, String fileName) {
		BufferedInputStream bis = null;
		DataOutputStream dos = null;
		FileOutputStream fos = null;
		RandomAccessFile raFile = null;
		String localFile = null;
		try {
			Log.i(TAG, urls);
			Log.d("flo", "fileName:" + fileName);
			// Lower-cases the extension only: "Report.PDF" becomes "Report.pdf". With no dot,
			// lastIndexOf gives -1, so the whole name is lower-cased and the prefix is empty:
			// "README" becomes "readme".
			String end = fileName.substring(fileName.lastIndexOf(".") + 1,
					fileName.length()).toLowerCase();
			Log.d("flo", "end:" + end);
			fileName = fileName.substring(0, fileName.lastIndexOf(".") + 1) + end;
			Log.d("flo", "1111fileName:" + fileName);

			File sd = Environment.getExternalStorageDirectory();
		
			String path = sd.getPath() + REC_FILE_PATH;
			File file = new File(path);
			if (!file.exists())// 无该目录时创建文件夹
				file.mkdir();
			localFile = childPath(path, fileName);
			Log.d(TAG, localFile);
			// Partial data lives under this name until the size check passes, so an interrupted
			// transfer can be resumed by a later call.
			String localFile_bak = localFile + ".tp";
			long start = System.currentTimeMillis();
			byte[] bt = new byte[1024];
			long TotalSize;
			int len = 0, pg = 0, pr = -1;
			URL url = new URL(urls);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			// Reading a header sends the request; a missing Content-Length gives -1, meaning the
			// size is unknown.
			String contentLength = urlc.getHeaderField("Content-Length");
			TotalSize = contentLength != null ? Long.parseLong(contentLength) : -1;
			urlc.disconnect();
			// A fresh connection is needed because request headers such as the Range below can
			// only be set before a connection has been made.
			urlc = (HttpURLConnection) url.openConnection();
			if (FileExist(localFile_bak)) {
				Log.d(TAG, "文件续传中...");
				long fileSize = FileSize(localFile_bak);
				Log.d(TAG, "fileSize:" + fileSize);
				// Asks the server for everything from the first missing byte; with 300,000 bytes
				// on disk the header is "bytes=300000-".
				urlc.setRequestProperty("RANGE", "bytes=" + fileSize + "-");
				urlc.setRequestProperty("Accept",
						"image/gif,image/x-xbitmap,application/msword,*/*");
				raFile = new RandomAccessFile(localFile_bak, "rw");
				// Positions the write at the end of the existing data so new bytes are appended.
				raFile.seek(fileSize);
				bis = new BufferedInputStream(urlc.getInputStream());
				while ((len = (bis.read(bt))) > 0) {
					raFile.write(bt, 0, len);
					// pg is the percentage of the expected size now on disk. Each time it rises
					// the thread sleeps 100 ms; since pr starts at -1 that is at most 101 pauses,
					// about 10 s per full download.
					pg = (int) (raFile.length() * 100 / TotalSize);
					if (pg > pr)
						Thread.sleep(100);
					pr = pg;
				}
				Log.d(TAG, "文件续传接收完毕！");
			} else {

				fos = new FileOutputStream(localFile_bak);
				dos = new DataOutputStream(fos);
				bis = new BufferedInputStream(urlc.getInputStream());
				Log.d(TAG, "正在接收文件...");
				while ((len = bis.read(bt)) > 0) {
					dos.write(bt, 0, len);
					// dos.size() counts only the bytes written through this stream in this call.
					pg = (int) (dos.size() * 100 / TotalSize);
					if (pg > pr)
						Thread.sleep(100);
					pr = pg;
				}
			}

			Log.d(TAG, "共用时：" + (System.currentTimeMillis() - start) / 1000);
			close(bis, dos, fos);
			if (raFile != null)
				raFile.close();
			Log.d(TAG, "localFile_bak:" + FileSize(localFile_bak));
			// Example: expected 500,000 bytes but only 320,000 arrived, so the ".tp" file stays
			// and the next call resumes with "bytes=320000-". TotalSize always comes from the
			// first, range-free request, so it is the full size even when resuming.
			if (TotalSize < 0 || FileSize(localFile_bak) == TotalSize)
				FileRename(localFile_bak, localFile);
		} catch (Exception e) {
			// On failure the streams are closed and the ".tp" file is left in place for a later
			// resume.
			writeErrorLog(e);
			try {
				close(bis, dos, fos);
				if (raFile != null)
					raFile.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} finally {
			// Runs on both paths; close() skips null streams.
			close(bis, dos, fos);
		}
		return localFile;
	}

	/**
	 * Saves a URL's body as dir/fname, creating dir and its parents as needed. Returns that joined
	 * path on success and "" on any failure, including a name that childPath rejects.
	 */
	public static String saveUrlAs(String fileUrl, String dir, String fname) {
		DataInputStream input = null;
		DataOutputStream output = null;
		HttpURLConnection connection = null;
		String result = null;
		try {
			// Validated before the directory is created; canonical paths resolve even for
			// directories that don't exist yet.
			String target = childPath(dir, fname);
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			URL url = new URL(fileUrl);
			connection = (HttpURLConnection) url.openConnection();
			input = new DataInputStream(connection.getInputStream());
			output = new DataOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[10240];
			int count = 0;
			while ((count = input.read(buffer)) > 0) {
				Log.i("saveUrlAs", count + "");
				output.write(buffer, 0, count);
			}
			result = dir + "/" + fname;
		} catch (Exception e) {
			writeErrorLog(e);
			result = "";
		} finally {
			// Streams are closed only when a connection was opened; before that point none of them
			// exist.
			if (connection != null) {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Like the three-argument saveUrlAs but into ATTACH_FILE_PATH, reporting progress to the
	 * handler. Returns the caller's savePath, a name relative to that directory, or "" on failure.
	 */
	public static String saveUrlAs(String fileUrl, String savePath, Handler myHandler) {
		DataInputStream input = null;
		DataOutputStream output = null;
		HttpURLConnection connection = null;
		try {
			String sdCard = sdDir.getPath()
					+ ATTACH_FILE_PATH;
			Log.d("flo", "sdCard:" + sdCard);
			String target = childPath(sdCard, savePath);
			File file = new File(sdCard);
			if (!file.exists()) {
				file.mkdirs();
			}
			URL url = new URL(fileUrl);
			connection = (HttpURLConnection) url.openConnection();
			input = new DataInputStream(connection.getInputStream());
			output = new DataOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[10240];
			int count = 0;
			while ((count = input.read(buffer)) > 0) {
				Log.i("saveUrlAs", count + "");
				output.write(buffer, 0, count);
				
				//文件下载进度
				Message msg = new Message();
				Bundle bd = new Bundle();
				// "pg" carries the size of this chunk only (at most 10240 bytes), not a running
				// total, so the handler must add them up itself.
				bd.putInt("pg", count);
				msg.setData(bd);
				msg.what = 0;
				// Each chunk posts a new Message with what 0 to the handler's thread; the loop
				// does not wait for it to be handled.
				myHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			writeErrorLog(e);
			savePath = "";
		} finally {
			if (connection != null) {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return savePath;
	}

	/**
	 * name is used as-is as the output path; the attachment directory is only created with a
	 * single-level mkdir, not joined to name. Declares Exception, but the catch absorbs everything
	 * and returns "" instead.
	 */
	public static String saveAttachAs(String fileUrl, String name) throws Exception {
		DataInputStream input = null;
		DataOutputStream output = null;
		HttpURLConnection connection = null;
		try {
			String sdCard = sdDir.getPath()
					+ ATTACH_FILE_PATH;
			Log.d("flo", "saveAttachAs--path==>>>" + sdCard);
			File file = new File(sdCard);
			if (!file.exists()) {
				file.mkdir();
			}
			URL url = new URL(fileUrl);
			connection = (HttpURLConnection) url.openConnection();
			input = new DataInputStream(connection.getInputStream());
			output = new DataOutputStream(new FileOutputStream(name));
			byte[] buffer = new byte[10240];
			int count = 0;
			while ((count = input.read(buffer)) > 0) {
				Log.i("saveUrlAs", count + "");
				output.write(buffer, 0, count);
			}
			// Closed here on success and again in finally.
			output.close();
			input.close();
			connection.disconnect();
		} catch (Exception e) {
			writeErrorLog(e);
			name = "";
		} finally {
			if (connection != null) {
				try {
					if (output != null) output.close();
					if (input != null) input.close();
					connection.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return name;
	}

	/**
	 * Swaps the extension for "_mobile.jpg": ".../photo.png" becomes ".../photo_mobile.jpg". With
	 * no dot, or only a leading one, the URL is returned unchanged.
	 */
	public static String getPicUrl(String url) {
		String rsUrl;
		int middle = url.lastIndexOf(".");
		if (middle > 0)
			rsUrl = url.substring(0, middle) + "_mobile" + ".jpg";
		else
			rsUrl = url;

		return rsUrl;
	}

	/**
	 * Builds "yyyy_MM_dd_HH_mm_ss_SSS.jpg" from the current time by replacing every separator with
	 * an underscore. Two calls in the same millisecond give the same name.
	 */
	public static String getFileName() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
				Locale.CHINA); // 设置日期格式
		// Timestamp extends Date, so the formatter accepts it directly.
		java.sql.Timestamp now = new java.sql.Timestamp(
				System.currentTimeMillis());
		String str = df.format(now);
		String fileName = str.replace("-", "_").replace(" ", "_")
				.replace(":", "_").replace(".", "_") + ".jpg";
		return fileName;
	}

	/**
	 * Keeps the part before "@" of each id: "a@x" and "b@y" give "a_to_b_<timestamp>.jpg". An id
	 * with no "@" is kept whole.
	 */
	public static String getFileName(String fromjid, String tojid) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
				Locale.CHINA); // 设置日期格式
		java.sql.Timestamp now = new java.sql.Timestamp(
				System.currentTimeMillis());
		String str = df.format(now);
		String fileName = fromjid.split("@")[0] + "_to_" + tojid.split("@")[0]
				+ "_"
				+ str.replace("-", "_").replace(" ", "_").replace(":", "_")
						.replace(".", "_") + ".jpg";
		return fileName;
	}

	/**
	 * type is appended verbatim, so the caller supplies the dot, e.g. ".txt".
	 */
	public static String getFileName(String fromjid, String tojid, String type) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
				Locale.CHINA); // 设置日期格式
		java.sql.Timestamp now = new java.sql.Timestamp(
				System.currentTimeMillis());
		String str = df.format(now);
		String fileName = fromjid.split("@")[0] + "_to_" + tojid.split("@")[0]
				+ "_"
				+ str.replace("-", "_").replace(" ", "_").replace(":", "_")
						.replace(".", "_") + type;
		return fileName;
	}

	/**
	 * Same timestamp name as getFileName() with the caller's suffix in place of ".jpg".
	 */
	public static String getFileName(String type) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
				Locale.CHINA); // 设置日期格式
		java.sql.Timestamp now = new java.sql.Timestamp(
				System.currentTimeMillis());
		String str = df.format(now);
		String fileName = str.replace("-", "_").replace(" ", "_")
				.replace(":", "_").replace(".", "_")
				+ type;
		return fileName;
	}

	/**
	 * Writes the bitmap as PNG under VCARD_FILE_PATH, using uid as the file name with no extension
	 * added. Returns the path on success, and null when the storage check fails, compression
	 * fails, uid is rejected by childPath or writing throws.
	 */
	public static String saveBitmap2file(Bitmap bmp, String uid) {
		Bitmap.CompressFormat format;

		if (AndroidSDCard.isExistSDCard()) {
			File file = new File(sdDir.getPath()+ VCARD_FILE_PATH);
			if (!file.exists()) {
				file.mkdir();
			}
			int quality = 100;
			OutputStream stream = null;
			// 输出文件
			format = Bitmap.CompressFormat.PNG;
			String filename = null;
			try {
				filename = childPath(sdDir.getPath()+ VCARD_FILE_PATH, uid);
				stream = new FileOutputStream(filename);
				if (bmp.compress(format, quality, stream)) {
					// Closed before returning; the finally block closes it once more.
					stream.close();
					return filename;
				} else
					return null;
			} catch (Exception e) {
				writeErrorLog(e);
			} finally {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * POSTs the whole file as the request body. Type 0 targets the picture endpoint with the name,
	 * "jpg" and the byte length as query parameters; type 1 targets the voice endpoint with the
	 * name only. Returns fname on HTTP 200 and null otherwise.
	 */
	public static String uploadFile(String path, String fname, int type) {
		try {
			File file = new File(path);
			String httpUrl = null;
			switch (type) {
			case 0: // 图片
				httpUrl = uploadPicUrl + "?filename=" + fname
						+ "&filetype=jpg" + "&filezize=" + file.length();
				break;
			case 1: // 语音
				httpUrl = uploadVoiceUrl + "?filename=" + fname;
				break;
			// Any other type leaves httpUrl null; building the HttpPost then throws and the method
			// returns null through the catch.
			default:
				break;
			}
			Log.i("upload", httpUrl+"\n"+path);
			HttpPost request = new HttpPost(httpUrl);
			HttpClient httpClient = new DefaultHttpClient();
			FileEntity entity = new FileEntity(file, "binary/octet-stream");
			request.setEntity(entity);
			// Applied after setEntity, but to the same entity object, so the request still carries
			// it.
			entity.setContentEncoding("binary/octet-stream");
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Log.d("上传成功", response.getStatusLine().getStatusCode() + "");
				return fname;
			}
		} catch (Exception e) {
			writeErrorLog(e);
		}
		return null;
	}

	/**
	 * Looks up the DATA column of a media content URI and returns the first row's value, or "" if
	 * the query or lookup fails. The cursor comes from managedQuery, so its life is tied to the
	 * activity; it is closed here only on SDK levels below 14.
	 */
	@SuppressLint("NewApi")
	public static String getRealPathFromURI(Activity act, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = act.managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			writeErrorLog(e);
		} finally {
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				if (cursor != null)
					cursor.close();
			}
		}
		return "";
	}

	/**
	 * 删除文件；若为文件夹则递归删除其中的文件（文件夹本身保留）
	 * 
	 * @param folder
	 *            要删除的文件或文件夹
	 */
	public static void deleteFile(File folder) {
		// Deletes files and recurses into directories, leaving every directory itself in place.
		// Nothing happens unless the state stored at class load was MEDIA_MOUNTED.
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {// 有SD卡
			if (folder.exists()) {
				if (folder.isFile())
					folder.delete();
				else if (folder.isDirectory()) {
					File[] files = folder.listFiles();
					for (int i = 0; i < files.length; i++) {
						Log.i(i + "", files[i].getPath());
						deleteFile(files[i]); // 递归
					}
				}
			}
		}
	}

	/**
	 * 播放动画
	 */
	public static void filpNext(ViewAnimator viewSwitcher, Context context) {
		// Sets the left-slide animations before switching, so showNext plays them; past the last
		// child ViewAnimator wraps to the first.
		viewSwitcher.setInAnimation(context, R.anim.push_left_in);
		viewSwitcher.setOutAnimation(context, R.anim.push_left_out);
		viewSwitcher.setPersistentDrawingCache(ViewAnimator.PERSISTENT_ALL_CACHES);
		viewSwitcher.showNext();
	}

	/**
	 * 播放动画
	 */
	public static void filpPrevious(ViewAnimator viewSwitcher, Context context) {
		// Mirror of filpNext with the right-slide animations; before the first child ViewAnimator
		// wraps to the last.
		viewSwitcher.setInAnimation(context, R.anim.push_right_in);
		viewSwitcher.setOutAnimation(context, R.anim.push_right_out);
		viewSwitcher.setPersistentDrawingCache(ViewAnimator.PERSISTENT_ALL_CACHES);
		viewSwitcher.showPrevious();
	}

	/**
	 * Copies only an existing, readable regular file, creating the target's parent directories. An
	 * existing target is left alone unless rewrite is true, in which case it is deleted first.
	 */
	public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
		FileInputStream fromIn = null;
		FileOutputStream toOut = null;
		if (fromFile.exists() && fromFile.isFile() && fromFile.canRead()) {
			if (!toFile.getParentFile().exists()) {
				toFile.getParentFile().mkdirs();
			}
			if (toFile.exists() && !rewrite) {
				return;
			}
			if (toFile.exists() && rewrite) {
				toFile.delete();
			}
			try {
				fromIn = new FileInputStream(fromFile);
				toOut = new FileOutputStream(toFile);
				byte[] bt = new byte[10240];
				int c;
				// 读取字节到byte数组里面，返回读取长度否则为-1
				while ((c = fromIn.read(bt)) > 0) {
					toOut.write(bt, 0, c);
				}
				fromIn.close();
				toOut.close();
			} catch (Exception ex) {
				writeErrorLog(ex);
			} finally {
				if (fromIn != null) {
					try {
						fromIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (toOut != null) {
					try {
						toOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void saveFile(String content, String savePath) {
		OutputStream out = null;
		try {
			// Minute precision: saving twice within one minute to the same directory overwrites
			// the first file.
			SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMddHHmm");
			Date date = new Date();
			String formateDate = sdFormatter.format(date);
			String remotefilename = formateDate + ".txt";
			File f = new File(savePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			out = new FileOutputStream(savePath + "/"+ remotefilename);
			// getBytes uses the platform default charset.
			out.write(content.getBytes());
		} catch (Exception e) {
			// 不能再调用writeErrorLog，否则写日志失败时会无限递归
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

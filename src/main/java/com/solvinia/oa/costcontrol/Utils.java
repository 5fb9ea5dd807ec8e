/*
 * Static helpers for an Android app: a shared toast, alert-dialog builders, null-safe view setters
 * that look up views by id on an Activity, string emptiness checks, URL query building, a paging
 * position calculation and de-duplication of map lists by "id". The only shared state is the
 * cached Toast and the static error-code table. The dialog builders return null for an empty
 * message, so callers must check the result before calling show().
 */
package com.solvinia.oa.costcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Utils {

	/**
	 * One Toast is shared by both toast methods. After it is first created, later calls only
	 * replace its text, so the duration and context of the first call stay in effect. A new
	 * message replaces one still on screen instead of queueing behind it.
	 */
	private static Toast mToast;

	public static void showToast(Context context, String msg) {

		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	public static void showToastShort(Context context, String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	private static String charset = "UTF-8";
	/**
	 * Maps negative result codes to user messages and is read only by alertDialog(Context, int).
	 */
	private static HashMap<Integer, String> ERROR_MSG = new HashMap<Integer, String>();
	static {
		ERROR_MSG.put(-1, "网络连接异常");
		ERROR_MSG.put(-10, "验证码发送太快，休息一会");
		ERROR_MSG.put(-202, "该手机号已经注册过");
		ERROR_MSG.put(-201, "该手机号未注册过虎虎");
		ERROR_MSG.put(-211, "验证码输入错误");

		ERROR_MSG.put(-801, "解析异常，请升级客户端");
	}

	/**
	 * Despite the name, this shows a long toast rather than a dialog. For example, -211 shows its
	 * mapped text, while an unmapped code such as 5 shows the generic fallback text.
	 */
	public static void alertDialog(Context context, int code) {
		Log.e("error", "code=" + code);
		Toast.makeText(
				context,
				ERROR_MSG.get(code) != null ? ERROR_MSG.get(code) : "发生异常，请稍候重试",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns null when the message is null, blank or the literal "null". The single button only
	 * cancels the dialog.
	 */
	public static AlertDialog.Builder alertDialog(final Context context,
			final String message) {
		AlertDialog.Builder builder = null;
		if (!stringIsNullOrEmpty(message)) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage(message);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}
		return builder;
	}
	
	public static AlertDialog.Builder alertDialogLogin(final Context context,
			final String message) {
		AlertDialog.Builder builder = null;
		if (!stringIsNullOrEmpty(message)) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage(message);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is written with commit(), which writes synchronously. This
							// matters because the process is killed a few lines later, which could
							// lose an asynchronous apply().
							SharedPreferences sp = context.getSharedPreferences("LOGIN_INFO", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("isAutoLogin", true);
							editor.commit();
							//跳转到登录界面，然后退出进程
					        Intent mainIntent = new Intent(context, ActSolviniaLogin.class);
					        context.startActivity(mainIntent);
							//虎虎的样式动画，从右边飞入
							((Activity) context).overridePendingTransition(
									R.anim.transition_in_from_right,
									R.anim.transition_out_to_left);
					        // Ends the process immediately after starting the login activity.
					        System.exit(0);
							
						}
					});
			
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
		}
		return builder;
	}
	
	public static AlertDialog.Builder alertDialogChoice(final Context context,
			final String message) {
		AlertDialog.Builder builder = null;
		if (!stringIsNullOrEmpty(message)) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage(message);
			// A null listener means the button simply dismisses the dialog.
			builder.setPositiveButton("确定",null);
		}
		return builder;
	}

	/**
	 * Logs the throwable and shows a fixed-message dialog. With a null context, it only logs.
	 */
	public static void alertDialog(Context context, Throwable ex) {
		Log.e("error", ex.toString());
		if (context != null) {
			alertDialog(context, "发生了严重错误，请下载虎虎最新版！").show();
		} else {
			Log.e("error", "context=null");
		}
	}

	/**
	 * Starts toActivity with an empty extras Bundle and the MAIN action. Any exception, such as an
	 * undeclared activity, is reported in a dialog instead of being thrown.
	 */
	public static void redirectTo(Context context, Class toActivity) {
		try {
			Intent intent = new Intent(context, toActivity);
			Bundle bundle = new Bundle();
			// 将bundle放入Intent的Extras
			intent.putExtras(bundle);
			intent.setAction("android.intent.action.MAIN");
			context.startActivity(intent);
		} catch (Exception e) {
			alertDialog(context, "发生了严重错误，请下载虎虎最新版！").show();
		}

	}

	public static void setButtonEnabled(Activity activity, int btnId,
			boolean enabled) {
		Button btn = (Button) activity.findViewById(btnId);
		if (btn != null) {
			btn.setEnabled(enabled);
		}
	}

	/**
	 * The styles are inverted: a disabled tab gets the "selected" color and background, and an
	 * enabled tab gets the "unselected" look. Each view id is null-checked on its own.
	 */
	public static void setLayoutEnabled(Activity tabActivity, int btnId,
			int txtId, boolean enabled) {
		LinearLayout btn = (LinearLayout) tabActivity.findViewById(btnId);
		TextView tv = (TextView) tabActivity.findViewById(txtId);
		if (tv != null) {
			if (enabled) {
				tv.setTextColor(tabActivity.getResources().getColor(R.color.app_tag_unselected));
				tv.setBackgroundResource(R.drawable.custom_tab_indicator_unselected);
			} else {
				tv.setTextColor(tabActivity.getResources().getColor(R.color.app_tag_selected));
				tv.setBackgroundResource(R.drawable.custom_tab_indicator_selected);
			}
		}
		if (btn != null) {
			
			btn.setEnabled(enabled);
		}
	}

	public static void setTextView(Activity activity, int txtId, String txt) {
		TextView tv = (TextView) activity.findViewById(txtId);
		if (tv != null) {
			tv.setText(txt);
		}
	}

	public static void setButtonText(Activity activity, int btnId, String txt) {
		Button btn = (Button) activity.findViewById(btnId);
		if (btn != null) {
			btn.setText(txt);
		}
	}

	/**
	 * True for null, whitespace-only text, or exactly "null". The "null" comparison is not
	 * trimmed, so " null " returns false.
	 */
	public static boolean stringIsNullOrEmpty(String str) {

		return (str == null) || (str.trim().length() < 1) || "null".equals(str)
				|| "".equals(str);
	}

	/**
	 * Also treats "undefined" in any case as empty, so "Undefined" returns true.
	 */
	public static boolean stringIsNullOrEmptyOrUndefined(String str) {

		return (str == null) || (str.trim().length() < 1) || "null".equals(str)
				|| "undefined".equalsIgnoreCase(str);
	}

	public static int toInt(String val, int defaultValue) {
		return 0;
	}

	/**
	 * Each key and value is URL-encoded, and a null value becomes the text "null". Pairs follow
	 * the map's iteration order, and the leading "&" is removed. For example, {a=1, b="x y"} gives
	 * "a=1&b=x+y", and an empty map gives "".
	 */
	public static String toParams(Map<String, Object> map) {
		String param = "";
		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Object value = map.get(key);
			param += "&" + URLEncoder.encode(key) + "="
					+ URLEncoder.encode(String.valueOf(value));

		}
		if (param != null && param.length() > 0) {
			return param.substring(1);
		} else {
			return "";
		}
	}
	/**
	 * Uses integer division with a page size of 10. A size of 25 gives 2 pages, so the position is
	 * (2-1)*10 = 10. A size of 15 gives 10. Any size of 10 or less keeps the default of 1.
	 */
	public static int getSelPosition( List list,int ONE_PAGE_OF_DATA) {
		int SEL_POSITION = 1;
		if (list != null && list.size() == 0) {
			
		}
		int size = list.size();
		if (size > ONE_PAGE_OF_DATA) {
			if ((size / ONE_PAGE_OF_DATA) == 1) {
				SEL_POSITION = ONE_PAGE_OF_DATA;
			} else {
				SEL_POSITION = ((size / ONE_PAGE_OF_DATA) - 1) * ONE_PAGE_OF_DATA;
			}
		}
		Log.d("Flo", ""+SEL_POSITION);
		return SEL_POSITION;
	}
	/**
	 * Both strings are trimmed before comparing, so "a.jpg " ends with ".jpg". A blank or "null"
	 * argument returns false.
	 */
	public static boolean stringIsEndWith(String str, String end) {
		if (Utils.stringIsNullOrEmpty(str) || Utils.stringIsNullOrEmpty(end))
			return false;
		return str.trim().endsWith(end.trim());
	}

	/**
	 * HashMap<String,Object>类型的List去重，id相同的只保留第一个
	 */
	public static ArrayList<HashMap<String, Object>> distinctList(ArrayList<HashMap<String, Object>> list) {
		// A null list or one with fewer than two items is returned unchanged. Otherwise a new list
		// keeps the first item for each id and preserves order. Every item needs an Integer "id",
		// or the cast or unboxing throws.
		if (list != null && list.size() > 1) {
			ArrayList<HashMap<String, Object>> temList = new ArrayList<HashMap<String, Object>>();
			HashMap<Integer, Boolean> flag = new HashMap<Integer, Boolean>();
			for(HashMap<String, Object> item : list) {
				int id = (Integer) item.get("id");
				Log.d("flo", "id:" + id);
				if (flag.get(id) == null) {
					temList.add(item);
					flag.put(id, true);
				}
			}
			return temList;
		}
		else
			return list;
	}
}

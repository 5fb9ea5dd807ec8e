/*
 * Stores a refresh timestamp in a preferences file of its own and encodes lists of strings or
 * integers as one '&'-joined string under a caller's key. The put methods only stage the value on
 * the editor passed in and return it, so the caller must still commit or apply. The get methods
 * split the stored string back, so a string element containing '&' is read back as several
 * elements.
 */
package com.solvinia.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {
    static final String regularEx = "&";
    
    private static final String NAME_HELP_INFO = "_name_help_info";
    private static final String KEY_REFRESH_STAMP = "_refresh_stamp";
    
    public static void saveStamp(Context context, long stamp){
        SharedPreferences settings = context.getSharedPreferences(NAME_HELP_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =settings.edit();
        editor.putLong(KEY_REFRESH_STAMP, stamp);
        // commit writes synchronously, so the stamp is persisted before saveStamp returns.
        editor.commit();
    }
    
    /**
     * Returns 0 when no stamp has been saved yet.
     */
    public static long getRefreshStamp(Context context){
        SharedPreferences settings = context.getSharedPreferences(NAME_HELP_INFO, Context.MODE_PRIVATE);
        long stamp = 0;
        stamp = settings.getLong(KEY_REFRESH_STAMP, 0L);
        return stamp;
    }
    
    /**
     * Empty pieces are dropped, so 'a&&b' loads as [a, b], and a missing key gives an empty list,
     * never null.
     */
    public static List<String> getStringSet(SharedPreferences prefs, String key) {
        String str ="";
        String regularEx = "&";
        String[] results = null;
        str=prefs.getString(key, "");
        List<String> set = new ArrayList<String>();
        if(str != null && !"".equals(str)){
            results= str.split(regularEx);
            Log.v("save", ""+results.length);
            for(String str2:results){
                if( str2 != null && !"".equals(str2)){
                    set.add(str2);
                    Log.v("loadstr", str2);
                }
              
          }
        }
       
        Log.v("save", str);
        return set;
    }
    
    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor ed, String key,
            List<String> set) {
        String str="";
        String regularEx = "&";
        // A null or empty list stages nothing, so any value already stored under key stays as it
        // was.
        if (set != null && !set.isEmpty()) {
            int len=set.size();
            for(int i=0; i<len; i++){
                // The separator goes only between elements: [a, b, c] becomes 'a&b&c'.
                if(i==len-1){
                    str+=set.get(i).toString();
                }else{
                    str+=set.get(i).toString();
                    str+=regularEx;
                }
                Log.v("savestr", str);
            }
                ed.putString(key, str);
        }

        return ed;
    }
    
    /**
     * '1&2' loads as [1, 2]; every piece goes to Integer.parseInt, so a non-numeric piece throws
     * NumberFormatException.
     */
    public static List<Integer> getIntSet(SharedPreferences prefs, String key) {
        String str ="";
        String regularEx = "&";
        String[] results = null;
        str=prefs.getString(key, "");
        List<Integer> set = new ArrayList<Integer>();
        if(str != null && !"".equals(str) ){
            results= str.split(regularEx);
            Log.v("loadint", results.length+"");
            for(String value:results){
                if( value != null){
                    set.add(Integer.parseInt(value));
                    Log.v("loadint", value);
                }
            }
        }
        
        Log.v("loadint", str);
        return set;
    }

    /**
     * Uses the same encoding as putStringSet via String.valueOf, so [1, 2] is staged as '1&2'; a
     * null or empty list stages nothing.
     */
    public static SharedPreferences.Editor putIntSet(SharedPreferences.Editor ed, String key, List<Integer> set) {
        Log.v("saveint", (set == null ? 0 : set.size())+"");
        String str="";
        String regularEx = "&";
        if (set != null && set.size() > 0) {
            int len=set.size();
            for(int i=0; i<len ; i++){
                if(i==len-1){
                    str += String.valueOf(set.get(i));
                }else{
                    str += String.valueOf(set.get(i));
                    str+=regularEx;
                }
                Log.v("saveint", str);
            }
                ed.putString(key, str);
        }

        return ed;
    }
}

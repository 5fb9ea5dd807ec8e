/*
 * Builds three fixed emotion catalogues when the class is first loaded: a static face set, an
 * animated set, and a second animated set that reuses the animated descriptions with other raw
 * resources. Each catalogue is a map keyed by the decimal index as a string, plus a list holding
 * the same Emotion objects. The list is filled from the map's values and sorted after all the
 * puts. Loading the class needs the application context from ApplicationUtil, because the
 * descriptions come from string-array resources.
 */
package com.solvinia.chat.util;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state that is filled once, in the static initializer, during class
 * initialization; there are no methods, so callers read the public fields directly.
 */
public class EmotionUtil {
	/**
	 * Keys "0" to "41", so a lookup must use the string form of the index (for example "7", not
	 * 7).
	 */
	public static Map<String, Emotion> emotionSearchMap = new HashMap<String, Emotion>();
	/**
	 * Holds the same Emotion instances as emotionSearchMap, ordered by Emotion's own compareTo,
	 * since Collections.sort uses the natural ordering.
	 */
	public static List<Emotion> emotionSearchList = new ArrayList<Emotion>(); 
	
	// gif
	public static Map<String, Emotion> gifEmotionSearchMap = new HashMap<String, Emotion>();
	/**
	 * Keys "0" to "14"; the sorted list again shares its instances with the map.
	 */
	public static List<Emotion> gifEmotionSearchList = new ArrayList<Emotion>(); 
	
	// 键盘点击gif
	public static Map<String, Emotion> gifEmotionNormalSearchMap = new HashMap<String, Emotion>();
	/**
	 * Keys match gifEmotionSearchMap one to one and reuse the same descriptions, but each entry
	 * points at the ic_hu raw resource instead of the hu one.
	 */
	public static List<Emotion> gifEmotionNormalSearchList = new ArrayList<Emotion>(); 
	
	/**
	 * Static field initializers run in text order before the static block, so this array is
	 * already loaded when the puts read it. The array must hold at least 42 entries, or indexing
	 * fails and class initialization throws ExceptionInInitializerError.
	 */
	private static String[] emoNoralDesc = ApplicationUtil.getApplicationContext().getResources().getStringArray(
			R.array.emo_noral);
	/**
	 * Shared by both animated catalogues and indexed 0 to 14, so the emo_gif array needs at least
	 * 15 entries.
	 */
	private static String[] emoGifDesc = ApplicationUtil.getApplicationContext().getResources().getStringArray(
			R.array.emo_gif);

	static {
		// The key, the Emotion id and the description index are the same number, and the raw
		// resource name carries that number too (key "5" uses emoNoralDesc[5] and face5). A new
		// face must keep all four in step.
		emotionSearchMap.put("0", new Emotion("0", emoNoralDesc[0], R.raw.face0));
		emotionSearchMap.put("1", new Emotion("1", emoNoralDesc[1], R.raw.face1));
		emotionSearchMap.put("2", new Emotion("2", emoNoralDesc[2], R.raw.face2));
		emotionSearchMap.put("3", new Emotion("3", emoNoralDesc[3], R.raw.face3));
		emotionSearchMap.put("4", new Emotion("4", emoNoralDesc[4], R.raw.face4));
		emotionSearchMap.put("5", new Emotion("5", emoNoralDesc[5], R.raw.face5));
		emotionSearchMap.put("6", new Emotion("6", emoNoralDesc[6], R.raw.face6));
		emotionSearchMap.put("7", new Emotion("7", emoNoralDesc[7], R.raw.face7));
		emotionSearchMap.put("8", new Emotion("8", emoNoralDesc[8], R.raw.face8));
		emotionSearchMap.put("9", new Emotion("9", emoNoralDesc[9], R.raw.face9));
		emotionSearchMap.put("10", new Emotion("10", emoNoralDesc[10], R.raw.face10));
		emotionSearchMap.put("11", new Emotion("11", emoNoralDesc[11], R.raw.face11));
		emotionSearchMap.put("12", new Emotion("12", emoNoralDesc[12], R.raw.face12));
		emotionSearchMap.put("13", new Emotion("13", emoNoralDesc[13], R.raw.face13));
		emotionSearchMap.put("14", new Emotion("14", emoNoralDesc[14], R.raw.face14));
		emotionSearchMap.put("15", new Emotion("15", emoNoralDesc[15], R.raw.face15));
		emotionSearchMap.put("16", new Emotion("16", emoNoralDesc[16], R.raw.face16));
		emotionSearchMap.put("17", new Emotion("17", emoNoralDesc[17], R.raw.face17));
		emotionSearchMap.put("18", new Emotion("18", emoNoralDesc[18], R.raw.face18));
		emotionSearchMap.put("19", new Emotion("19", emoNoralDesc[19], R.raw.face19));
		emotionSearchMap.put("20", new Emotion("20", emoNoralDesc[20], R.raw.face20));
		emotionSearchMap.put("21", new Emotion("21", emoNoralDesc[21], R.raw.face21));
		emotionSearchMap.put("22", new Emotion("22", emoNoralDesc[22], R.raw.face22));
		emotionSearchMap.put("23", new Emotion("23", emoNoralDesc[23], R.raw.face23));
		emotionSearchMap.put("24", new Emotion("24", emoNoralDesc[24], R.raw.face24));
		emotionSearchMap.put("25", new Emotion("25", emoNoralDesc[25], R.raw.face25));
		emotionSearchMap.put("26", new Emotion("26", emoNoralDesc[26], R.raw.face26));
		emotionSearchMap.put("27", new Emotion("27", emoNoralDesc[27], R.raw.face27));
		emotionSearchMap.put("28", new Emotion("28", emoNoralDesc[28], R.raw.face28));
		emotionSearchMap.put("29", new Emotion("29", emoNoralDesc[29], R.raw.face29));
		emotionSearchMap.put("30", new Emotion("30", emoNoralDesc[30], R.raw.face30));
		emotionSearchMap.put("31", new Emotion("31", emoNoralDesc[31], R.raw.face31));
		emotionSearchMap.put("32", new Emotion("32", emoNoralDesc[32], R.raw.face32));
		emotionSearchMap.put("33", new Emotion("33", emoNoralDesc[33], R.raw.face33));
		emotionSearchMap.put("34", new Emotion("34", emoNoralDesc[34], R.raw.face34));
		emotionSearchMap.put("35", new Emotion("35", emoNoralDesc[35], R.raw.face35));
		emotionSearchMap.put("36", new Emotion("36", emoNoralDesc[36], R.raw.face36));
		emotionSearchMap.put("37", new Emotion("37", emoNoralDesc[37], R.raw.face37));
		emotionSearchMap.put("38", new Emotion("38", emoNoralDesc[38], R.raw.face38));
		emotionSearchMap.put("39", new Emotion("39", emoNoralDesc[39], R.raw.face39));
		emotionSearchMap.put("40", new Emotion("40", emoNoralDesc[40], R.raw.face40));
		emotionSearchMap.put("41", new Emotion("41", emoNoralDesc[41], R.raw.face41));
		
		// gif
		gifEmotionSearchMap.put("0", new Emotion("0", emoGifDesc[0], R.raw.hu1));
		// Here the resource number is one higher than the key: key "1" uses emoGifDesc[1] and hu2,
		// so hu1 belongs to key "0".
		gifEmotionSearchMap.put("1", new Emotion("1", emoGifDesc[1], R.raw.hu2));
		gifEmotionSearchMap.put("2", new Emotion("2", emoGifDesc[2], R.raw.hu3));
		gifEmotionSearchMap.put("3", new Emotion("3", emoGifDesc[3], R.raw.hu4));
		gifEmotionSearchMap.put("4", new Emotion("4", emoGifDesc[4], R.raw.hu5));
		gifEmotionSearchMap.put("5", new Emotion("5", emoGifDesc[5], R.raw.hu6));
		gifEmotionSearchMap.put("6", new Emotion("6", emoGifDesc[6], R.raw.hu7));
		gifEmotionSearchMap.put("7", new Emotion("7", emoGifDesc[7], R.raw.hu8));
		gifEmotionSearchMap.put("8", new Emotion("8", emoGifDesc[8], R.raw.hu9));
		gifEmotionSearchMap.put("9", new Emotion("9", emoGifDesc[9], R.raw.hu10));
		gifEmotionSearchMap.put("10", new Emotion("10", emoGifDesc[10], R.raw.hu11));
		gifEmotionSearchMap.put("11", new Emotion("11", emoGifDesc[11], R.raw.hu12));
		gifEmotionSearchMap.put("12", new Emotion("12", emoGifDesc[12], R.raw.hu13));
		gifEmotionSearchMap.put("13", new Emotion("13", emoGifDesc[13], R.raw.hu14));
		gifEmotionSearchMap.put("14", new Emotion("14", emoGifDesc[14], R.raw.hu15));
	
		// Built in the same order as gifEmotionSearchMap with the same offset (key "0" uses
		// ic_hu1), so the same key gives the same description in both maps.
		gifEmotionNormalSearchMap.put("0", new Emotion("0", emoGifDesc[0], R.raw.ic_hu1));
		gifEmotionNormalSearchMap.put("1", new Emotion("1", emoGifDesc[1], R.raw.ic_hu2));
		gifEmotionNormalSearchMap.put("2", new Emotion("2", emoGifDesc[2], R.raw.ic_hu3));
		gifEmotionNormalSearchMap.put("3", new Emotion("3", emoGifDesc[3], R.raw.ic_hu4));
		gifEmotionNormalSearchMap.put("4", new Emotion("4", emoGifDesc[4], R.raw.ic_hu5));
		gifEmotionNormalSearchMap.put("5", new Emotion("5", emoGifDesc[5], R.raw.ic_hu6));
		gifEmotionNormalSearchMap.put("6", new Emotion("6", emoGifDesc[6], R.raw.ic_hu7));
		gifEmotionNormalSearchMap.put("7", new Emotion("7", emoGifDesc[7], R.raw.ic_hu8));
		gifEmotionNormalSearchMap.put("8", new Emotion("8", emoGifDesc[8], R.raw.ic_hu9));
		gifEmotionNormalSearchMap.put("9", new Emotion("9", emoGifDesc[9], R.raw.ic_hu10));
		gifEmotionNormalSearchMap.put("10", new Emotion("10", emoGifDesc[10], R.raw.ic_hu11));
		gifEmotionNormalSearchMap.put("11", new Emotion("11", emoGifDesc[11], R.raw.ic_hu12));
		gifEmotionNormalSearchMap.put("12", new Emotion("12", emoGifDesc[12], R.raw.ic_hu13));
		gifEmotionNormalSearchMap.put("13", new Emotion("13", emoGifDesc[13], R.raw.ic_hu14));
		gifEmotionNormalSearchMap.put("14", new Emotion("14", emoGifDesc[14], R.raw.ic_hu15));
		
		// HashMap iteration order is unspecified, so the sort is what gives the list a fixed
		// order; it has to run after every put, or later entries would be missing from the list.
		emotionSearchList.addAll(emotionSearchMap.values());
		Collections.sort(emotionSearchList);
		
		// Same copy-then-sort step for the animated set; the sort uses Emotion's compareTo.
		gifEmotionSearchList.addAll(gifEmotionSearchMap.values());
		Collections.sort(gifEmotionSearchList);
		
		// Runs last, once all three maps are complete; after this nothing in the class changes the
		// lists or maps.
		gifEmotionNormalSearchList.addAll(gifEmotionNormalSearchMap.values());
		Collections.sort(gifEmotionNormalSearchList);
	}
}

/*
 * Checks PinyinComparatorUtil.getPinyinInitials, whose key is used both to sort contacts and to
 * match them by name.
 */
package com.solvinia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvinia.android.utils.pinyin.PinyinComparatorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Contacts sort and match by the pinyin of their names. */
@RunWith(RobolectricTestRunner.class)
public class PinyinSortTest {

	@Test
	public void namesSortByPinyin() {
		List<String> names = new ArrayList<String>(Arrays.asList("张三", "李四", "Bob", "阿明", "王五"));
		Collections.sort(names, new Comparator<String>() {
			public int compare(String a, String b) {
				// Orders names by their keys alone, so Chinese and Latin names mix by
				// pronunciation.
				return PinyinComparatorUtil.getPinyinInitials(a).compareTo(PinyinComparatorUtil.getPinyinInitials(b));
			}
		});
		// The keys place Bob between 阿明 and 李四, and the Chinese names fall in pinyin order a, l,
		// w, z.
		assertEquals(Arrays.asList("阿明", "Bob", "李四", "王五", "张三"), names);
	}

	@Test
	public void keyHoldsFullPinyinAndInitials() {
		String key = PinyinComparatorUtil.getPinyinInitials("张三");
		// The key begins with the full pinyin and ends with a space and the initials, zs here.
		assertTrue(key, key.startsWith("zhang"));
		assertTrue(key, key.contains("zhangsan"));
		assertTrue(key, key.endsWith(" zs"));
	}

	@Test
	public void numbersAndEmptyNamesGoUnderHash() {
		// Names with no pinyin letter, such as a phone number or an empty string, get the key "#".
		assertEquals("#", PinyinComparatorUtil.getPinyinInitials("138 0013 8000"));
		assertEquals("#", PinyinComparatorUtil.getPinyinInitials(""));
	}
}

/*
 * Small static helpers: a null-or-blank test that also treats the literal text 'null' as empty, a
 * summed height of a ListView's data rows, and masking of an account string.
 */
package com.solvinia.common.util;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Util {
  
  public static boolean isStringEmptyOrNull(String string){
    return string == null || string.trim().length() < 1 || "null".equals(string) || "".equals(string);
  }
  
  /**
   * Measures each adapter row between the header and footer views with unspecified specs and sums
   * their heights; dividers and padding are not added, and a null adapter gives 0.
   */
  public static int getTotalHeightofListView(ListView listView) { 
      ListAdapter mAdapter = listView.getAdapter();  
        
      int totalHeight = 0; 
      if(mAdapter != null){
    	  
    	  int start = listView.getHeaderViewsCount();
    	  int end = mAdapter.getCount() - listView.getFooterViewsCount();
    	  for (int i = start; i < end; i++) { 
              View mView = mAdapter.getView(i, null, listView);              

              if (mView != null) { 
                  mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
                          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
              } 
              totalHeight += mView.getMeasuredHeight(); 
          } 
    	  
      }

      return totalHeight; 
  }

  /**
   * Masks characters 3 to 6 of an account of at least 11 characters with "xxxx".
   */
  public static String getHandlerAccount(String account){
	  String result = "";
	  if(account == null){
		  result = "";
	  }else if(account.length() < 11){
		  result = "";
	  }else{
		  // For example, '13812345678' becomes '138xxxx5678'; a null account or one shorter than
		  // 11 characters gives an empty string.
		  result = account.substring(0, 3) + "xxxx" + account.substring(7);
	  }
	  
	  return result;
  }
}

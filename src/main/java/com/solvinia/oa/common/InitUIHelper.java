package com.solvinia.oa.common;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.ibs.R;

public class InitUIHelper {

    /**
     * Does nothing if the activity has no view with this id.
     */
    public static void setTextView(Activity act, int id, String text){
        TextView tv = (TextView) act.findViewById(id);
        if(tv != null){
            tv.setText(text);
        }
    }
    
    public static void setButtonText(Activity act, int id, String text){
        Button tv = (Button) act.findViewById(id);
        if(tv != null){
            tv.setText(text);
        }
    }
    
    /**
     * Enabled uses the unselected tag colour and disabled the selected one. The id must belong to
     * a LinearLayout, or the cast throws.
     */
    public static void setLayoutEnabled(Activity act, int id, int textViewId, boolean isEnabled){
        LinearLayout layout = (LinearLayout) act.findViewById(id);
        TextView labelView = (TextView) act.findViewById(textViewId);
        if(labelView != null){
            if(isEnabled)
                labelView.setTextColor(act.getResources().getColor(R.color.app_tag_unselected));
            else
                labelView.setTextColor(act.getResources().getColor(R.color.app_tag_selected));
        }
        
        if(layout != null){
            layout.setEnabled(isEnabled);
        }
    }
}

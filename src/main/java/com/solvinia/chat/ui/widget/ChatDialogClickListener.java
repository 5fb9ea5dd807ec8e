/*
 * Callback contract for clicks on four numbered buttons of a chat dialog.
 */
package com.solvinia.chat.ui.widget;

public interface ChatDialogClickListener {
    public void onBtnOneClik();
    
    public void onBtnTwoClik();
    
    public void onBtnThreeClik();
    
    public void onBtnFourClik();
}

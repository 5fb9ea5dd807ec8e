/*
 * Holds the currently selected Corp in one lazily created, process-wide instance; getCurCorp
 * returns null until setCurCorp is called and again after clearData.
 */
package com.module.oauth.bean;

public class CurrentCorp {
    private static CurrentCorp instance;
    private Corp curCorp;

    private CurrentCorp(){

    }

    public static synchronized CurrentCorp getInstance(){
        if(instance == null){
            instance = new CurrentCorp();
        }
        return instance;
    }

    public void clearData(){
        curCorp = null;
    }

    public void setCurCorp(Corp curCorp) {
        this.curCorp = curCorp;
    }

    public Corp getCurCorp() {
        return curCorp;
    }
}

/*
 * Lazily created singleton that holds screen width and height and the user's own id.
 */
package com.welravio.core;

/**
 * 屏幕分辨率和其他全局数据
 * 
 */
public class GScreen {
    private static GScreen instance = null;
    /**
     * Stays 0 until a caller assigns it.
     */
    public int w = 0;
    public int h = 0;
    public String selfUid = null;

    public static GScreen getInstance() {
        if (instance == null)
            instance = new GScreen();
        return instance;
    }
}

/*
 * A process-wide factory that hands out processors and a few default services. An app installs an
 * instance, possibly a subclass that overrides the hooks, with initFactotry before any use.
 * getProcessorInstance keeps one processor per class in a size-limited LRU cache keyed by
 * canonical class name and creates it by reflection on first request; clearInstanceCache empties
 * that cache. The other methods are defaults: a new UploadManager on each call, a null
 * DatabaseManager, no-op push and foreground/background hooks, and false for both switch checks.
 */
package com.solvinia.android.configure;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.http.upload.UploadManager;
import com.solvinia.android.processor.AbstractProcessor;

public class SolviniaFactotry {
    
    private static SolviniaFactotry instance;
    
    
    /**
     * Sized by getCacheSize while the object is built. LruCache's default sizeOf counts entries,
     * so at most 30 processors are kept and the least recently used one is dropped after that. A
     * subclass override of getCacheSize runs before the subclass's own fields are initialized.
     */
    private LruCache<String, AbstractProcessor> instanceCache = new LruCache<String, AbstractProcessor>(getCacheSize());
    
    
    /**
     * 初始化HuhooFactotry
     * @param factotry
     */
    public static void initFactotry(SolviniaFactotry factotry){
        instance = factotry;
    }
    
    public static SolviniaFactotry getInstance() {
        return instance;
    }
    
    /**
     * 获取UploadManager对象
     * @return
     */
    public UploadManager instanceUploadManager(){
        //默认对象
        return new UploadManager();
    }
    
    private LruCache<String, AbstractProcessor> getInstanceCache(){
        return instanceCache;
    }
    
    /**
     * 获取设置的Processor的实现类
     * @param interfaceClazz
     * @return
     */
    @SuppressWarnings("unchecked")
    public static synchronized <PROCESSOR extends AbstractProcessor> 
    PROCESSOR getProcessorInstance(Class<PROCESSOR> interfaceClazz){
        // Synchronized on the class, so two threads cannot both create the same processor. If
        // construction fails, the error is printed, null is returned and nothing is cached, so the
        // next call tries again. Throws NullPointerException if initFactotry has not run.
        PROCESSOR processor = (PROCESSOR) SolviniaFactotry.getInstance().getInstanceCache().get(interfaceClazz.getCanonicalName());
        if(processor == null){
            try {
                processor = interfaceClazz.newInstance();
                SolviniaFactotry.getInstance().getInstanceCache().put(interfaceClazz.getCanonicalName(), processor) ;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return processor;
    }
    
    
    /**
     * 清空缓存的Processor实例
     */
    public static void clearInstanceCache(){
        SolviniaFactotry.getInstance().getInstanceCache().evictAll();
    }
    
    protected int getCacheSize(){
        return  30;
    }
    
    public DatabaseManager getDatabaseManager(Context context,String userAccount){
        return null;
    }
    public synchronized void dispatchPushMsg(Object msg){
        
    }
    public boolean isNeedSwitchForgroundCheck(){
        return false;
    }
    public boolean isNeedSwitchBackgroundCheck(){
        return false;
    }
    public void onForground(){
        
    }
    public void onBackground(){
        
    }
    
}

/*
 * Keeps one shared set of Universal Image Loader settings: the first getInstance call builds
 * display presets, each pairing a placeholder drawable for loading, empty URI and failure with
 * memory and disk caching and EXIF-aware rotation, then builds two loader configurations from the
 * application context and initializes the loaders. Callers fetch a loader and a preset through the
 * getters and pass both to display calls. Three more presets are built only when their getter is
 * first called and are reused after that. The eagerly built fields are filled only inside
 * getInstance, so the getters must be reached through it.
 */
package com.solvinia.common.global;

import com.dornelio.ibs.R;
import com.solvinia.android.SolviniaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * This is a singleton class that contains reusable DisplayImageOptions's or whatever UIL stuff
 */
public class GImageLoader {

    // Singleton
    private static GImageLoader instance;
    /**
     * Built on first request by getOptionsForLoadImgWithoutDefault; null until then.
     */
    private DisplayImageOptions optionsForLoadImgWithoutDefault;
    private DisplayImageOptions optionsForLoadImg;

    /**
     * Synchronized so two threads calling at once cannot both see a null instance and build it
     * twice; later calls just return the stored object.
     */
    public static synchronized GImageLoader getInstance() {
        if (instance == null) {
            // The rounded preset draws bitmaps through RoundedBitmapDisplayer with a corner radius
            // of 20 pixels.
            instance = new GImageLoader();
            //你所能看到的任何东西都可以变成有圆角的
            instance.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_image_download)
                    .showImageForEmptyUri(R.drawable.ic_image_download)
                    .showImageOnFail(R.drawable.ic_image_download)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();
            // Same as the rounded preset, but the avatar drawable stands in while loading, for an
            // empty URI and on failure.
            instance.avatarOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_avatar)
                    .showImageForEmptyUri(R.drawable.ic_avatar)
                    .showImageOnFail(R.drawable.ic_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(20))
                    .build();

            // Like the first preset but with no displayer set, so images keep square corners.
            instance.normalOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_image_download)
                    .showImageForEmptyUri(R.drawable.ic_image_download)
                    .showImageOnFail(R.drawable.ic_image_download)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .build();
            
            instance.appBgOptions = new DisplayImageOptions.Builder()
				    .showImageOnLoading(R.drawable.app_head_bg)
				    .showImageForEmptyUri(R.drawable.app_head_bg)
				    .showImageOnFail(R.drawable.app_head_bg)
				    .cacheInMemory(true)
				    .cacheOnDisc(true)
				    .considerExifParams(true)
				    .build();
            
            instance.parkServiceItemDisplayOptions = new DisplayImageOptions.Builder()
					    .showImageOnLoading(R.drawable.park_default_service)
					    .showImageForEmptyUri(R.drawable.park_default_service)
					    .showImageOnFail(R.drawable.park_default_service)
					    .cacheInMemory(true)
					    .cacheOnDisc(true)
					    .considerExifParams(true)
					    .build();

            // Both configurations take their context from SolviniaApplication, so the application
            // object must exist before the first getInstance call.
            instance.imageLoader = ImageLoader.getInstance();
            // Thread priority is Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3; only one size per
            // image is kept in memory, disk cache files are named by the MD5 of the URI, and the
            // newest queued task runs first (LIFO).
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
            		SolviniaApplication.getInstance().getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();

            instance.imageCustomSizeLoader = ImageLoader.getInstance();
            // Same settings as config, plus memoryCacheExtraOptions(114,114), which sets the
            // maximum width and height for decoding images into the memory cache.
            ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(
            		SolviniaApplication.getInstance().getApplicationContext())
            		.memoryCacheExtraOptions(114,114)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            
            // Square-cornered preset with the packet_bg drawable as placeholder in all three
            // cases.
            instance.redpacketOptions = new DisplayImageOptions.Builder()
				    .showImageOnLoading(R.drawable.packet_bg)
				    .showImageForEmptyUri(R.drawable.packet_bg)
				    .showImageOnFail(R.drawable.packet_bg)
				    .cacheInMemory(true)
				    .cacheOnDisc(true)
				    .considerExifParams(true)
				    .build();
            
          //圈子中的链接
            instance.circleLinkImageOptions = new DisplayImageOptions.Builder()
            	    .showImageOnLoading(R.drawable.ic_circle_link)
            	    .showImageForEmptyUri(R.drawable.ic_circle_link)
            	    .showImageOnFail(R.drawable.ic_circle_link)
            	    .cacheInMemory(true)
            	    .cacheOnDisc(true)
            	    .considerExifParams(true)
            	    .build();
            
            // Uses the launcher icon as placeholder in all three cases, with square corners.
            instance.circleOrgAvatarImageOptions = new DisplayImageOptions.Builder()
	        	    .showImageOnLoading(R.drawable.ic_launcher)
	        	    .showImageForEmptyUri(R.drawable.ic_launcher)
	        	    .showImageOnFail(R.drawable.ic_launcher)
	        	    .cacheInMemory(true)
	        	    .cacheOnDisc(true)
	        	    .considerExifParams(true)
	        	    .build();

            // init runs last, after every preset is assigned, and only once, because this block
            // runs only while instance is null.
            instance.imageLoader.init(config);
            instance.imageCustomSizeLoader.init(config2);
        }
        return instance;
    }

    private DisplayImageOptions options,normalOptions;
    private DisplayImageOptions avatarOptions,appBgOptions;
    /**
     * Filled lazily by getNonDicCacheOptions, not by getInstance.
     */
    private DisplayImageOptions nonDicCacheOptions;
    private DisplayImageOptions parkServiceItemDisplayOptions;
    private DisplayImageOptions redpacketOptions;

	private DisplayImageOptions circleLinkImageOptions;
	private DisplayImageOptions circleOrgAvatarImageOptions;

    /**
     * Both assigned from ImageLoader.getInstance() in getInstance and returned by getImageLoader
     * and getCustomSizeImageLoader.
     */
    private ImageLoader imageLoader,imageCustomSizeLoader;


    /**
     * Same look as the rounded preset but with disk caching off, so images stay only in memory;
     * created on first call.
     */
    public DisplayImageOptions getNonDicCacheOptions(){
    	if(nonDicCacheOptions == null){
    		nonDicCacheOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_image_download)
            .showImageForEmptyUri(R.drawable.ic_image_download)
            .showImageOnFail(R.drawable.ic_image_download)
            .cacheInMemory(true)
            .cacheOnDisc(false)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(20))
            .build();
    	}
    	return nonDicCacheOptions;
    }
    
    /**
     * Caching-only preset that sets no placeholder drawables; created on first call and reused.
     */
    public DisplayImageOptions getOptionsForLoadImgWithoutDefault(){
    	if(null == optionsForLoadImgWithoutDefault){
    		optionsForLoadImgWithoutDefault = new DisplayImageOptions.Builder()
	            .cacheInMemory(true)
	            .cacheOnDisc(true)
	            .considerExifParams(true)
	            .build();
    	}
    	return optionsForLoadImgWithoutDefault;
    }
    
    /**
     * Square-cornered preset with the download placeholder, matching normalOptions' settings but
     * built on first call rather than in getInstance.
     */
    public DisplayImageOptions getOptionsForLoadImg(){
    	if(null == optionsForLoadImg){
    		optionsForLoadImg = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.ic_image_download)
	            .showImageForEmptyUri(R.drawable.ic_image_download)
	            .showImageOnFail(R.drawable.ic_image_download)
	            .cacheInMemory(true)
	            .cacheOnDisc(true)
	            .considerExifParams(true)
	            .build();
    	}
    	return optionsForLoadImg;
    }
    
    public DisplayImageOptions getOptions() {
        return this.options;
    }

    public ImageLoader getImageLoader() {
        return this.imageLoader;
    }
    
    public ImageLoader getCustomSizeImageLoader(){
    	return this.imageCustomSizeLoader;
    }

    public DisplayImageOptions getAvatarOptions() {
        return this.avatarOptions;
    }

    public DisplayImageOptions getNormalOptions() {
        return this.normalOptions;
    }
    
    public DisplayImageOptions getappBgOptions() {
        return this.appBgOptions;
    }

	public DisplayImageOptions getParkServiceItemDisplayOptions() {
		return parkServiceItemDisplayOptions;
	}
	
	public DisplayImageOptions getRedPacketOptions(){
		return redpacketOptions;
	}

	public DisplayImageOptions getCirlceLinkImageOptions() {
		return circleLinkImageOptions;
	}

	public DisplayImageOptions getCircleOrgAvatarImageOptions() {
		return circleOrgAvatarImageOptions;
	}

	
    
}

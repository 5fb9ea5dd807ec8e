/*
 * Keeps one configured Universal Image Loader together with named display presets for the app's
 * images. Most presets pick one drawable for loading, empty URI and failure, cache in memory and
 * usually on disk, and honour EXIF orientation. The first getInstance call builds eight presets,
 * then initializes the library's shared ImageLoader with the app context. Three more presets are
 * built on first use by their getters. Callers take the loader from getImageLoader and pass it one
 * of these presets when displaying an image.
 */
package com.solvinia.chat.util.photo;

import com.dornelio.ibs.R;
import com.solvinia.android.SolviniaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class GImageLoader {
	private static GImageLoader instance;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions round_options;
	private DisplayImageOptions normal_options;
	private DisplayImageOptions appBgOptions;
	private DisplayImageOptions parkServiceItemDisplayOptions;
	private DisplayImageOptions redpacketOptions;
	private DisplayImageOptions circleLinkImageOptions;
	private DisplayImageOptions circleOrgAvatarImageOptions;

	/**
	 * Synchronized so that concurrent first calls build and initialize only once. All setup
	 * finishes before instance is returned, so every caller gets filled presets and an initialized
	 * loader.
	 */
	public static synchronized GImageLoader getInstance() {
		if (instance == null) {
			instance = new GImageLoader();
			// RoundedBitmapDisplayer(20) rounds corners with a radius of 20 pixels. normal_options
			// below keeps these placeholders but drops the rounding.
			instance.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download).showImageOnFail(R.drawable.ic_image_download)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
					.build();

			// Avatar preset: same rounding, with the avatar drawable as every placeholder.
			instance.round_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
					.showImageForEmptyUri(R.drawable.ic_avatar).showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();

			instance.normal_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download).showImageOnFail(R.drawable.ic_image_download)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
			
			instance.appBgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_head_bg)
					.showImageForEmptyUri(R.drawable.app_head_bg).showImageOnFail(R.drawable.app_head_bg)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
			instance.parkServiceItemDisplayOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.park_default_service)
					.showImageForEmptyUri(R.drawable.park_default_service).showImageOnFail(R.drawable.park_default_service)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

			instance.imageLoader = ImageLoader.getInstance();
			
			// Loader threads run at NORM_PRIORITY - 2, which is 3 on the 1–10 scale, below the UI
			// thread. The memory cache keeps one size per image, and disk cache files are named by
			// the MD5 of the URI. LIFO processing loads the most recently requested images first,
			// such as cells just scrolled into view.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SolviniaApplication
					.getInstance().getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			
			instance.redpacketOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.packet_bg)
					.showImageForEmptyUri(R.drawable.packet_bg).showImageOnFail(R.drawable.packet_bg).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();
			
			instance.circleLinkImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_circle_link)
					.showImageForEmptyUri(R.drawable.ic_circle_link).showImageOnFail(R.drawable.ic_circle_link).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();
			
			instance.circleOrgAvatarImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true).build();
			// ImageLoader.getInstance returns the library-wide loader, which PhotoAlbumAdapter
			// also initializes with its own configuration. The library keeps the first
			// configuration it receives and ignores later init calls, so whichever runs first
			// decides these settings.
			instance.imageLoader.init(config);

		}
		return instance;
	}

	private DisplayImageOptions nonDicCacheOptions;
	private DisplayImageOptions optionsForLoadImg;
	private DisplayImageOptions optionsForLoadImgWithoutDefault;

	/**
	 * Built on first call, like the two getters below. It looks the same as getOptions but uses
	 * cacheOnDisc(false), so the image is kept only in memory and is fetched again once the memory
	 * cache drops it.
	 */
	public DisplayImageOptions getNonDicCacheOptions() {
		if (nonDicCacheOptions == null) {
			nonDicCacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download).showImageOnFail(R.drawable.ic_image_download)
					.cacheInMemory(true).cacheOnDisc(false).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
					.build();
		}
		return nonDicCacheOptions;
	}

	/**
	 * Same settings as normal_options, held as a separate object.
	 */
	public DisplayImageOptions getOptionsForLoadImg() {
		if (optionsForLoadImg == null) {
			optionsForLoadImg = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_image_download)
					.showImageForEmptyUri(R.drawable.ic_image_download).showImageOnFail(R.drawable.ic_image_download)
					.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		}
		return optionsForLoadImg;
	}
	
	/**
	 * Sets no placeholder drawables, only caching and EXIF handling.
	 */
	public DisplayImageOptions getOptionsForLoadImgWithoutDefault() {
		if (optionsForLoadImgWithoutDefault == null) {
			optionsForLoadImgWithoutDefault = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).build();
		}
		return optionsForLoadImgWithoutDefault;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public DisplayImageOptions getRound_options() {
		return round_options;
	}
	
	public DisplayImageOptions getNormalOptions() {
		return normal_options;
	}
	public DisplayImageOptions getappBgOptions() {
		return appBgOptions;
	}
	public DisplayImageOptions getParkServiceItemDisplayOptions() {
		return parkServiceItemDisplayOptions;
	}
	
	public DisplayImageOptions getRedPacketOptions(){
		return redpacketOptions;
	}
	
	public DisplayImageOptions getCirlceLinkImageOptions(){
		return circleLinkImageOptions;
	}
	
	public DisplayImageOptions getCircleOrgAvatarImageOptions(){
		return circleOrgAvatarImageOptions;
	}
}

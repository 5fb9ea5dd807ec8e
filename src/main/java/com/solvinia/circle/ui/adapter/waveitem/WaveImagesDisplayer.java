/*
 * Custom LinearLayout that shows a wave's pictures in one of three arrangements, all inflated
 * together once: a single image, a four-cell grid or a nine-cell grid. showImages first hides
 * every cell, then picks the arrangement from the number of full-size URLs and loads each cell
 * through the shared image loader. A click on a shown cell opens the image gallery on the
 * full-size list at that cell's index. A long click fills static MessageControl fields and this
 * view's MessageControl instance, then shows the copy popup. The thumbnail and full-size lists are
 * read at the same indices, so they must list the same images in the same order.
 */
package com.solvinia.circle.ui.adapter.waveitem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.MessageBean;
import com.solvinia.chat.control.MessageControl;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.imageloader.ImgLoaderNormalDisplayListener;

import java.util.ArrayList;
import java.util.List;

import pb.im.Msg;

public class WaveImagesDisplayer extends LinearLayout {
	private Views views;
	/**
	 * Context given at construction, passed to the copy popup.
	 */
	private Context mContext;
	/**
	 * One MessageControl per displayer; each long click sets its circle flag and local file path
	 * before showing the popup.
	 */
	private MessageControl messageControl ;
	public WaveImagesDisplayer(Context context) {
		super(context);
		// Every constructor builds the view tree through initView.
		initView(context);
	}

	public WaveImagesDisplayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WaveImagesDisplayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		messageControl = new MessageControl();
		// Inflated with a null parent, then added below as this layout's only child.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.circle_view_image_displayer, null);

		views = new Views();
		views.imageViewsForNice = new ArrayList<ImageView>();
		views.imageViewsForFour = new ArrayList<ImageView>();

		views.fourImageContainer = convertView
				.findViewById(R.id.image_container_four);
		views.niceImageContainer = convertView
				.findViewById(R.id.image_container_nice);

		// Insertion order defines the cell index: entry i is the (i+1)-th nine-grid cell, and
		// showImages fills cells by image index.
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_1_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_2_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_3_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_4_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_5_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_6_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_7_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_8_9));
		views.imageViewsForNice.add((ImageView) convertView
				.findViewById(R.id.image_9_9));

		// Same ordering rule for the four-cell grid.
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_1_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_2_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_3_4));
		views.imageViewsForFour.add((ImageView) convertView
				.findViewById(R.id.image_4_4));

		views.singleImageView = (ImageView) convertView
				.findViewById(R.id.single_image);

		this.addView(convertView);
	}

	public void showImages(final ArrayList<String> imageUrlsThumbnail,
			final ArrayList<String> imageUrls) {
		// Hides every cell left from an earlier call first, so a set of 3 shown after a set of 4
		// leaves the fourth cell hidden.
		clearCache(views);
		// A null or empty full-size list hides the whole displayer; the thumbnail list is not
		// checked.
		if (imageUrls != null && imageUrls.size() > 0) {
			this.setVisibility(View.VISIBLE);
			int imageSize = imageUrls.size();
			if (imageSize == 1) {
				views.singleImageView.setVisibility(View.VISIBLE);
				views.fourImageContainer.setVisibility(View.GONE);
				views.niceImageContainer.setVisibility(View.GONE);
				// The single cell shows the first thumbnail.
				GImageLoader
						.getInstance()
						.getImageLoader()
						.displayImage(
								imageUrlsThumbnail.get(0),
								views.singleImageView,
								GImageLoader.getInstance()
										.getOptionsForLoadImg(),
								new ImgLoaderNormalDisplayListener());
				views.singleImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								ActSolviniaImageGallery.class);
						// The gallery receives the full-size list and opens at index 0.
						intent.putExtra("image_uris",
								imageUrls);
						intent.putExtra("current_index", 0);
						getContext().startActivity(intent);
					}
				});
				views.singleImageView.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View view) {
						// isPic, message_txt and pic_url are static, so each long click overwrites
						// values shared by every displayer; pic_url gets the full-size URL, while
						// the message body and local path use the thumbnail.
						MessageControl.isPic = true;
						MessageControl.message_txt = "";
						MessageControl.pic_url = imageUrls.get(0);
						final Msg.PBMsgBody msgBody = MessageUtil
								.getGenerateMessageBody(imageUrlsThumbnail.get(0), null, Msg.PBMsgBody.Item.Type.Type_Picture);
						MessageBean mInstantMessage = new MessageBean();
						mInstantMessage.setMsgBody(msgBody);
						messageControl.isFromCircle = true;
						// Absolute path of the thumbnail's file in the image loader's disk cache.
						messageControl.localUrl = GImageLoader.getInstance().getImageLoader().getDiscCache().get(imageUrlsThumbnail.get(0)).getAbsolutePath();
						LogUtil.d("ZLOVE", "MessageControl.pic_url---"+MessageControl.pic_url);
						LogUtil.d("ZLOVE", "imageUrlsThumbnail.get(0)---"+imageUrlsThumbnail.get(0));
						messageControl.showCopyPop(mContext, view,
								mInstantMessage,true);
						// Returning true consumes the long press, so the click listener does not
						// also open the gallery.
						return true;
					}
				});
			} else if (imageSize <= 4) {
				// Two to four images use the four-cell grid; with 3 images, cells 1 to 3 are shown
				// and the fourth stays hidden from clearCache.
				views.singleImageView.setVisibility(View.GONE);
				views.fourImageContainer.setVisibility(View.VISIBLE);
				views.niceImageContainer.setVisibility(View.GONE);

				int curImgIndex = 0;
				// The loop runs over the thumbnail list, so here that list must hold at most four
				// entries, one per cell.
				for (String url : imageUrlsThumbnail) {
					views.imageViewsForFour.get(curImgIndex)
							.setVisibility(View.VISIBLE);
					GImageLoader
							.getInstance()
							.getImageLoader()
							.displayImage(
									url,
									views.imageViewsForFour.get(curImgIndex),
									GImageLoader.getInstance()
											.getOptionsForLoadImg(),
									new ImgLoaderNormalDisplayListener());
					// The listeners capture a final copy of the index, since curImgIndex keeps
					// changing; the second image captures 1 and opens the gallery at 1.
					final int index = curImgIndex;
					views.imageViewsForFour.get(curImgIndex).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getContext(),
											ActSolviniaImageGallery.class);
									intent.putExtra("image_uris",
											imageUrls);
									intent.putExtra(
											"current_index", index);
									getContext().startActivity(intent);
								}
							});
					views.imageViewsForFour.get(curImgIndex).setOnLongClickListener(
							new OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									MessageControl.isPic = true;
									MessageControl.message_txt = "";
									MessageControl.pic_url = imageUrls.get(index);
									final Msg.PBMsgBody msgBody = MessageUtil
											.getGenerateMessageBody(imageUrlsThumbnail.get(index), null, Msg.PBMsgBody.Item.Type.Type_Picture);
									MessageBean mInstantMessage = new MessageBean();
									mInstantMessage.setMsgBody(msgBody);
									messageControl.isFromCircle = true;
									messageControl.localUrl = GImageLoader.getInstance().getImageLoader().getDiscCache().get(imageUrlsThumbnail.get(index)).getAbsolutePath();
									messageControl.isFromCircle = true;
									messageControl.localUrl = GImageLoader.getInstance().getImageLoader().getDiscCache().get(imageUrlsThumbnail.get(index)).getAbsolutePath();
									messageControl.showCopyPop(mContext, view,
											mInstantMessage,true);
									return true;
								}
							});

					curImgIndex++;
				}

			} else if (imageSize > 4) {
				// Five or more images use the nine-cell grid, filled from the full-size URLs
				// rather than the thumbnails.
				views.singleImageView.setVisibility(View.GONE);
				views.fourImageContainer.setVisibility(View.GONE);
				views.niceImageContainer.setVisibility(View.VISIBLE);
				int curImgIndex = 0;

				for (String url : imageUrls) {
					// Only the first nine images get a cell; with 12 URLs, cells 0 to 8 are filled
					// and the loop stops, while a click still hands all 12 to the gallery.
					if (curImgIndex < 9) {
						views.imageViewsForNice.get(curImgIndex).setVisibility(
								View.VISIBLE);
						GImageLoader
								.getInstance()
								.getImageLoader()
								.displayImage(
										url,
										views.imageViewsForNice.get(curImgIndex),
										GImageLoader.getInstance()
												.getOptionsForLoadImg(),
										new ImgLoaderNormalDisplayListener());
						final int index = curImgIndex;
						views.imageViewsForNice.get(curImgIndex)
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getContext(),
												ActSolviniaImageGallery.class);
										intent.putExtra("image_uris",
												imageUrls);
										intent.putExtra("current_index",
												index);
										getContext().startActivity(intent);
									}
								});

						views.imageViewsForNice.get(curImgIndex).setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View view) {
								MessageControl.isPic = true;
								MessageControl.message_txt = "";
								MessageControl.pic_url = imageUrls.get(index);
								final Msg.PBMsgBody msgBody = MessageUtil
										.getGenerateMessageBody(imageUrlsThumbnail.get(index), null, Msg.PBMsgBody.Item.Type.Type_Picture);
								MessageBean mInstantMessage = new MessageBean();
								mInstantMessage.setMsgBody(msgBody);
								messageControl.isFromCircle = true;
								messageControl.localUrl = GImageLoader.getInstance().getImageLoader().getDiscCache().get(imageUrlsThumbnail.get(index)).getAbsolutePath();
								messageControl.isFromCircle = true;
								messageControl.localUrl = GImageLoader.getInstance().getImageLoader().getDiscCache().get(imageUrlsThumbnail.get(index)).getAbsolutePath();
								messageControl.showCopyPop(mContext, view,
										mInstantMessage,true);
								return true;
					}
				});
						curImgIndex++;
					} else {
						break;
					}
				}
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * The three arrangements and their cells; the lists are filled in initView in cell order.
	 */
	private class Views {
		ImageView singleImageView;
		View fourImageContainer;
		List<ImageView> imageViewsForFour;
		View niceImageContainer;
		List<ImageView> imageViewsForNice;
	}

	/**
	 * Hides only the individual images; showImages sets the containers per branch, and listeners
	 * from earlier calls stay on the hidden cells.
	 */
	private void clearCache(Views viewsHolder) {
		for (ImageView imageView : viewsHolder.imageViewsForNice) {
			imageView.setVisibility(View.GONE);
		}
		for (ImageView imageView : viewsHolder.imageViewsForFour) {
			imageView.setVisibility(View.GONE);
		}
		viewsHolder.singleImageView.setVisibility(View.GONE);
	}

}

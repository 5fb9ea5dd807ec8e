/*
 * Backs an order-detail list that joins three data sets into one scrolling sequence: product rows
 * first, then address rows, then order-log rows. getDataSetArea maps a flat position to its data
 * set by recomputing cumulative boundary indexes from the current list sizes. getItem,
 * getItemViewType and getView all route through it. getView picks a layout from the item's section
 * type (content row or section header) and, for content rows, from the area, and caches the views
 * in a ViewHolder stored under view tags. The three update methods each replace one list and
 * refresh the list view, while setOrder supplies the order whose delivery time and remark fill the
 * address rows.
 */
package com.solvinia.oa.order.ibs.order.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.AdapterType;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.wediget.CommonDialingDialog;
import com.solvinia.oa.order.ibs.common.util.DateFormatUtils;
import com.solvinia.oa.order.ibs.order.ui.bean.AddressInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.OrderLogInfo;
import com.solvinia.oa.order.ibs.order.ui.bean.ProductInfo;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	
	private Context context;
	private List<ProductInfo> productData = new ArrayList<ProductInfo>();
	private List<AddressInfo> addressData = new ArrayList<AddressInfo>();
	private List<OrderLogInfo> orderLogData = new ArrayList<OrderLogInfo>();
	
	/**
	 * Order shown in the address rows; while it is null, no delivery time is written and the note
	 * shows the no-remark text.
	 */
	private PhpDashboard.Orders order ;

	/**
	 * Area codes returned by getDataSetArea and getItemViewType; AREA_OUT_OF_RANGE covers negative
	 * positions and positions past the last log row.
	 */
	public static final int AREA_PRODUCT_DATA_SET = 1;
	public static final int AREA_ADDRESS_DATA_SET = 2;
	public static final int AREA_ORDER_LOG_DATA_SET = 3;
	public static final int AREA_OUT_OF_RANGE = 4;
	
	// 初始值为-1
	int productBoundary = -1;
	/**
	 * Each boundary is the last flat position of its area, inclusive, and all three are recomputed
	 * on every getDataSetArea call; an empty area repeats the previous boundary. getView reads
	 * addressBoundary for log rows, so it depends on getDataSetArea having just run for the same
	 * position, which the calls to getItem and getDataSetArea at the top of getView ensure.
	 */
	int addressBoundary = -1;
	int orderLogBoundary = -1;
	
	public void setOrder(PhpDashboard.Orders order) {
		this.order = order;
	}
	

	public OrderDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Sum of the three list sizes; an empty list adds nothing, so the count is 0 when all
		// three are empty.
		int count = 0;
		if (!ListUtils.isEmpty(productData)) {
			count += productData.size();
		}

		if (!ListUtils.isEmpty(addressData)) {
			count += addressData.size();
		}

		if (!ListUtils.isEmpty(orderLogData)) {
			count += orderLogData.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		int count = 0;
		int dataSet;
		// The index into the chosen list is the position minus the sizes of the lists before it;
		// e.g. with 2 products and 1 address, position 3 is orderLogData.get(0). Out-of-range
		// positions return null.
		dataSet = getDataSetArea(position);
		switch (dataSet) {
		case AREA_PRODUCT_DATA_SET:
			item = productData.get(position);
			break;
		case AREA_ADDRESS_DATA_SET:
			if (!ListUtils.isEmpty(productData))
				count += productData.size();
			item = addressData.get(position - count);
			break;
		case AREA_ORDER_LOG_DATA_SET:
			if (!ListUtils.isEmpty(productData))
				count += productData.size();
			if (!ListUtils.isEmpty(addressData))
				count += addressData.size();
			item = orderLogData.get(position - count);
			break;
		default:
			break;
		}
		return item;
	}

	/**
	 * Example: 2 products, 1 address and 3 logs give boundaries 1, 2 and 5, so positions 0-1 are
	 * products, 2 is the address, 3-5 are logs and 6 is out of range. With no products
	 * productBoundary is -1, so position 0 falls into the first non-empty later area.
	 */
	private int getDataSetArea(int position) {
		// A position equal to getCount passes this check, but it lies past orderLogBoundary below
		// and still returns AREA_OUT_OF_RANGE.
		if (position < 0 || position > getCount()) {
			return AREA_OUT_OF_RANGE;
		}
		if (!ListUtils.isEmpty(productData)) {
			productBoundary = productData.size() - 1;
		} else {
			productBoundary = -1;
		}
		if (!ListUtils.isEmpty(addressData)) {
			addressBoundary = productBoundary + addressData.size();
		} else {
			addressBoundary = productBoundary;
		}
		if (!ListUtils.isEmpty(orderLogData)) {
			orderLogBoundary = addressBoundary + orderLogData.size();
		} else {
			orderLogBoundary = addressBoundary;
		}
		if (position <= productBoundary) {
			return AREA_PRODUCT_DATA_SET;
		} else if (position > productBoundary && position <= addressBoundary) {
			return AREA_ADDRESS_DATA_SET;
		} else if (position > addressBoundary && position <= orderLogBoundary) {
			return AREA_ORDER_LOG_DATA_SET;
		} else {
			return AREA_OUT_OF_RANGE;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder type serves all four layouts; only the fields of the inflated layout are filled,
	 * and the rest stay null.
	 */
	class ViewHolder {
		// 下面product item
		ImageView ivProductImg;
		TextView tvProductTitle;
		TextView tvProductCount;
		TextView tvProductUnit;
		TextView tvProductPrice;
		// address item
		TextView tvBuyerName;
		TextView tvBuyerPhone;
		ImageView ivPhone;
		TextView tvBuyerAddress;
		TextView tvOrderTime;
		TextView tvNote;
		// order log item
		ImageView ivOrderCurrentState;
		ImageView ivOrderPastState;
		TextView tvOrderDesc;
		TextView tvOrderStateTime;
		// 通用标题item
		TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// The item is cast to AdapterType, and its section type picks a content row (0) or a
		// section header (1).
		Object item = this.getItem(position);
		switch (((AdapterType) item).getSectionType()) {
		case 0:
			// For content rows, the area rather than the item's class selects which of the three
			// layouts to inflate.
			int viewType = getDataSetArea(position);
			if (view == null) {
				if (viewType == AREA_PRODUCT_DATA_SET) {
					// 下面列表数据item
					view = LayoutInflater.from(context).inflate(R.layout.order_product_item, null);
					holder = new ViewHolder();
					holder.ivProductImg = (ImageView) view.findViewById(R.id.product_image);
					holder.tvProductTitle = (TextView) view.findViewById(R.id.product_title);
					holder.tvProductCount = (TextView) view.findViewById(R.id.product_count);
					holder.tvProductPrice = (TextView) view.findViewById(R.id.price);
					holder.tvProductUnit = (TextView) view.findViewById(R.id.unit);
					view.setTag(R.id.id_views_holder, holder);
					// The id_type tag marks content rows with 0 and section headers with 1, so a
					// recycled view's holder is reused only when its tag matches the branch being
					// bound.
					view.setTag(R.id.id_type, 0);
				} else if (viewType == AREA_ADDRESS_DATA_SET) {
					view = LayoutInflater.from(context).inflate(R.layout.order_address_item, null);
					holder = new ViewHolder();
					holder.tvBuyerName = (TextView) view.findViewById(R.id.buyer_name);
					holder.tvBuyerPhone = (TextView) view.findViewById(R.id.buyer_phone);
					holder.ivPhone = (ImageView) view.findViewById(R.id.iv_laucher_tel);
					holder.tvBuyerAddress = (TextView) view.findViewById(R.id.buyer_address);
					holder.tvOrderTime = (TextView) view.findViewById(R.id.order_time);
					holder.tvNote = (TextView) view.findViewById(R.id.note);
					view.setTag(R.id.id_views_holder, holder);
					view.setTag(R.id.id_type, 0);
				} else {
					view = LayoutInflater.from(context).inflate(R.layout.order_log_item, null);
					holder = new ViewHolder();
					holder.ivOrderCurrentState = (ImageView) view.findViewById(R.id.current_state_icon);
					holder.ivOrderPastState = (ImageView) view.findViewById(R.id.past_state_icon);
					holder.tvOrderDesc = (TextView) view.findViewById(R.id.description);
					holder.tvOrderStateTime = (TextView) view.findViewById(R.id.state_time);
					view.setTag(R.id.id_views_holder, holder);
					view.setTag(R.id.id_type, 0);
				}

			} else {
				// A recycled header view (tag 1) cannot serve a content row, so the else branch
				// inflates a fresh layout for the area instead.
				if (((Integer) view.getTag(R.id.id_type)).intValue() == 0)
					holder = (ViewHolder) view.getTag(R.id.id_views_holder);
				else {
					// 重新设置convertView
					if (viewType == AREA_PRODUCT_DATA_SET) {
						// 下面列表数据item
						view = LayoutInflater.from(context).inflate(R.layout.order_product_item, null);
						holder = new ViewHolder();
						holder.ivProductImg = (ImageView) view.findViewById(R.id.product_image);
						holder.tvProductTitle = (TextView) view.findViewById(R.id.product_title);
						holder.tvProductCount = (TextView) view.findViewById(R.id.product_count);
						holder.tvProductPrice = (TextView) view.findViewById(R.id.price);
						holder.tvProductUnit = (TextView) view.findViewById(R.id.unit);
						view.setTag(R.id.id_views_holder, holder);
						view.setTag(R.id.id_type, 0);
					} else if (viewType == AREA_ADDRESS_DATA_SET) {
						view = LayoutInflater.from(context).inflate(R.layout.order_address_item, null);
						holder = new ViewHolder();
						holder.tvBuyerName = (TextView) view.findViewById(R.id.buyer_name);
						holder.tvBuyerPhone = (TextView) view.findViewById(R.id.buyer_phone);
						holder.ivPhone = (ImageView) view.findViewById(R.id.iv_laucher_tel);
						holder.tvBuyerAddress = (TextView) view.findViewById(R.id.buyer_address);
						holder.tvOrderTime = (TextView) view.findViewById(R.id.order_time);
						holder.tvNote = (TextView) view.findViewById(R.id.note);
						view.setTag(R.id.id_views_holder, holder);
						view.setTag(R.id.id_type, 0);
					} else {
						view = LayoutInflater.from(context).inflate(R.layout.order_log_item, null);
						holder = new ViewHolder();
						holder.ivOrderCurrentState = (ImageView) view.findViewById(R.id.current_state_icon);
						holder.ivOrderPastState = (ImageView) view.findViewById(R.id.past_state_icon);
						holder.tvOrderDesc = (TextView) view.findViewById(R.id.description);
						holder.tvOrderStateTime = (TextView) view.findViewById(R.id.state_time);
						view.setTag(R.id.id_views_holder, holder);
						view.setTag(R.id.id_type, 0);
					}
				}
			}

			// 设置数据
			switch (getDataSetArea(position)) {
			case AREA_PRODUCT_DATA_SET:
				ProductInfo productInfo = (ProductInfo) item;
				PhpDashboard.Carts cart= productInfo.getProduct();
				if (cart != null) {
					// Each load gets a new listener, but the URIs it remembers are static, so the
					// fade-in plays only the first time a URL is displayed.
					GImageLoader.getInstance().getImageLoader().displayImage(cart.getProduct().getProductUrl(), 
							holder.ivProductImg, GImageLoader.getInstance().getNormalOptions(), new AnimateFirstDisplayListener());
					holder.tvProductTitle.setText(cart.getProduct().getProductName());
					// The price field shows the product's own price with a yuan suffix, while the
					// unit field shows the cart entry's price with a yuan sign.
					holder.tvProductPrice.setText(cart.getProduct().getPrice() + "元");
					holder.tvProductCount.setText("x " + String.valueOf(cart.getQuantity()));
					holder.tvProductUnit.setText("￥" + cart.getPrice());
				}
				break;
			case AREA_ADDRESS_DATA_SET:
				AddressInfo addressInfo = (AddressInfo) item;
				final PhpDashboard.ShippingAddrs addr= addressInfo.getAddress();
				if (addr != null) {
					holder.tvBuyerName.setText(addr.getRealname());
					holder.tvBuyerPhone.setText(addr.getPhone());
					holder.tvBuyerAddress.setText(addr.getParkName()+ addr.getAddress());
					// The click listener is set again on every bind, so a recycled row dials the
					// number it currently shows; a missing context or an empty phone number makes
					// the tap do nothing.
					holder.ivPhone.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String phoneNum = addr.getPhone();
							if (context == null || TextUtils.isEmpty(phoneNum)) {
								return;
							}
							CommonDialingDialog dialingDialog = new CommonDialingDialog(context, phoneNum);
							dialingDialog.show();
						}
					});
					if (order != null) {
						PhpDashboard.DeliveryType deliveryType = order.getDeliveryType();
						if (deliveryType == PhpDashboard.DeliveryType.Type_Now) {
							holder.tvOrderTime.setText("送货时间: " + "立即送出");
						} else if (deliveryType == PhpDashboard.DeliveryType.Type_Custom) {
							long deliveryTime = order.getDeliveryTime();
							// Delivery time is stored in seconds and is multiplied by 1000 to give
							// the milliseconds the formatter takes.
							String time = DateFormatUtils.getFormatedDate(deliveryTime * 1000, "yyyy-MM-dd HH:mm");
							holder.tvOrderTime.setText("送货时间: " + time);
						}
					}
					// A missing order and a blank remark both show the no-remark text.
					if (order == null || TextUtils.isEmpty(order.getRemark())) {
						holder.tvNote.setText("备注: 无");
					} else {
						holder.tvNote.setText("备注: " + order.getRemark());
					}
				}
				break;
			case AREA_ORDER_LOG_DATA_SET:
				OrderLogInfo orderLogInfo = (OrderLogInfo) item;
				PhpDashboard.OrderLogs orderLog = orderLogInfo.getOrderLog();
				if (orderLog != null) {
					// Only the row at addressBoundary + 2 gets the current-state icon, and every
					// other log row gets the past-state icon; with boundaries 1, 2 and 5 that is
					// position 4, the second log row.
					if (position == addressBoundary + 2) {
						holder.ivOrderCurrentState.setVisibility(View.VISIBLE);
						holder.ivOrderPastState.setVisibility(View.INVISIBLE);
					}else {
						holder.ivOrderCurrentState.setVisibility(View.INVISIBLE);
						holder.ivOrderPastState.setVisibility(View.VISIBLE);
					}
					holder.tvOrderDesc.setText(orderLog.getContent());
					// createdAt is in seconds and is scaled to milliseconds the same way as the
					// delivery time.
					String time = DateFormatUtils.getFormatedDate(orderLog.getCreatedAt() * 1000, "yyyy-MM-dd HH:mm");
					holder.tvOrderStateTime.setText(time);
				}
			default:
				break;
			}

			break;
		// Section headers share one layout and show only the item's section text.
		case 1:
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.common_view_list_section, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) view.findViewById(R.id.id_name);
				view.setTag(R.id.id_views_holder, holder);
				view.setTag(R.id.id_type, 1);
			} else {
				if (((Integer) view.getTag(R.id.id_type)).intValue() == 1) {
					holder = (ViewHolder) view.getTag(R.id.id_views_holder);
				} else {
					view = LayoutInflater.from(context).inflate(R.layout.common_view_list_section, null);
					holder = new ViewHolder();
					holder.tvName = (TextView) view.findViewById(R.id.id_name);
					view.setTag(R.id.id_views_holder, holder);
					view.setTag(R.id.id_type, 1);
				}
			}
			holder.tvName.setText(((AdapterType) item).getSectionText());
			break;
		default:
			break;
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One view type for each of the four area codes that getItemViewType can return.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Two rows share a view type only when they fall in the same area.
		return getDataSetArea(position);
	}
	
	/**
	 * Replaces the product list with the given entries and redraws; like the other two updaters,
	 * it synchronizes on the adapter. A null argument makes addAll throw NullPointerException
	 * after the clear, leaving the product list empty.
	 */
	public  synchronized void  updateProductData(List<ProductInfo> productInfoData){
		productData.clear();
		productData.addAll(productInfoData);
		this.notifyDataSetChanged();
	}
	
	
	public  synchronized void  updateAddressData(List<AddressInfo> addressInfoData){
		addressData.clear();
		addressData.addAll(addressInfoData);
		this.notifyDataSetChanged();
	}
	
	public  synchronized void  updateOrderLogData(List<OrderLogInfo> orderLogInfoData){
		orderLogData.clear();
		orderLogData.addAll(orderLogInfoData);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading, and sets the bitmap
	 * without animation on later loads.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance; this code only adds entries and never removes them,
		 * so each URI fades in at most once per process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}

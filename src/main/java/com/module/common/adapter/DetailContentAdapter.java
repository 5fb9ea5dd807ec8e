/*
 * Shows the items of a detail page as list rows, picking one of four layouts per item from the
 * type string that DetailsItem.getTypeInt turns into an int. getItemViewType and getViewTypeCount
 * report that same int, so the list only hands back a recycled row built for the same type, and
 * the holder kept in its tag matches the cast made while binding. getView works in two passes:
 * build or reuse the row, then fill it from the item's value. Items with no known type get a blank
 * View.
 */
package com.module.common.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;
import com.module.common.bean.DetailsItem;
import com.module.common.bean.HtmlFormatUtil;

import java.util.List;

public class DetailContentAdapter extends GalneTroBaseAdapter<DetailsItem> {

	public DetailContentAdapter(List<DetailsItem> data, Context mContext) {
		super(data, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailsItem item = getItem(position);

		Object holder = null;
		// A new row is inflated and its holder stored as the tag, so a reused row can skip the
		// findViewById lookups.
		if (convertView == null) {
			switch (item.getTypeInt()) {
			case DetailsItem.TYPE_NONE:
				break;
			case DetailsItem.TYPE_TITLE:
				convertView = getInflater().inflate(R.layout.view_details_title, null);
				holder = new ViewsHolderTitle(convertView);
				convertView.setTag(holder);
				break;
			case DetailsItem.TYPE_PIC:
				convertView = getInflater().inflate(R.layout.view_details_img, null);
				holder = new ViewsHolderPicture(convertView);
				convertView.setTag(holder);
				break;
			case DetailsItem.TYPE_TEXT:
				convertView = getInflater().inflate(R.layout.view_details_text, null);
				holder = new ViewsHolderText(convertView);
				convertView.setTag(holder);
				break;
			case DetailsItem.TYPE_DIVIDER:
				convertView = getInflater().inflate(R.layout.view_details_divider, null);
				holder = new ViewsHolderDivider(convertView);
				convertView.setTag(holder);

				break;
			default:
				break;
			}
			// TYPE_NONE and unknown types inflate nothing, so a bare View is returned, because
			// getView must not return null.
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
		} else {
			// The tag holds a holder of this item's type because recycling is keyed by
			// getItemViewType.
			holder = convertView.getTag();
		}

		// When the value is empty, binding is skipped and the row keeps whatever it showed before.
		// Divider rows have no case here because their layout needs no data.
		switch (item.getTypeInt()) {
		case DetailsItem.TYPE_NONE:
			break;
		case DetailsItem.TYPE_TITLE:
			if (!TextUtils.isEmpty(item.getValue())) {
				ViewsHolderTitle vh = (ViewsHolderTitle) holder;
				// The value goes through HtmlFormatUtil first and Html.fromHtml then turns the
				// markup into styled text.
				vh.titleView.setText(Html.fromHtml(HtmlFormatUtil.getHtmlFormatedString(item.getValue())));
			}

			break;
		case DetailsItem.TYPE_PIC:
			if (!TextUtils.isEmpty(item.getValue())) {
				ViewsHolderPicture vh = (ViewsHolderPicture) holder;
				UniImageLoader.displayImage(item.getValue(), vh.imageView);
			}
			break;
		case DetailsItem.TYPE_TEXT:
			if (!TextUtils.isEmpty(item.getValue())) {
				ViewsHolderText vh = (ViewsHolderText) holder;
				vh.contentView.setText(Html.fromHtml(HtmlFormatUtil.getHtmlFormatedString(item.getValue())));
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// TYPE_COUNT is 5, one more than the highest type (4), so every result of getTypeInt, 0
		// through 4, is a valid view type.
		return DetailsItem.TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getTypeInt();
	}

	/**
	 * The holders cache each layout's child views so that binding does not search the view tree
	 * again.
	 */
	private class ViewsHolderTitle {
		TextView titleView;

		public ViewsHolderTitle(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
		}

	}

	private class ViewsHolderPicture {
		ImageView imageView;

		public ViewsHolderPicture(View view) {
			imageView = (ImageView) view.findViewById(R.id.image);
		}
	}

	private class ViewsHolderText {
		TextView contentView;

		public ViewsHolderText(View view) {
			contentView = (TextView) view.findViewById(R.id.text);
		}
	}

	private class ViewsHolderDivider {
		View dividerView;

		public ViewsHolderDivider(View view) {
			dividerView = view.findViewById(R.id.divider);
		}
	}
}

/*
 * Binds an order's schedule entries to rows of a vertical timeline. The entry at position 0 is
 * drawn in green with a green dot; every other entry is grey with a grey dot. Each row shows the
 * entry's title and time, shows a remark only when one exists, and hands picture paths to an
 * ImagesDisplayer when the entry has pictures. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.module.basicservice.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.galnetro.utils.ListUtils;
import com.dornelio.ibs.R;
import com.module.basicservice.apply.ui.ImagesDisplayer;
import com.pb.parkservice.ParkServiceStub;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情 y轴的 adapter
 *
 */
public class OrderTraceAdapter extends GalneTroBaseAdapter<ParkServiceStub.OrderSchedule> {

    public OrderTraceAdapter(List<ParkServiceStub.OrderSchedule> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParkServiceStub.OrderSchedule orderSchedule = getItem(position);
        ViewHolder viewsHolder;
        if (convertView == null) {
            // Inflates with a null parent, so the row is not attached to the list here and the
            // list adds it after getView returns.
            convertView = mInflater.inflate(R.layout.basicservice_view_service_details_item, null);
            viewsHolder = new ViewHolder(convertView);
            convertView.setTag(viewsHolder);
        } else {
            viewsHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colours and both dots, because a recycled row may last have shown the
        // other state.
        if (position == 0) {
            viewsHolder.orderStateView.setTextColor(Color.parseColor("#35CC9A"));
            viewsHolder.orderDateView.setTextColor(Color.parseColor("#35CC9A"));
            viewsHolder.orderDetailView.setTextColor(Color.parseColor("#35CC9A"));
            viewsHolder.greenDotImage.setVisibility(View.VISIBLE);
            viewsHolder.greyDotImage.setVisibility(View.GONE);
        } else {
            viewsHolder.orderStateView.setTextColor(Color.parseColor("#999999"));
            viewsHolder.orderDateView.setTextColor(Color.parseColor("#999999"));
            viewsHolder.orderDetailView.setTextColor(Color.parseColor("#999999"));
            viewsHolder.greenDotImage.setVisibility(View.GONE);
            viewsHolder.greyDotImage.setVisibility(View.VISIBLE);
        }
        // A null title or time is shown as empty text, so a recycled row does not keep old text.
        viewsHolder.orderStateView.setText(orderSchedule.getTitle() == null ? "" : orderSchedule.getTitle());
        viewsHolder.orderDateView.setText(orderSchedule.getDescriptionTime() == null ? "" : orderSchedule.getDescriptionTime());
        // Only null hides the remark; an empty string still leaves the view visible with no text.
        if (orderSchedule.getRemark() == null) {
            viewsHolder.orderDetailView.setVisibility(View.GONE);
        } else {
            viewsHolder.orderDetailView.setVisibility(View.VISIBLE);
            viewsHolder.orderDetailView.setText(orderSchedule.getRemark());
        }

        List<ParkServiceStub.SchedulePicture> pictures = orderSchedule.getPicturesList();
        // When pictures exist, their paths are collected in list order. The same list is passed as
        // both arguments to showImages.
        if (!ListUtils.isEmpty(pictures)) {
            viewsHolder.imageContainer.setVisibility(View.VISIBLE);
            ArrayList<String> urls = new ArrayList<>();
            for (ParkServiceStub.SchedulePicture pics : orderSchedule.getPicturesList()) {
                urls.add(pics.getPicPath());
            }
            viewsHolder.imagesDisplayer.showImages(urls, urls);
        } else {
            // Hidden when there are no pictures, so a recycled row does not show images from
            // another entry.
            viewsHolder.imageContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static because it needs no reference to the adapter; it holds the seven views looked up once
     * per row.
     */
    private static class ViewHolder {
        private TextView orderStateView;
        private TextView orderDateView;
        private TextView orderDetailView;
        private ImagesDisplayer imagesDisplayer;
        private LinearLayout imageContainer;
        private ImageView greenDotImage;
        private ImageView greyDotImage;

        public ViewHolder(View view) {
            orderStateView = (TextView) view.findViewById(R.id.order_state);
            orderDateView = (TextView) view.findViewById(R.id.order_date);
            orderDetailView = (TextView) view.findViewById(R.id.order_detail);
            imagesDisplayer = (ImagesDisplayer) view.findViewById(R.id.image_displayer);
            imageContainer = (LinearLayout) view.findViewById(R.id.image_container);
            greenDotImage = (ImageView) view.findViewById(R.id.green_dot);
            greyDotImage = (ImageView) view.findViewById(R.id.grey_dot);
        }
    }
}

/*
 * Lists the goods in an order. Each recycled row is filled with the item's name, price, quantity
 * and image through a ViewsHolder kept in the row's tag.
 */
package com.module.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.pb.oshop.StoreBody;

import java.util.List;

public class MallProductListAdapter extends GalneTroBaseAdapter<StoreBody.OrderStu> {
    public MallProductListAdapter(List<StoreBody.OrderStu> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        StoreBody.OrderStu item = getItem(position);
        ViewsHolder holder = null;
        if (view == null) {
            view = getInflater().inflate(R.layout.mall_view_product_list, null);
            holder = new ViewsHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewsHolder) view.getTag();
        }
        holder.titleView.setText(item.getGoodsName());
        // The price shown is the discount field, not goodsPrice, formatted with the yuan sign in
        // front. A quantity of 2 reads x2.
        holder.priceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(item.getDiscount()));
        holder.countView.setText("x" + item.getPayQuantity());
        UniImageLoader.displayImage(item.getImgUrl(), holder.iconImageView);
        return view;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter. It caches the
     * four subviews found once when the row is inflated.
     */
    private class ViewsHolder {
        private ImageView iconImageView;
        private TextView titleView;
        private TextView priceView;
        private TextView countView;

        public ViewsHolder(View view) {
            iconImageView = (ImageView) view.findViewById(R.id.products_image);
            titleView = (TextView) view.findViewById(R.id.products_name);
            priceView = (TextView) view.findViewById(R.id.products_price);
            countView = (TextView) view.findViewById(R.id.products_count);
        }
    }
}

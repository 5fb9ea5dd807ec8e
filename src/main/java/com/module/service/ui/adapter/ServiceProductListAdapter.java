/*
 * Lists products with their name, a price label and an image, and wires two taps per row. The
 * share button builds a share link and hands it to ShareManager, while a tap on the row opens the
 * product detail screen for the product's seq. Rows are recycled through a holder kept in the view
 * tag.
 */
package com.module.service.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.UserCookie;
import com.module.common.share.ShareManager;
import com.module.service.ui.ServiceProductDetailActivity;
import com.pb.service.OServiceCustBody;

import java.util.List;

public class ServiceProductListAdapter extends GalneTroBaseAdapter<OServiceCustBody.Product> {

    public ServiceProductListAdapter(List<OServiceCustBody.Product> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final OServiceCustBody.Product item = getItem(position);
        ViewsHolder viewsHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.service_item_product, null);
            viewsHolder = new ViewsHolder(convertView);
            convertView.setTag(viewsHolder);
        }
        else {
            viewsHolder = (ViewsHolder) convertView.getTag();
        }


        viewsHolder.nameView.setText(item.getName());
        viewsHolder.contentView.setText("￥" + StringFormatUtils.getFormatedDoubleString(item.getPrice()) + "起");
        UniImageLoader.displayImage(item.getImg(), viewsHolder.iconView);

        viewsHolder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = item.getName();
                String content = item.getDesc();
                // A size query is appended to the image URL for the share thumbnail, which assumes
                // the stored URL carries no query string of its own.
                String img = item.getImg() + "?w=70&h=70";
                // The link is a string-resource prefix plus seq, then the name escaped by
                // Uri.encode so that characters such as '&' or spaces cannot break the query
                // ('A&B' becomes 'A%26B'), then the current store's UUID as parkId.
                String shareUrl = getContext().getResources().getString(R.string.share_service_product) + item.getSeq()
                        + "?title=" + Uri.encode(item.getName()) +"&parkId="
                        + UserCookie.getInstance().getServiceCurrentStore().getStoreUUId()
                        + "&appKey=opark" ;
                // The context is cast to Activity, so the adapter must be created with an Activity
                // context or this tap throws ClassCastException.
                ShareManager.getInstance((Activity) getContext()).showBiddingShareDialog(title, content, img, shareUrl);
            }
        });


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProductDetailActivity.startActivity(
                        getContext(),
                        item.getSeq());
            }
        });

        return convertView;
    }

    private class ViewsHolder {
        ImageView iconView;
        TextView nameView;
        TextView contentView;
        View shareView;

        public ViewsHolder(View view) {
            iconView = view.findViewById(R.id.product_image);
            nameView = view.findViewById(R.id.product_name);
            contentView = view.findViewById(R.id.product_content);
            shareView = view.findViewById(R.id.share);
        }
    }
}

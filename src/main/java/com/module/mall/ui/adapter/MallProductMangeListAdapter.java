/*
 * Binds each goods record to a reusable row in a product management list, showing name, price,
 * optional profit, stock and image, and wiring three actions. The toggle button either takes a
 * listed product off sale after a confirmation dialog or puts an unlisted one on sale at once,
 * both through MallHttpClient. On success both paths refresh the host if it is a
 * MallProductManageActivity, set that class's static refresh flag, and notify the optional
 * OnChangeListener. The edit button and the row itself start other activities for result by
 * casting the adapter's Context to Activity, so the adapter must be built with an Activity
 * context.
 */
package com.module.mall.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.common.ui.dialog.NormalDialog;
import com.common.utils.StringFormatUtils;
import com.common.utils.UniImageLoader;
import com.module.mall.http.MallHttpClient;
import com.module.mall.http.SuperMallHttpResponseListener;
import com.module.mall.ui.MallEditMarketProductActivity;
import com.module.mall.ui.MallEditProductActivity;
import com.module.mall.ui.MallProductDetailActivity;
import com.module.mall.ui.MallProductManageActivity;
import com.pb.oshop.StoreBody;

import java.util.List;

public class MallProductMangeListAdapter extends GalneTroBaseAdapter<StoreBody.Goods> {

    /**
     * Callback fired after a successful list or delist request, letting the owner react even when
     * it is not a MallProductManageActivity.
     */
    public interface OnChangeListener {
        void onChange();
    }

    /**
     * Optional and null when the three-argument constructor is used; each call site checks for
     * null before invoking it.
     */
    private OnChangeListener listener;
    /**
     * Shows the loading dialog and toasts for the network calls, and is refreshed directly when it
     * is a MallProductManageActivity.
     */
    private BaseActivity activity;

    public MallProductMangeListAdapter(List<StoreBody.Goods> data, Context context, BaseActivity activity) {
        super(data, context);
        this.activity = activity;
    }

    public MallProductMangeListAdapter(List<StoreBody.Goods> data, Context context, BaseActivity activity, OnChangeListener listener) {
        super(data, context);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Final so the anonymous listeners can capture it; because every listener below is reset
        // on each bind, a recycled row never keeps acting on a previous item.
        final StoreBody.Goods item = getItem(position);
        ViewsHolder holder = null;
        // View-holder recycling: a holder is created and tagged only for a newly inflated row,
        // otherwise the one stored in the tag is reused, so findViewById runs once per inflated
        // row.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.mall_view_products_manage_item, null);
            holder = new ViewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }

        holder.productNameView.setText(null == item.getGoodsName()?"":item.getGoodsName());
        holder.productPriceView.setText("￥" + StringFormatUtils.getFormatedDoubleString(item.getGoodsSellPrice()));

        // Profit is shown only when the dispatching value is "3"; the else branch clears the text
        // because a recycled row may still show a previous item's profit.
        if ("3".equals(item.getGoodsDispathing())) {
            holder.productProfitView.setText("利润: ￥" + StringFormatUtils.getFormatedDoubleString(item.getProfit()));
        } else {
            holder.productProfitView.setText("");
        }

        // String.valueOf is needed because TextView.setText with a bare int would be read as a
        // string resource id.
        holder.productAmountView.setText(String.valueOf(item.getGoodsAllowNum()));
        // Status "2" gets the delist action and any other value, including null, gets the list
        // action; text and listener are both reset so recycled rows match the current item.
        if ("2".equals(item.getGoodsStatus())) {
            //已上架
            holder.disableView.setText("下架");
            holder.disableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only delisting asks for confirmation; the listing branch below sends its
                    // request immediately.
                    new NormalDialog(getContext(), "确定要下架这个商品吗?", new NormalDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // The request is keyed by the item's UUID; the loading dialog shown in
                            // onStart is hidden only in onFinish.
                            MallHttpClient.disableProduct(item.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    activity.showLoadingDialog("正在请求");
                                }

                                @Override
                                protected void onReturnSuccess(Object body) {
                                    activity.showShortToast("下架成功");
                                    // The direct refresh runs only when the host is a
                                    // MallProductManageActivity, while the static refresh flag is
                                    // set whatever the host is.
                                    if (activity instanceof MallProductManageActivity) {
                                        ((MallProductManageActivity) activity).refreshFragment();
                                    }
                                    MallProductManageActivity.setNeedsRefresh(true);

                                    if (listener != null) {
                                        listener.onChange();
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    activity.dismissLoadingDialog();
                                }
                            });
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    }).show();
                }
            });
        } else {
            //未上架
            holder.disableView.setText("上架");
            holder.disableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listing uses the same loading-dialog, refresh, flag and listener handling as
                    // delisting, without a confirmation step.
                    MallHttpClient.enableProduct(item.getUuId(), new SuperMallHttpResponseListener(StoreBody.CMDAddStoreGoodsResponse.class) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            activity.showLoadingDialog("正在请求");
                        }

                        @Override
                        protected void onReturnSuccess(Object body) {
                            activity.showShortToast("上架成功");
                            if (activity instanceof MallProductManageActivity) {
                                ((MallProductManageActivity) activity).refreshFragment();
                            }
                            MallProductManageActivity.setNeedsRefresh(true);
                            if (listener != null) {
                                listener.onChange();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            activity.dismissLoadingDialog();
                        }
                    });
                }
            });
        }
        // The image is loaded on every bind so a recycled row's ImageView gets the current item's
        // URL.
        UniImageLoader.displayImage(item.getGoodsImgUrl(), holder.productImageView);
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same "3" dispatching test used for profit picks which editor opens; both get
                // the UUID, category id and the goods object, and the cast throws
                // ClassCastException for a non-Activity context.
                if ("3".equals(item.getGoodsDispathing())) {
                    MallEditMarketProductActivity.startActivityForResult(item.getUuId(), item.getCtgyId(), item, (Activity) getContext());
                } else {
                    MallEditProductActivity.startActivityForResult(item.getUuId(), item.getCtgyId(), item, (Activity) getContext());
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the detail screen with request code 100 and the SHOP mode,
                // so its result returns to the Activity's onActivityResult.
                MallProductDetailActivity.startActivityForResult(item.getUuId(), item.getCtgyId(), (Activity) getContext(), 100, MallProductDetailActivity.SHOP);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views, looked up once in the constructor.
     */
    private static class ViewsHolder {
        ImageView productImageView;
        TextView productNameView;
        TextView productPriceView;
        TextView productProfitView;
        TextView productAmountView;
        TextView disableView;
        View editView;

        public ViewsHolder(View view) {
            productImageView = (ImageView) view.findViewById(R.id.products_image);
            productNameView = (TextView) view.findViewById(R.id.products_name);
            productPriceView = (TextView) view.findViewById(R.id.products_price);
            productProfitView = (TextView) view.findViewById(R.id.products_profit);
            productAmountView = (TextView) view.findViewById(R.id.products_stock);
            disableView = (TextView) view.findViewById(R.id.cancel_products);
            editView = view.findViewById(R.id.edit);
        }
    }
}

/*
 * Binds a list of PhpZs.AppUser records to member rows showing avatar, nickname, mobile, role and
 * a status label. Each row's views are looked up once and kept in a holder stored as the row's
 * tag. The role decides the role text colour, and the status decides which of the role and state
 * labels are visible. verid decides whether tapping a row opens ActMerchantsEditMember with that
 * user and parkId.
 */
package com.fenvator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;
import com.fenvator.act.ActMerchantsEditMember;

import solvinia.protobuf.ibs.zs.PhpZs;

import java.util.List;

public class BusinessMemberAdapter extends GalneTroBaseAdapter<PhpZs.AppUser> {
    /**
     * Not shown on the row; it is only passed on to ActMerchantsEditMember when a row is tapped.
     */
    private String parkId;
    /**
     * Only compared with 3 in getView, where 3 means rows get no click listener.
     */
    private long verid;

    public BusinessMemberAdapter(List<PhpZs.AppUser> data, String parkid, long verid, Context context) {
        super(data, context);
        this.parkId = parkid;
        this.verid = verid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhpZs.AppUser item = this.getItem(position);

        ViewsHolder holder;
        // The holder is created only when a row is freshly inflated. A recycled row keeps the
        // text, colour and visibility set by the item it showed before, which is why every branch
        // below sets them again.
        if(convertView == null) {
            convertView = this.getInflater().inflate(R.layout.mall_view_member_list, null);
            holder = new ViewsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewsHolder) convertView.getTag();
        }

        // A null value becomes an empty string, so a recycled row never keeps the previous
        // member's text.
        holder.memberNameView.setText(item.getNickname() == null ? "" : item.getNickname());
        holder.memberPhoneView.setText(item.getMobile() == null ? "" : item.getMobile());
        holder.memberPositionView.setText(item.getRole() == null ? "" : item.getRole());

        //显示头像
        UniImageLoader.displayImageAsCircle(item.getAvatar(), R.mipmap.ic_avatar, holder.memberImageView);

        // Both branches set a colour, so a recycled row cannot keep the green of an earlier
        // general-manager row.
        if("招商总经理".equals(item.getRole())){
            holder.memberPositionView.setTextColor(getContext().getResources().getColor(R.color.common_main_color_green));
        }else{
            holder.memberPositionView.setTextColor(getContext().getResources().getColor(R.color.common_main_color_yellow));
        }

        // Status "0" shows the pending label together with the role. "-1" shows the disabled label
        // and hides the role. Any other value, null included, shows only the role.
        if("0".equals(item.getStatus())){//待确认
            holder.memberStateView.setVisibility(View.VISIBLE);
            holder.memberStateView.setText("待确认");
            holder.memberPositionView.setVisibility(View.VISIBLE);
        }else if("-1".equals(item.getStatus())){//已停用
            holder.memberStateView.setVisibility(View.VISIBLE);
            holder.memberStateView.setText("已停用");
            holder.memberPositionView.setVisibility(View.GONE);
        }else{
            holder.memberPositionView.setVisibility(View.VISIBLE);
            holder.memberStateView.setVisibility(View.GONE);
        }

        // Clearing the listener matters for recycled rows, which would otherwise keep the click
        // handler of an earlier item.
        if(verid == 3){//没有点击事件
            convertView.setOnClickListener(null);
        }else {
            // The anonymous listener captures this bind's final item. A click therefore edits
            // whichever member was last bound to this row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑招商成员
                    ActMerchantsEditMember.startActivity(item, parkId, item.getId(), getContext());
                }
            });
        }
        return convertView;
    }

    /**
     * 内部类，优化item视图的加载
     */
    private static class ViewsHolder {//员工信息视图
        ImageView memberImageView;
        TextView memberNameView;
        TextView memberPhoneView;
        TextView memberPositionView;
        TextView memberStateView;

        public ViewsHolder(View view) {
            memberImageView = (ImageView) view.findViewById(R.id.avatar);
            memberNameView = (TextView) view.findViewById(R.id.name);
            memberPhoneView = (TextView) view.findViewById(R.id.phonenumber);
            memberPositionView = (TextView) view.findViewById(R.id.position);
            memberStateView = (TextView) view.findViewById(R.id.state);
        }
    }
}

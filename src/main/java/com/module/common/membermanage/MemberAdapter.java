/*
 * Binds each store member to a list row showing an avatar, name, phone, role label and status
 * label, and opens EditMemberActivity for that member when the row is tapped. Rows are recycled
 * through a ViewsHolder kept in the view's tag. Because of that, each bind rewrites the text,
 * color and visibility of the label views instead of relying on the freshly inflated layout. The
 * store id given to the constructor is passed on to the edit screen.
 */
package com.module.common.membermanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetro.ui.adapter.GalneTroBaseAdapter;
import com.dornelio.ibs.R;
import com.common.utils.UniImageLoader;
import com.pb.oshop.StoreBody;

import java.util.List;

public class MemberAdapter extends GalneTroBaseAdapter<StoreBody.StoreMem> {

    private String storeUuid;
    /**
     * uuid is the store id; it is kept only to forward to EditMemberActivity.
     */
    public MemberAdapter(List<StoreBody.StoreMem> data, String uuid, Context mContext) {
        super(data, mContext);
        this.storeUuid = uuid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final StoreBody.StoreMem data = getItem(position);

        ViewsHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's XML root are not
            // applied.
            convertView = getInflater().inflate(R.layout.mall_view_member_list, null);
            holder = new ViewsHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewsHolder) convertView.getTag();
        }

        holder.memberNameView.setText(data.getMemName()==null?"":data.getMemName());
        holder.memberPhoneView.setText(data.getMemLogin()==null?"":data.getMemLogin());
        holder.memberPositionView.setText(data.getMemRoleName()==null?"":data.getMemRoleName());
        // The color choice compares the role's display name, not its code, so only a name equal to
        // this exact string gets green.
        if ("系统管理员".equals(data.getMemRoleName())){
            holder.memberPositionView.setTextColor(getContext().getResources().getColor(R.color.common_main_color_green));
        }else {
            holder.memberPositionView.setTextColor(getContext().getResources().getColor(R.color.common_main_color_yellow));
        }

        // Each branch sets the visibility of both label views, which clears state left over from a
        // recycled row. A joined member with status number 0 shows only the status label, a joined
        // enabled member shows only the role label, and any other check status shows both.
        if (data.getCheckStatus().getNumber() == 0){//已经加入
            if (data.getMemStatus().getNumber() == 0){
                holder.memberPositionView.setVisibility(View.GONE);
                holder.memberStateView.setVisibility(View.VISIBLE);
                holder.memberStateView.setText("已停用");
            }else {
                // The status text is not rewritten here, but the view is hidden, so a stale value
                // from a recycled row does not show.
                holder.memberPositionView.setVisibility(View.VISIBLE);
                holder.memberStateView.setVisibility(View.GONE);
            }
        }else  {//邀请中，已过期
            holder.memberStateView.setText("待确认");
            holder.memberPositionView.setVisibility(View.VISIBLE);
            holder.memberStateView.setVisibility(View.VISIBLE);
        }

        UniImageLoader.displayImageAsCircle(data.getUserLogo(),R.mipmap.ic_avatar,holder.memberImageView);

        // Set on every bind so the listener captures this position's member rather than the one
        // the recycled view last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditMemberActivity.startActivity(data,storeUuid,data.getMemUUId(),getContext());
            }
        });
        return convertView;
    }

    /**
     * Caches the five row views so findViewById runs only when a row is first inflated.
     */
    private static class ViewsHolder{
        ImageView memberImageView;
        TextView memberNameView;
        TextView memberPhoneView;
        TextView memberPositionView;
        TextView memberStateView;
        public ViewsHolder(View view) {
            memberImageView = view.findViewById(R.id.avatar);
            memberNameView = view.findViewById(R.id.name);
            memberPhoneView = view.findViewById(R.id.phonenumber);
            memberPositionView = view.findViewById(R.id.position);
            memberStateView = view.findViewById(R.id.state);
        }
    }
}

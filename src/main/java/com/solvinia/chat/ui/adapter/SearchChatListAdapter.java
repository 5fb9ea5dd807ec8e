/*
 * Shows worker search results as rows with a name and an avatar. Tapping the avatar opens the
 * worker's profile screen, and tapping the row opens a chat with that worker as a RecentContact of
 * chat type 1. Both listeners are created anew on every bind and capture the row's worker, so a
 * recycled view always acts on the item it shows.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * 联系人搜索结果的适配器
 */
public class SearchChatListAdapter extends BaseListAdapter<WorkerInfo> {

  public SearchChatListAdapter(List<WorkerInfo> data, Context context) {
    super(data, context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    // Final so the click listeners below capture this row's worker; replacing them on each bind
    // keeps a recycled view from opening the worker it showed before.
    final WorkerInfo item = getItem(position);
    ViewsHolder viewsHolder;
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.chat_view_list_item_roster, null);
      viewsHolder = new ViewsHolder(convertView);
      convertView.setTag(viewsHolder);
    } else {
      viewsHolder = (ViewsHolder) convertView.getTag();
    }

    viewsHolder.nameView.setText(item.getWorker().getName());
    viewsHolder.iconImageView.setUrl(item.getAvatar());
    viewsHolder.iconImageView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(item.getWorker().getUserId());
        userInfo.setAvatar(item.getAvatar());
        userInfo.setUserName(item.getWorker().getName());
        Intent intent = new Intent(getContext(), ActSolviniaPersonDetail.class);
        intent.putExtra("user_info", userInfo);
        getContext().startActivity(intent);
      }
    });

    convertView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // getItem returned this value before the listener was created, so the check guards against
        // a null entry in the data list.
        if (item != null) {
          RecentContact conversation = new RecentContact();
          // Chat type 1 is the same value WorkerAdapter uses when it opens ActSolviniaChat for a
          // worker.
          conversation.setChatType(1);
          conversation.setTargetId(item.getWorker().getUserId());
          conversation.setTargetName(item.getWorker().getName());
          conversation.setAuthorAvatar(item.getAvatar());

          Intent intent = new Intent(getContext(), ActSolviniaChat.class);
          intent.putExtra("conversation", conversation);
          getContext().startActivity(intent);
        }
      }
    });
    return convertView;
  }

  /**
   * Holds the name and avatar views found once per inflated row and kept as the row's tag.
   */
  private class ViewsHolder {
    LoadableUserAvatar iconImageView;
    TextView nameView;

    public ViewsHolder(View view) {
      nameView = (TextView) view.findViewById(R.id.id_name);
      iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
    }
  }

}

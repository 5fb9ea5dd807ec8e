/*
 * Adds tap handling to the worker list of WorkerPickAdapter and swaps in its own row layout. A row
 * tap opens a chat with the worker, shows a not-bound toast when the worker's user id is 0, and
 * does nothing for the current user. An avatar tap opens the worker's profile. The handlers are
 * attached once when a row is created and find the worker through the position tags that
 * WorkerPickAdapter.getView sets on the row and on the avatar at every bind.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;

public class WorkerAdapter extends WorkerPickAdapter {

  public WorkerAdapter(Context context) {
    super(context);

  }

  /**
   * This constructor also registers the listener that the inherited filter calls when a search
   * matches no worker.
   */
  public WorkerAdapter(Context context, NoFilterResultActionListener listener) {
    super(context);
    setNoResultListener(listener);

  }
  @Override
  protected int getInflateLayout() {
    return R.layout.chat_view_list_item_worker;
  }

  @Override
  protected View newWokerView() {
    // The parent inflates the layout from getInflateLayout, and this class adds listeners only
    // once per new view, because recycled views keep them.
    View view = super.newWokerView();
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The id_position tag is written by WorkerPickAdapter.getView on every bind, so it names
        // the item this row shows now.
        int position = (Integer) v.getTag(R.id.id_position);
        final WorkerInfo item = getItem(position);

        if (item != null) {
          // A user id of 0 means the worker has no chat account, so the user gets a toast instead
          // of a chat screen.
          if (item.getWorker().getUserId() != 0) {
            if (item.getWorker().getUserId() != SolviniaCookie.getInstance().getUserId()) {
              RecentContact conversation = new RecentContact();
              conversation.setChatType(1);
              conversation.setTargetId(item.getWorker().getUserId());
              conversation.setTargetName(item.getWorker().getName());
              conversation.setAuthorAvatar(item.getAvatar());

              Intent intent = new Intent(getContext(), ActSolviniaChat.class);
              intent.putExtra("conversation", conversation);
              getContext().startActivity(intent);
            }
          } else {
            Toast.makeText(getContext(), R.string.user_not_bind, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    view.findViewById(R.id.id_avatar).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the tag that getView sets on the avatar view itself, not on the row.
        int position = (Integer) v.getTag(R.id.id_position);
        final WorkerInfo item = getItem(position);

        if (item != null && item.getWorker().getUserId() != 0) {
          jumpToProfilePage(item);
        }
      }
    });
    return view;
  }

  private void jumpToProfilePage(WorkerInfo item) {
    UserInfo userInfo = new UserInfo();
    // Requires a positive id, so a negative id, which passes the nonzero check on the avatar tap,
    // still opens nothing.
    if (item.getWorker().getUserId() > 0) {
      userInfo.setAvatar(item.getAvatar());
      userInfo.setUserId(item.getWorker().getUserId());
      // Prefers the account user name and falls back to the worker's name when it is empty.
      userInfo.setUserName(TextUtils.isEmpty(item.getUserName()) ? item.getWorker().getName() : item.getUserName());
      Intent intent = new Intent(getContext(), ActSolviniaPersonDetail.class);
      intent.putExtra("user_info", userInfo);
      getContext().startActivity(intent);
    }
  }
}

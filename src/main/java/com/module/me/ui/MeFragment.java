/*
 * Shows the signed-in user's profile card and links to the edit and settings screens. onCreateView
 * inflates the layout and keeps the three views that the request callback fills later. onResume
 * runs after it and, each time the fragment returns to the foreground, asks UserHttpClient for the
 * info of UserCookie's current user id. On success the callback writes the real name, the
 * signature and a circular avatar into those views. On failure it shows the error text as a short
 * toast.
 */
package com.module.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.common.ui.BaseFragment;
import com.common.utils.UniImageLoader;
import com.module.UserCookie;
import com.module.me.http.UserHttpClient;
import pb.userinfo.Userinfo;

public class MeFragment extends BaseFragment {
    private TextView phoneView, descView;
    private ImageView avaterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_frag_main, null);

        phoneView = (TextView) view.findViewById(R.id.phone);
        descView = (TextView) view.findViewById(R.id.desc);
        avaterView = (ImageView) view.findViewById(R.id.avatar);

        view.findViewById(R.id.personal_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(EditUserActivity.class);
            }
        });

        view.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SettingActivity.class);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here rather than in onCreateView refreshes the card each time the user comes
        // back from the edit or settings screen.
        requestForUserInfo();
    }

    private void requestForUserInfo() {

        UserHttpClient.getUserinfos(UserCookie.getInstance().getUserId(), new UserHttpClient.UserInfoListener() {
            @Override
            public void onUserInfoSuccess(Userinfo.PBUserinfo item) {
                phoneView.setText(item.getRealname());
                descView.setText(item.getSignature());
                UniImageLoader.displayImageAsCircle(item.getAvatarFile(), R.mipmap.ic_avatar, avaterView);
            }

            @Override
            public void onUserInfoFailure(String genFailure) {
                showShortToast(genFailure);
            }

        });
    }
}

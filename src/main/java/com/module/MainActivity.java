/*
 * Hosts four bottom tabs (mall, service, business, me) as fragments in one container, and switches
 * between them from radio-button clicks through switchFragment. Each tab's fragment is created
 * once and tagged with its tab number. After that it is only hidden or shown, and lastFragment
 * tracks the visible one. After setup, onCreate starts push registration and, three seconds later,
 * an app update check whose response may show an optional or a blocking update dialog.
 * showMallCount is public so other code can set the badge on the mall tab.
 */
package com.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnetro.http.BaseHttpResponseListener;
import com.android.volley.VolleyError;
import com.baidu.android.pushservice.PushManager;
import com.dornelio.ibs.R;
import com.common.ui.BaseActivity;
import com.module.business.BusinessMainFragment;
import com.module.mall.ui.MallMainFragment;
import com.module.me.http.HttpMeRequest;
import com.module.me.http.VersionBean;
import com.module.me.ui.MeFragment;
import com.module.service.ui.ServiceMainFragment;
import com.fenvator.base.app.ApplicationUtil;
import com.fenvator.base.util.JsonUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab numbers double as fragment tags ("0" to "3") and as the bounds of the hide loop in
     * switchFragment, so they must stay consecutive from TAB_MALL to TAB_ME.
     */
    public static final int TAB_MALL = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_BUSINESS = 2;
    public static final int TAB_ME = 3;

    private static final String BAIDU_PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    private RadioButton mallButton;
    private RadioButton serviceButton;
    private RadioButton businessButton;
    private RadioButton meButton;

    private TextView mallCountView;

    /**
     * The fragment now shown. It is null until the first switchFragment call, including after the
     * activity is recreated, and that null selects the restore path there.
     */
    private Fragment lastFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        mallButton = (RadioButton) findViewById(R.id.mall);
        serviceButton = (RadioButton) findViewById(R.id.service);
        businessButton = (RadioButton) findViewById(R.id.business);
        meButton = (RadioButton) findViewById(R.id.me);

        mallCountView = (TextView) findViewById(R.id.mall_count);

        mallButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        businessButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        // The mall tab is the one shown first.
        switchFragment(TAB_MALL);

        // 以apikey的方式登录
        PushManager.startWork(getApplicationContext(), 0, BAIDU_PUSH_API_KEY);

        // meButton only supplies the view's handler for the delay; the update check runs on the
        // main thread 3000 ms after setup.
        meButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate();
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.mall:
                switchFragment(TAB_MALL);
                break;
            case R.id.service:
                switchFragment(TAB_SERVICE);
                break;
            case R.id.business:
                switchFragment(TAB_BUSINESS);
                break;
            case R.id.me:
                switchFragment(TAB_ME);
                break;
            default:
                break;
        }
    }

    private void switchFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        // The lookup by tag reuses a fragment already added, by an earlier switch or by state
        // restore, instead of adding a duplicate.
        Fragment fragment = fm.findFragmentByTag(String.valueOf(position));
        FragmentTransaction ft = fm.beginTransaction();

        if (fragment == null) {
            fragment = generateFragment(position);
            ft.add(R.id.container, fragment, String.valueOf(position));
        }

        if (lastFragment == null) {
            // After recreation the restored tabs are back in the manager, so hide all but this one.
            for (int i = TAB_MALL; i <= TAB_ME; i++) {
                Fragment other = fm.findFragmentByTag(String.valueOf(i));
                if (other != null && other != fragment) {
                    ft.hide(other);
                }
            }
            // commitAllowingStateLoss lets the switch commit even after the activity state was
            // saved, where commit would throw; such a switch may then be lost on restore.
            ft.show(fragment).commitAllowingStateLoss();
        } else {
            // Normal path: hide the previous tab and show the chosen one in one transaction;
            // choosing the current tab again hides and shows the same fragment.
            ft.hide(lastFragment).show(fragment).commitAllowingStateLoss();
        }
        lastFragment = fragment;

        // Exactly one button ends up checked, which keeps the buttons in step when the switch came
        // from code rather than from a click.
        mallButton.setChecked(position == TAB_MALL);
        serviceButton.setChecked(position == TAB_SERVICE);
        businessButton.setChecked(position == TAB_BUSINESS);
        meButton.setChecked(position == TAB_ME);
    }

    private Fragment generateFragment(int position) {
        Fragment fragment = null;

        // Only the four tab constants map to a fragment; any other position returns null.
        switch (position) {
            case TAB_MALL:
                fragment = new MallMainFragment();
                break;
            case TAB_SERVICE:
                fragment = new ServiceMainFragment();
                break;
            case TAB_BUSINESS:
                fragment = new BusinessMainFragment();
                break;
            case TAB_ME:
                fragment = new MeFragment();
                break;
        }

        return fragment;
    }

    public void showMallCount(int count) {
        String countStr;
        // Counts above 99 show "...": 120 gives "...", 99 gives "99". Zero or negative counts hide
        // the badge and clear its text.
        if (count > 99) {
            countStr = "...";
        } else {
            countStr = String.valueOf(count);
        }
        if (count > 0) {
            mallCountView.setVisibility(View.VISIBLE);
            mallCountView.setText(countStr);
        } else {
            mallCountView.setVisibility(View.GONE);
            mallCountView.setText("");
        }
    }

    private void checkUpdate() {
        // Asks the server for the latest version. Only the success callback does anything, so an
        // error response shows the user nothing.
        HttpMeRequest.requestUpdateApp(this, new BaseHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(byte[] content) {
                // A null body is ignored without any message.
                if (content != null) {
                    final VersionBean versionBean = JsonUtil.toObject(new String(content), VersionBean.class);
                    // An update exists only when versionCode is non-empty and greater than the
                    // installed code: with installed 10, versionCode 12 passes, and versionCode 10
                    // falls through to the up-to-date message.
                    if (versionBean != null && !TextUtils.isEmpty(versionBean.getVersionCode()) && Integer.valueOf(versionBean.getVersionCode()) > ApplicationUtil.getVersionCode(ApplicationUtil.getApplicationContext())) {
                        boolean forceUpdate = false;
                        // A baseVersionCode above the installed code makes the update forced: with
                        // installed 10, base 11 forces it and base 9 leaves it optional.
                        if (!TextUtils.isEmpty(versionBean.getBaseVersionCode()) && Integer.valueOf(versionBean.getBaseVersionCode()) > ApplicationUtil.getVersionCode(ApplicationUtil.getApplicationContext())) {
                            forceUpdate = true;
                        }
                        // The message is the formatted release-version line, then one line per
                        // release-note item.
                        StringBuilder updateDesc = new StringBuilder(ApplicationUtil.getApplicationContext().getString(R.string.update_desc_formate, versionBean.getReleaseVersion()));
                        if (versionBean.getReleaseDescription() != null && !versionBean.getReleaseDescription().isEmpty()) {
                            for (String item : versionBean.getReleaseDescription()) {
                                updateDesc.append("\n").append(item);
                            }
                        }
                        if (forceUpdate) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.app_update)
                                    .setMessage(updateDesc.toString())
                                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent();
                                            /* 指定intent的动作：浏览网页 */
                                            intent.setAction("android.intent.action.VIEW");
                                            /* 指定intent的data */
                                            Uri content_url = Uri.parse(versionBean.getPackageDownloadUrl());
                                            intent.setData(content_url);
                                            // Opens the download URL from the response through an
                                            // ACTION_VIEW intent.
                                            startActivity(intent);
                                        }
                                    }).create();
                            // The forced dialog cannot be cancelled, and its dismiss listener
                            // shows it again whenever a button press dismisses it. The app
                            // therefore stays blocked even after the download page is opened.
                            alertDialog.setCancelable(false);
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    alertDialog.show();
                                }
                            });
                            alertDialog.show();
                        } else {
                            // The optional dialog has the same message and download action, plus a
                            // later button whose null listener only dismisses it.
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.app_update)
                                    .setMessage(updateDesc.toString())
                                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent();
                                            /* 指定intent的动作：浏览网页 */
                                            intent.setAction("android.intent.action.VIEW");
                                            /* 指定intent的data */
                                            Uri content_url = Uri.parse(versionBean.getPackageDownloadUrl());
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton(R.string.update_later, null)
                                    .create();
                            alertDialog.show();
                        }
                    } else {
                        // Reached when the parsed bean is null, its versionCode is empty, or it is
                        // not newer than the installed code.
                        showInfoDialog("已经是最新版本");
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}

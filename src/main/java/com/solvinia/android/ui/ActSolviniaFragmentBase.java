/*
 * Base activity that forwards its lifecycle to a SolviniaActivityHelper and to the MobclickAgent
 * analytics agent, and registers itself as the application's current activity on resume. While a
 * launch that expects a result is pending, it keeps a static flag on the helper raised. It also
 * supplies a back button, a toast helper and a single loading dialog.
 */
package com.solvinia.android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.ui.helper.SolviniaActivityHelper;
import com.solvinia.android.utils.ApplicationUtil;
import com.umeng.analytics.MobclickAgent;

public class ActSolviniaFragmentBase extends FragmentActivity {

    private Dialog loadingDialog;

    private SolviniaActivityHelper actSolviniaHelper;    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The helper exists before super.onCreate runs but is notified only after the base
    	// creation has finished.
    	actSolviniaHelper = new SolviniaActivityHelper();
        super.onCreate(savedInstanceState);
        actSolviniaHelper.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actSolviniaHelper.onActivityResume();
        MobclickAgent.onResume(this);
        SolviniaApplication.getInstance().setmActivity(this);
    }

    @Override
    protected void onPause() {
        // The helper and analytics are paused before super.onPause, the reverse of onResume, where
        // super runs first.
        actSolviniaHelper.onActivityPause();
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Default will finish current activity when {@code backButton} been
     * clicked.
     *
     * @param backButton The button which perform finish activity
     */
    protected void setBackButton(View backButton) {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                	ActSolviniaFragmentBase.this.finish();
                }
            });
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // Only a positive request code raises the flag; 0, or a negative code such as -1, leaves
        // it unchanged.
        if (requestCode > 0) {
            SolviniaActivityHelper.setStartActivityForResult(true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Overridden alongside the two-argument form so that launches passing an options Bundle set
     * the flag too.
     */
    @SuppressLint("NewApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        if (requestCode > 0) {
            SolviniaActivityHelper.setStartActivityForResult(true);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cleared on every result, whatever its request code.
        SolviniaActivityHelper.setStartActivityForResult(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showShortToast(String info) {

        Toast.makeText(ApplicationUtil.getApplicationContext(), info, Toast.LENGTH_SHORT).show();

    }

    protected void showInteractingProgressDialog(String text) {
        // Dismisses any earlier dialog first so only one loading dialog shows; DialogManager may
        // return null, in which case nothing is shown.
        dismissInteractingProgressDialog();
        loadingDialog = DialogManager.getLoadingDialog(this, text);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }
    
    protected void dismissInteractingProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}

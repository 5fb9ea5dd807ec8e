/*
 * Logs the user out after a password change and returns to the login screen. onExit starts an
 * AsyncTask that runs UserInfoProcessor.onExit off the main thread. Back on the main thread, it
 * opens ActSolviniaLogin with a "_modify_pwd" extra set to true and finishes the current activity.
 */
package com.solvinia.boji.park.mine.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseControl;
import com.solvinia.boji.park.mine.ParkModifyPwdFragment;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

public class ParkModifyPwdControl extends BaseControl<ParkModifyPwdFragment> {

    public void onExit() {
        new ExitAsyncTask().execute();
    }

    private class ExitAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).onExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 跳转到登陆界面
            Intent intent = new Intent(getAttachedActivity(), ActSolviniaLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK together with CLEAR_TASK removes the activities already in the task. The
            // login screen becomes the only one, so back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("_modify_pwd", true);
            startActivity(intent);
            getAttachedActivity().finish();
        }
    }

}

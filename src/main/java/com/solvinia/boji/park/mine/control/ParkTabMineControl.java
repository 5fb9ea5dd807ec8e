/*
 * Backs the mine tab: loads the signed-in user's profile through a cursor loader, caches the
 * avatar and display name, and hands the result to the fragment. It also clears chat history and
 * logs out. The loader starts in onActivityCreated, and each finished load replaces the userInfo
 * field and refreshes the fragment. Logout runs UserInfoProcessor.onExit in an AsyncTask behind a
 * progress dialog, then opens the login screen in a cleared task and finishes the activity.
 */
package com.solvinia.boji.park.mine.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.boji.park.mine.ParkTabMineFragment;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

public class ParkTabMineControl extends BaseLoaderControl<ParkTabMineFragment> {

    /**
     * Holds the latest profile from the loader, or an empty UserInfo when the query returned no
     * row.
     */
    private UserInfo userInfo;

    private String dName;

    private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            String userId = String.valueOf(SolviniaCookie.getInstance().getUserId());
            // The user id is passed twice as selection arguments with a null selection. How they
            // are applied is up to the content provider behind URI_USER_CENTER.
            return new CursorLoader(getContext(), SolviniaUris.URI_USER_CENTER, null, null, new String[] {
                    String.valueOf(userId), String.valueOf(userId) }, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A fresh UserInfo is created first, so refreshUserInfo never receives null, even for
            // a null or empty cursor.
            userInfo = new UserInfo();
            if (null != cursor && cursor.moveToFirst()) {
                userInfo = (UserInfo) userInfo.readFromCursor(cursor);
                SolviniaCookie.getInstance().saveUserAvatar(userInfo.getAvatar());
                // The cached name prefers the real name. For example, realName "" with userName
                // "abc" stores "abc".
                SolviniaCookie.getInstance().saveUserName(
                        !TextUtils.isEmpty(userInfo.getRealName()) ? userInfo.getRealName() : userInfo.getUserName());
            }
            getFragment().refreshUserInfo(userInfo);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the fixed id id_loader_user_info_single with no arguments. onCreateLoader ignores
        // its args and reads the user id from SolviniaCookie.
        initLoader(R.id.id_loader_user_info_single, null, userInfoLoaderCallBack);
    }

    public void onClearMsgHistory() {
        showInteractingProgressDialog(R.string.clear_chat_history);
        // Passes 0L and null to MessageProcessor.deleteMessage, with this control as the callback.
        SolviniaFactotry.getProcessorInstance(MessageProcessor.class).deleteMessage(0L, null, this);
    }

    public void onExit() {
        new ExitAsyncTask().execute();
    }

    private class ExitAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showInteractingProgressDialog(R.string.exit);
        }

        @SuppressLint("NewApi")
        @Override
        protected Void doInBackground(Void... params) {
            SolviniaFactotry.getInstance();
            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).onExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissInteractingProgressDialog();
            // 跳转到登陆界面
            Intent intent = new Intent(getAttachedActivity(), ActSolviniaLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getAttachedActivity().finish();
        }
    }

}

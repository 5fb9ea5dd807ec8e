/*
 * Hosts two tabs for one corp: tab 0 shows the current user's common contacts, and tab 1 shows the
 * corp's member tree. `setCorp` must be called before the tabs are built, because both child
 * fragments are configured from `corp`. For tab 0, a works-table lookup turns the corp and the
 * logged-in user into a work id, and that id is handed to `CommonContactorFragment` along with the
 * corp id.
 */
package com.solvinia.chat.ui.fragment;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.android.ui.BaseTabContainerFragment;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;

import pb_corp.Corp;

/**
 * this fragment contain two sub fragments, one is ordinary frequent contact,
 * the other is all contact of the corp set by {@link #setCorp}.
 */
public class CorpMembersTabContainerFragment extends BaseTabContainerFragment {
    /**
     * Title order must match the positions handled in `getFragmentItem`: index 0 is common
     * contacts and index 1 is all contacts.
     */
    private static int[] tabContent = new int[] { R.string.common_contact, R.string.all_contact };
    private CorpTreeFragment corpTreeFragment;
    private Corp.PBCorp corp;
    private CommonContactorFragment commonContactorFragment;

    @Override
    protected int[] getTitle() {
        return tabContent;
    }

    @Override
    protected Fragment getFragmentItem(int clickPosition) {
        BaseListFragment fragment = null;
        // Any position other than 0 or 1 falls through and returns null.
        switch (clickPosition) {
        case 0:
            commonContactorFragment = new CommonContactorFragment();
            String wid = "";
            // Finds the works row for this corp and the current user. Only the first row's `_id`
            // is used. If there is no row or no cursor, `wid` keeps its initial value.
            Cursor cursor = ApplicationUtil.getContentResolver().query(SolviniaUris.URI_WORKS, null,
                    "_corp_id=? AND _w_user_id=?",
                    new String[] { String.valueOf(corp.getId()), String.valueOf(SolviniaCookie.getInstance().getUserId()) }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    wid = String.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
                }
                // Closed only when the query returned a cursor; the null case skips both the read
                // and the close.
                cursor.close();
            }
            commonContactorFragment.setWid(wid);
            LogUtil.v("TW", "commonContactorFragment:" + wid + "  " + corp.getId());
            commonContactorFragment.setCorpId(corp.getId());
            fragment = commonContactorFragment;
            break;
        case 1:
            // Each call creates a fresh child fragment and overwrites the stored reference.
            corpTreeFragment = new CorpTreeFragment();
            corpTreeFragment.setCorp(corp);
            fragment = corpTreeFragment;
            break;
        }

        return fragment;
    }

    public void setCorp(Corp.PBCorp corp) {
        this.corp = corp;
    }

    @Override
    protected void setUpView(View vew) {
        super.setUpView(vew);
    }
}

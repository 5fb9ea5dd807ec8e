/*
 * Supplies the chat_frag_index_3 layout as a static page. setUpView binds nothing, so the page
 * shows only what that layout contains.
 */
package com.solvinia.chat.ui.fragment.indexpager;

import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;

public class IndexFourFragment extends AbstractFragment {

    @Override
    protected int getInflateLayout() {
        return R.layout.chat_frag_index_3;
    }

    @Override
    protected void setUpView(View mRootView) {

    }

}

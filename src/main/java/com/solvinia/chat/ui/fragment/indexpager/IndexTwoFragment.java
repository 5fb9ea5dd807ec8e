/*
 * Supplies the chat_frag_index_1 layout as a static page. setUpView binds nothing, so the layout
 * is shown exactly as inflated.
 */
package com.solvinia.chat.ui.fragment.indexpager;

import android.view.View;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.AbstractFragment;

public class IndexTwoFragment extends AbstractFragment {

    @Override
    protected int getInflateLayout() {
        return R.layout.chat_frag_index_1;
    }

    @Override
    protected void setUpView(View mRootView) {

    }

}

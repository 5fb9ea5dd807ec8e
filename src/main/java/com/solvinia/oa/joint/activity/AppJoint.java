/*
 * Shows three tabbed lists of joint items (to-do, done, mine) in a ViewPager, one
 * JointListFragment per tab, each choosing its request and adapter from its title. A page fetches
 * its first LISTVIEW_ITEM_LIMITATION items on resume when its list is empty, or on
 * pull-to-refresh. On load-more it fetches older items by sending the id of the last row shown.
 * GetJointListHandler parses each reply and replaces or appends the adapter rows. Tapping a row
 * requests its details through GetJointDetailHandler, which opens JointMainContainer, and the plus
 * button starts AddNewJointActivity whose OK result the activity routes back into a page.
 */
package com.solvinia.oa.joint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.common.adapter.TitleViewPagerAdapter;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.joint.bean.opRinjoint;
import com.solvinia.oa.joint.bean.opRjointdetails;
import com.solvinia.oa.joint.bean.opRoutjoint;
import com.solvinia.oa.joint.bean.opinjoint;
import com.solvinia.oa.joint.bean.opoutjoint;
import com.solvinia.oa.joint.http.HttpJointRequest;
import com.solvinia.oa.joint.widget.JointInListAdapter;
import com.solvinia.oa.joint.widget.JointOutListAdapter;

import java.util.ArrayList;

import org.apache.http.Header;

// 协同
public class AppJoint extends ActSolviniaFragmentBase {

    /**
     * The order of these titles fixes the page types: indexes 0 and 1 use the in-joint adapter
     * (type 1) and index 2 uses the out-joint adapter (type 2). Pages also compare their title
     * string against these entries in refresh and load to choose which request to send, so
     * changing a title here changes request routing.
     */
    private static final String[] FRAG_TITLES = new String[] { "待办事项", "已办事项", "我的事项" };

    private PagerSlidingTabStrip indicator;
    private ViewPager viewPager;
    private InnerPagerAdapter pagerAdapter;

    private ImageView btnAddJoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout, tab strip included, is
        // built with the StyledIndicators style.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.oa_act_joint);
        /* * 返回按钮 */
        setBackButton(findViewById(R.id.id_back));
        ((TextView) findViewById(R.id.id_title)).setText("协同");
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        btnAddJoint = (ImageView) findViewById(R.id.id_plus);

        pagerAdapter = new InnerPagerAdapter(getSupportFragmentManager(), FRAG_TITLES);
        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);

        btnAddJoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppJoint.this, AddNewJointActivity.class);
                // 3333 is the request code the activity's onActivityResult checks to send the
                // result to the mine page, where the fragment then refreshes.
                startActivityForResult(intent, 3333);
            }
        });
    }

    public class InnerPagerAdapter extends TitleViewPagerAdapter {

        public InnerPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public Fragment getFragment(int position) {
            // The page title becomes the fragment's only argument, and every later choice of page
            // type is made from it.
            return JointListFragment.newInstance((String) getPageTitle(position));
        }

    }

    /**
     * One pager page whose whole behaviour (request, adapter, row class) is keyed on its title
     * through getFragType and the title comparisons in refresh and load.
     */
    public static class JointListFragment extends Fragment implements PullableViewListener {

        private String title;
        private PullListView listView;

        private ArrayList<opoutjoint> myJointListData;
        private ArrayList<opinjoint> normalData;
        private JointOutListAdapter myJointAdapter;
        private JointInListAdapter normalAdapter;
        private View contentView;
        private Dialog loadingDialog;
        /**
         * Page size: every list request asks for this many rows, and a reply shorter than this
         * turns load-more off.
         */
        private int LISTVIEW_ITEM_LIMITATION = 10;

        /**
         * The title is stored under "title" in the arguments bundle, which onCreateView reads
         * back; arguments are kept by the framework when the fragment is recreated.
         */
        public static Fragment newInstance(String title) {
            Fragment fragment = new JointListFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            title = getArguments().getString("title");
            // Inflating with a null parent means layout parameters on the layout's root element
            // are not applied here.
            contentView = inflater.inflate(R.layout.oa_frag_joint_refreshable_list, null);
            listView = (PullListView) contentView.findViewById(R.id.pull_listview);
            listView.setHeaderDividersEnabled(false);


            // Load-more starts off and is turned on only by onResume or display once a full page
            // of rows is known to be present.
            listView.setPullLoadEnable(false);

            listView.setPullRefreshEnable(true);
            listView.setPullableViewListener(this);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long elemId) {
                    // Type 2 rows are opoutjoint and type 1 rows are opinjoint, matching the
                    // adapter chosen below; the type passed to the handler tells it how to cast
                    // the item when the detail reply arrives. Both kinds are looked up by cot_id.
                    if (getFragType() == 2) {
                        opoutjoint item = (opoutjoint) adapterView.getItemAtPosition(position);
                        HttpJointRequest.getJointDetails(getActivity(), new GetJointDetailHandler<opoutjoint>(
                                JointListFragment.this, item, 2), String.valueOf(item.cot_id), String
                                .valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid));
                    } else {
                        opinjoint item = (opinjoint) adapterView.getItemAtPosition(position);
                        HttpJointRequest.getJointDetails(getActivity(), new GetJointDetailHandler<opinjoint>(
                                JointListFragment.this, item, 1), String.valueOf(item.cot_id), String
                                .valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid));

                    }
                }
            });

            if (getFragType() == 2) {
                // 我的协同
                if (myJointAdapter == null || myJointListData == null) {
                    myJointListData = new ArrayList<opoutjoint>();
                    myJointAdapter = new JointOutListAdapter(myJointListData, getActivity());
                }
                listView.setAdapter(myJointAdapter);
            } else {
                // 普通协同
                if (normalAdapter == null || normalData == null) {
                    normalData = new ArrayList<opinjoint>();
                    normalAdapter = new JointInListAdapter(normalData, getActivity());
                }
                listView.setAdapter(normalAdapter);
            }
            return contentView;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (getFragType() == 2) {
                // A missing or empty list triggers a first fetch; otherwise load-more is
                // re-enabled only for a full page, e.g. with a limit of 10, 10 rows enable it and
                // 7 do not. A page of type 0 (no title) does nothing.
                if (ListUtils.isEmpty(myJointListData)) {
                    refresh();
                } else {
                    listView.setPullLoadEnable(myJointListData.size() >= LISTVIEW_ITEM_LIMITATION);
                }
            } else if (getFragType() == 1) {
                if (ListUtils.isEmpty(normalData)) {
                    refresh();
                } else {
                    listView.setPullLoadEnable(normalData.size() >= LISTVIEW_ITEM_LIMITATION);
                }
            }
        }

        private void refresh() {
            // Without a current corporation there is no id to send, so nothing is fetched and the
            // list stays as it is.
            if (GOA.curCorp == null) {
                return;
            }
            // Each tab has its own request; the first argument is 0 where load passes the oldest
            // shown id, and queryType 0 makes the handler replace the adapter contents.
            if (title.equals(FRAG_TITLES[0])) {
                // 待办事项
                HttpJointRequest.getJointToDo(getActivity(), new GetJointListHandler(this, 0), 0, 0, LISTVIEW_ITEM_LIMITATION, String.valueOf(GOA.curCorp
                        .getCorp().getId()), String.valueOf(GOA.curWid));
            } else if (title.equals(FRAG_TITLES[1])) {
                HttpJointRequest.getJointDone(getActivity(), new GetJointListHandler(this, 0), 0, 0, LISTVIEW_ITEM_LIMITATION, String.valueOf(GOA.curCorp
                        .getCorp().getId()), String.valueOf(GOA.curWid));
            } else if (title.equals(FRAG_TITLES[2])) {
                HttpJointRequest.getJointMine(getActivity(), new GetJointListHandler(this, 0), 0, 0, LISTVIEW_ITEM_LIMITATION, String.valueOf(GOA.curCorp
                        .getCorp().getId()), String.valueOf(GOA.curWid));
            }
        }

        @SuppressWarnings("unchecked")
        private void load() {
            // Paging is keyed on the last row's id, task_id for to-do and done rows and cot_id for
            // mine rows, parsed to an int and sent with queryType 1 so the reply is appended. For
            // example, a last to-do row with task_id "57" makes the next request pass 57.
            if (title.equals(FRAG_TITLES[0])) {
                ArrayList<opinjoint> jointToDo = (ArrayList<opinjoint>) normalAdapter.getmData();
                int curOldestId = Integer.valueOf(jointToDo.get(jointToDo.size() - 1).task_id);
                HttpJointRequest.getJointToDo(getActivity(), new GetJointListHandler(this, 1), curOldestId, 0, LISTVIEW_ITEM_LIMITATION,
                        String.valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid));
            } else if (title.equals(FRAG_TITLES[1])) {
                ArrayList<opinjoint> jointDone = (ArrayList<opinjoint>) normalAdapter.getmData();
                int curOldestId = Integer.valueOf(jointDone.get(jointDone.size() - 1).task_id);
                HttpJointRequest.getJointDone(getActivity(), new GetJointListHandler(this, 1), curOldestId, 0, LISTVIEW_ITEM_LIMITATION,
                        String.valueOf(GOA.curCorp.getCorp().getId()), String.valueOf(GOA.curWid));
            } else if (title.equals(FRAG_TITLES[2])) {
                ArrayList<opoutjoint> jointMine = (ArrayList<opoutjoint>) myJointAdapter.getmData();
                int curOldestId = Integer.valueOf(jointMine.get(jointMine.size() - 1).cot_id);
                HttpJointRequest.getJointMine(getActivity(), new GetJointListHandler(this, 1), curOldestId, 0, LISTVIEW_ITEM_LIMITATION, String.valueOf(GOA.curCorp
                        .getCorp().getId()), String.valueOf(GOA.curWid));
            }
        }

        @SuppressWarnings("unchecked")
        private static class GetJointListHandler extends HttpResponseHandlerFragment<JointListFragment> {
            int queryType;

            public GetJointListHandler(JointListFragment context, int queryType) {
                super(context);
                this.queryType = queryType;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                super.onSuccess(statusCode, headers, content);
                // A body that parses to null is ignored and the rows stay unchanged; onFinish
                // still stops the spinners.
                Object data = parseResult(new String(content));
                if (data != null) {
                    display(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever request this was, so neither the refresh
                // header nor the load footer is left running.
                getFragment().listView.stopLoadMore();
                getFragment().listView.stopRefresh();
            }

            private void display(Object o) {
                // The reply class and adapter are picked from the page type at reply time, the
                // same test used when the adapter was built. A null or empty ext only disables
                // load-more and leaves the adapter as is, so an empty refresh does not clear the
                // old rows.
                if (getFragment().getFragType() == 1) {
                    ArrayList<opinjoint> data = (ArrayList<opinjoint>) ((opRinjoint) o).ext;
                    if (data == null) {
                        enableLoading(false);
                    } else if (data.size() == 0) {
                        enableLoading(false);
                    } else {
                        // A short page marks the end: with a limit of 10, a reply of 10 rows keeps
                        // load-more on, while a reply of 4 turns it off but its 4 rows are still
                        // shown.
                        if (data.size() < getFragment().LISTVIEW_ITEM_LIMITATION) {
                            enableLoading(false);
                        } else {
                            enableLoading(true);
                        }
                        if (queryType == 0) {
                            getFragment().normalAdapter.updateData(data);
                        } else if (queryType == 1) {
                            getFragment().normalAdapter.loadData(data);
                        }
                    }
                } else if (getFragment().getFragType() == 2) {
                    ArrayList<opoutjoint> data = (ArrayList<opoutjoint>) ((opRoutjoint) o).ext;
                    if (data == null) {
                        enableLoading(false);
                    } else if (data.size() == 0) {
                        enableLoading(false);
                    } else {
                        if (data.size() < getFragment().LISTVIEW_ITEM_LIMITATION) {
                            enableLoading(false);
                        } else {
                            enableLoading(true);
                        }
                        if (queryType == 0) {
                            getFragment().myJointAdapter.updateData(data);
                        } else if (queryType == 1) {
                            getFragment().myJointAdapter.loadData(data);
                        }

                    }
                }
            }

            private Object parseResult(String contentString) {
                // A page of type 0 (no title) yields null, which onSuccess skips.
                if (getFragment().getFragType() == 1)
                    return JsonUtil.toObject(contentString, opRinjoint.class);
                else if (getFragment().getFragType() == 2) {
                    return JsonUtil.toObject(contentString, opRoutjoint.class);
                }
                return null;
            }

            private void enableLoading(boolean b) {
                getFragment().listView.setPullLoadEnable(b);
            }
        }

        @Override
        public void onRefresh() {
            refresh();
        }

        @Override
        public void onLoadMore() {
            load();
        }

        public int getFragType() {
            // A null title gives 0, the third title gives 2 and any other title gives 1, so both
            // the to-do and done pages are type 1.
            return title == null ? 0 : title.equals(FRAG_TITLES[2]) ? 2 : 1;
        }

        /**
         * Handles the detail reply for one tapped row; T is the row class and mType (1 or 2) says
         * how to cast mItem when the reply comes.
         */
        static class GetJointDetailHandler<T> extends HttpResponseHandlerFragment<JointListFragment> {

            T mItem;
            int mType;

            public GetJointDetailHandler(JointListFragment context, T item, int type) {
                super(context);
                mItem = item;
                mType = type;
            }

            @Override
            public void onStart() {
                super.onStart();
                // A dialog is created only when none is showing, so quick repeated taps share one;
                // it is kept on the fragment so onFinish can close it.
                if (getFragment().loadingDialog == null || !getFragment().loadingDialog.isShowing()) {
                    getFragment().loadingDialog = DialogManager.getLoadingDialog(getFragment().getActivity(), "正在加载");
                    getFragment().loadingDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onStart, if it is still showing.
                if (getFragment().loadingDialog != null && getFragment().loadingDialog.isShowing()) {
                    getFragment().loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                super.onSuccess(statusCode, headers, content);
                opRjointdetails result = JsonUtil.toObject(new String(content), opRjointdetails.class);
                if (result != null) {
                    // A parsed reply without ext is treated like a failure and shows the same
                    // toast as onFailure; the toast appears only while the fragment is still added
                    // to an activity.
                    if (result.ext == null) {
                        if (getFragment() != null && getFragment().isAdded()) {
                            Toast.makeText(getFragment().getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (mType == 1) {
                            opinjoint item = (opinjoint) mItem;
                            // 更新adapter
                            reactWithDatasetChanged(item);
                            // 如果不需要回复则直接更新adapter
                            // 启动详情activity
                            Intent intent = new Intent(getFragment().getActivity(), JointMainContainer.class);
                            intent.putExtra("item", item);
                            intent.putExtra("detail", result.ext);
                            // 1 普通协同 2 我的协同
                            intent.putExtra("type", 1);
                            // Started from the activity with request code 0, so an OK result
                            // reaches AppJoint.onActivityResult, which hands every code except
                            // 3333 to the to-do page.
                            getFragment().getActivity().startActivityForResult(intent, 0);
                        } else if (mType == 2) {
                            opoutjoint item = (opoutjoint) mItem;
                            Intent intent = new Intent(getFragment().getActivity(), JointMainContainer.class);
                            intent.putExtra("item", item);
                            intent.putExtra("detail", result.ext);
                            // 1 普通协同 2 我的协同
                            intent.putExtra("type", 2);
                            getFragment().getActivity().startActivityForResult(intent, 0);
                        }
                    }
                }
            }

            /**
             * A to-do row whose cot_need_reply is not 1 is dropped from the to-do list as soon as
             * its detail opens; rows needing a reply, and rows on the done page, are left in
             * place.
             */
            private void reactWithDatasetChanged(opinjoint item) {
                // 不需要回复的协同
                if (item.cot_need_reply != 1) {
                    if (getFragment().title.equals(FRAG_TITLES[0]) && getFragment().normalAdapter != null) {
                        getFragment().normalAdapter.removeItem(item);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
                super.onFailure(statusCode, headers, content, error);
                // Failure toasts are skipped when the fragment is gone or detached, since there is
                // no activity to show them in.
                if (getFragment() != null && getFragment().isAdded()) {
                    Toast.makeText(getFragment().getActivity(), "获取详情失败", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // 增加协同 或者关闭协同
            if (resultCode == Activity.RESULT_OK) {

                // 3333 comes from the add screen, so the page reloads from its first page.
                if (requestCode == 3333) {
                    refresh();
                }

                // A result carrying action remove and an item id string passes the parsed id, 42
                // for "42", to normalAdapter.removeItem; mine pages ignore it.
                if (data != null && data.hasExtra("action") && data.hasExtra("item")) {
                    ActResultAction action = (ActResultAction) data.getSerializableExtra("action");
                    String cotId = data.getStringExtra("item");
                    if (!TextUtils.isEmpty(cotId) && action == ActResultAction.remove) {
                        // 同意或者退回 更新adapter
                        if (getFragType() == 1) {
                            // 普通协同
                            normalAdapter.removeItem(Integer.valueOf(cotId).intValue());
                        }

                    }
                }

                // The fragment's super call is reached only on OK results, after the page's own
                // handling.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A new-item result (3333) goes to the page at index 2 (mine); every other OK result goes
            // to the page at index 0 (to-do), whichever page started the activity. Results other
            // than OK are dropped without calling super.
            JointListFragment frag = (JointListFragment) pagerAdapter.instantiateItem(viewPager, requestCode == 3333 ? 2 : 0);
            // A page whose title is not yet set has not run onCreateView and cannot choose its
            // type, so the result goes to the activity's default handling instead.
            if (frag != null && frag.title != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

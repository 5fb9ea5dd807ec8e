/*
 * Lets the user pick contacts to forward a message to, from a worker list with a header containing
 * a search box, a group entry and a no-result label. Each item click updates `checkedItemCount`,
 * which drives the confirm button's label, colour and clickability. On confirm, the checked
 * workers are collected from the list's checked positions. More than one opens
 * `ActSolviniaChatForward` with their comma-joined user ids. Exactly one is sent directly through
 * `ForwardUtil`. `setChoiceMode` only takes effect if called before `initAdapter`, and
 * `setGroupNum` needs the header views created in `addHeaders`.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.control.ForwardGroupCreateControl;
import com.solvinia.chat.ui.activity.ActSolviniaChatForward;
import com.solvinia.chat.ui.activity.ActSolviniaSelectGroup2forward;
import com.solvinia.chat.ui.adapter.WorkerPickAdapter;
import com.solvinia.chat.util.ForwardUtil;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupToForwardFragment extends WorkerFragment implements WorkerPickAdapter.NoFilterResultActionListener {

    private ForwardGroupCreateControl groupCreateControl;
    /**
     * Applied to the list view in `initAdapter`, so later changes do not affect an adapter that
     * already exists.
     */
    private int choiceMode = AbsListView.CHOICE_MODE_MULTIPLE;
    private EditText searchEditText;

    private LinearLayout ll_select_group;

    private TextView groupNameTv;

    private TextView tvNoRes;

    private ImageView ivKeyDelButton;

    private LinearLayout ll_mid;
    private Button confirmButton;
    /**
     * Running count of checked items, raised and lowered by the item click listener rather than
     * recomputed from the list.
     */
    private int checkedItemCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupCreateControl = new ForwardGroupCreateControl();
        setControl(groupCreateControl);

    }

    @Override
    protected void setTitleBar(View view) {
        TextView label = (TextView) view.findViewById(R.id.id_title);
        label.setText("选择联系人");
        setBackButton(view.findViewById(R.id.id_back));

        // The button starts grey and not clickable; it becomes clickable once the click listener
        // counts a selection.
        confirmButton = (Button) view.findViewById(R.id.id_confirm);
        confirmButton.setTextColor(getActivity().getResources().getColor(R.color.grey));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setClickable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 单选的话点确定肯定是一个，多选的都可能
                SparseBooleanArray checked = getAdapterView().getCheckedItemPositions();
                ArrayList<WorkerInfo> workerInfos = new ArrayList<WorkerInfo>();
                if (checked != null) {
                    for (int index = 0; index < checked.size(); index++) {
                        if (checked.valueAt(index)) {
                            workerInfos.add((WorkerInfo) getAdapterView().getAdapter().getItem(checked.keyAt(index)));
                        }
                    }
                }

                // The existing forward screen is closed through its static instance before either
                // branch runs.
                ActSolviniaChatForward.instance.finish();
                if (!workerInfos.isEmpty() && workerInfos.size() > 1) {// 生成群聊界面发送
                    List<Long> uidList = new ArrayList<Long>();
                    StringBuilder sbBuilder = new StringBuilder();
                    for (WorkerInfo item : workerInfos) {
                        uidList.add(item.getWorker().getUserId());
                        sbBuilder.append(item.getWorker().getUserId()).append(",");
                    }
                    // Drops the trailing comma. For example, ids 5 and 7 build "5,7," and become
                    // "5,7".
                    sbBuilder.deleteCharAt(sbBuilder.lastIndexOf(","));
                    Intent intent = new Intent(getActivity(), ActSolviniaChatForward.class);
                    intent.putExtra("type", ActSolviniaChatForward.SOURCE_TYPE.FORWORD_HOME);
                    intent.putExtra("ids", sbBuilder.toString());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                    getActivity().finish();
                } else if (!workerInfos.isEmpty() && workerInfos.size() == 1) { // 直接单选发送
                    new ForwardUtil(getActivity()).sendMsg(workerInfos.get(0).getWorker().getUserId(), workerInfos.get(0).getWorker()
                            .getName(), false);
                }
            }
        });
        confirmButton.setClickable(false);

    }

    @Override
    protected ArrayAdapter<WorkerInfo> initAdapter(ListView adapterView) {
        // A `workerAdapter` that already exists is reused; only a missing one is created.
        adapterView.setChoiceMode(choiceMode);
        if (workerAdapter == null) workerAdapter = new WorkerPickAdapter(getActivity());
        return workerAdapter;
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.chat_frag_workers_pick_new;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    @Override
    public void addHeaders() {
        super.addHeaders();

        ListView listView = getAdapterView();

        View headerViewPickGroup = LayoutInflater.from(getActivity()).inflate(R.layout.oa_view_pickworkerheader_pickgroup_item_forward,
                null);
        searchEditText = (EditText) headerViewPickGroup.findViewById(R.id.listview_header_editText_searching);

        ll_select_group = (LinearLayout) headerViewPickGroup.findViewById(R.id.ll_select_group);
        groupNameTv = (TextView) headerViewPickGroup.findViewById(R.id.tv_group);
        ll_mid = (LinearLayout) headerViewPickGroup.findViewById(R.id.ll_mid);
        // 暂无结果
        tvNoRes = (TextView) headerViewPickGroup.findViewById(R.id.tv_no_res);

        ivKeyDelButton = (ImageView) headerViewPickGroup.findViewById(R.id.key_del_imageView);
        ivKeyDelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 将内容清除
                searchEditText.setText("");
                tvNoRes.setVisibility(View.GONE);
            }
        });

        ll_select_group.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), ActSolviniaSelectGroup2forward.class);
                startActivity(intent);
            }
        });

        // The header is added as non-selectable, so list position 0 is the header and data items
        // start at position 1.
        listView.addHeaderView(headerViewPickGroup, null, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 to skip the header. Items whose section type is 1 leave the count
                // and the button unchanged.
                int sectionTpe = getAdapter().getItem(position - 1).getSectionType();
                if (sectionTpe != 1) {
                    // 返回所有选中项目
                    SparseBooleanArray checked = getAdapterView().getCheckedItemPositions();
                    // Reads the checked state the list view has already set for this click, so
                    // `true` means the item was just checked.
                    boolean selected = checked.get(position, false);
                    if (selected) {
                        checkedItemCount++;
                        if (checkedItemCount == 0) {
                            confirmButton.setText("确定");
                            confirmButton.setTextColor(getActivity().getResources().getColor(R.color.grey));
                        } else {
                            confirmButton.setClickable(true);
                            confirmButton.setText("确定(" + checkedItemCount + ")");
                            confirmButton.setTextColor(getActivity().getResources().getColor(R.color.main_green_color));
                        }
                    } else {
                        // When the count drops back to 0, the button returns to grey and becomes
                        // unclickable again.
                        checkedItemCount--;
                        if (checkedItemCount == 0) {
                            confirmButton.setText("确定");
                            confirmButton.setTextColor(getActivity().getResources().getColor(R.color.grey));
                            confirmButton.setClickable(false);
                        } else {
                            confirmButton.setClickable(true);
                            confirmButton.setText("确定(" + checkedItemCount + ")");
                            confirmButton.setTextColor(getActivity().getResources().getColor(R.color.main_green_color));
                        }
                    }
                }
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 取选择项目的个数
                confirmButton.setText("确定(" + ((ListView) parent).getCheckedItemIds().length + ")");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 设置群聊人数
     */
    public void setGroupNum(int groupNum) {
        // A count of 0 shows the plain label. Otherwise the count is appended; for example, 3
        // gives "群组 ( 3 )".
        if (groupNum == 0) {
            groupNameTv.setText("群组");
        } else {
            String grpName = "群组 ( " + groupNum + " )";
            groupNameTv.setText(grpName);
        }
    }

}

/*
 * Shows the contact book: a list whose header rows open friend notices and groups, followed by
 * organization, group-count and worker rows that the public setters write into the adapter. Worker
 * lists are copied, sorted by the first letter of their pinyin name, and interleaved with letter
 * section rows by generateSectionList, which also records in sectionMap where each section starts.
 * The alphabet bar reads sectionMap to scroll the list, and the search box filters the adapter in
 * place. setUpView must run before any setter, since it creates the adapter they all use.
 */
package com.solvinia.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.control.ContactListControl;
import com.solvinia.chat.ui.activity.ActSolviniaAddFriends;
import com.solvinia.chat.ui.activity.ActSolviniaGroup;
import com.solvinia.chat.ui.activity.ActSolviniaNotice;
import com.solvinia.chat.ui.activity.ContactSearchActivity;
import com.solvinia.chat.ui.adapter.ContactListAdapter;
import com.solvinia.chat.ui.widget.AlphaBetIndexerBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pb.im.Group;

/**
 * 
 * 通讯录界面 
 *
 */
public class ContactersListFragment extends BaseFragment {



	/**
	 * Orders workers by the first character of getNamePinying. A '#' sorts after every letter, two
	 * '#' names tie, and letters compare ignoring case, so "li" and "Lu" tie at 0 while "Wang"
	 * comes before "#x".
	 */
	private static Comparator<WorkerInfo> sectionItemComparator = new Comparator<WorkerInfo>() {
		@Override
		public int compare(WorkerInfo noteInfo1, WorkerInfo noteInfo2) {
			int ret = 0;
			String a1 = noteInfo1.getNamePinying().substring(0, 1);
			String a2 = noteInfo2.getNamePinying().substring(0, 1);
			if (a1 == null) {
				if (a2 != null) {
					ret = -1;
				}
			} else if (a2 == null) {
				ret = 1;
			} else if (a1.equals("#")) {
				if (!a2.equals("#")) {
					ret = 1;
				}
			} else if (a2.equals("#")) {
				ret = -1;
			} else {
				ret = a1.compareToIgnoreCase(a2);
			}
			return ret;
		}
	};
	private ContactListControl contactListControl;
	private AlphaBetIndexerBar indexBar;
	private ListView listView;
	private ContactListAdapter adapter;
	private TextView titleView;
	private EditText searchEditableView;
	private TextView groupNameTv;
	private ImageView searchEditViewDeleteIcon;
	 
	private View topbarSearchView;
	private View topbarNormalContainer;
	private View topbarSearchingContainer;
	private View searchingBackView;
	/**
	 * Maps a letter to the position of its section row inside the list built by
	 * generateSectionList. It is replaced on every call of that method and read by the alphabet
	 * bar listener.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private TextView unreadCountView;
 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactListControl = new ContactListControl();
		setControl(contactListControl);
	}

	/**
	 * Asks the control to load the regular contacts on every resume, not only when the fragment is
	 * created.
	 */
	@Override
	public void onResume() {
		super.onResume();
		contactListControl.setGeneralContancts();
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_singlelist_contact;
	}

	/**
	 * Binds the top bar, search box, alphabet bar and list. The adapter is created here, so the
	 * search watcher and every setter below depend on this method having run.
	 */
	@Override
	protected void setUpView(View view) {
		topbarSearchView = view.findViewById(R.id.id_search);
		topbarNormalContainer = view.findViewById(R.id.topbar_normal_state_container);
		topbarSearchingContainer = view.findViewById(R.id.topbar_searching_state_container);
		searchingBackView = view.findViewById(R.id.id_back);
		searchEditableView = (EditText) view.findViewById(R.id.id_et_search);
		titleView = (TextView) view.findViewById(R.id.id_title);
		searchEditViewDeleteIcon = (ImageView) view.findViewById(R.id.key_del_imageView);

		setBackButton(view.findViewById(R.id.id_back_normal));
		searchEditableView.setHint("搜索");
		titleView.setText("通讯录");
		// Clearing the text triggers the watcher below, which hides this icon and restores the
		// unfiltered list.
		searchEditViewDeleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEditableView.setText("");
			}
		});

		view.findViewById(R.id.id_plus).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActSolviniaAddFriends.class);
				startActivity(intent);
			}
		});

		topbarSearchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ContactSearchActivity.class));
			}
		});

		// Leaves search mode by showing the normal top bar again; clearing the text also resets
		// the filter through the watcher.
		searchingBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topbarNormalContainer.setVisibility(View.VISIBLE);
				topbarSearchingContainer.setVisibility(View.INVISIBLE);
				searchEditableView.setText("");
			}
		});

		searchEditableView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String searchingString = s.toString();
				if (searchingString.length() == 0) {
					searchEditViewDeleteIcon.setVisibility(View.GONE);
				} else {
					searchEditViewDeleteIcon.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Restores the full data first, so each query filters the whole list rather than the
			// previous result. An empty query stops after the restore and shows everything.
			@Override
			public void afterTextChanged(Editable s) {
				adapter.restoreFromFiltering();
				if (!TextUtils.isEmpty(s.toString())) {
					adapter.getFilter().filter(s.toString());
				}
			}
		});
		indexBar = (AlphaBetIndexerBar) view.findViewById(R.id.id_aphatbe_indexer);
		indexBar.setOnTouchingLetterChangedListener(new AlphaBetIndexerBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// "*" jumps to row 0, which is the first header row. A letter with no section in
				// the current data is ignored.
				if ("*".equals(s)) {
					listView.setSelection(0);
				} else if (sectionMap == null || sectionMap.get(s) == null) {
					return;
				} else {
					// sectionMap holds positions inside the list built by generateSectionList, so
					// the header entries and the adapter's top count are added to get the ListView row.
					listView.setSelection(sectionMap.get(s) + adapter.getTopCount() + listView.getHeaderViewsCount());
				}

			}
		});
		
		// listView is assigned after the bar listener is registered; this works because the
		// listener only runs on a touch, after setUpView has returned.
		listView = (ListView) view.findViewById(R.id.listview);
		initHeaderView(listView);
		adapter = new ContactListAdapter(getActivity());
		listView.setAdapter(adapter);

	}

	/**
	 * Inflates the header with the friend-notice and group entries and adds it to the list before
	 * setUpView sets the adapter. It also keeps the group name and unread count views for later
	 * updates.
	 */
	private void initHeaderView(ListView mListView) {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_view_contactlist_header, null);
		headerView.findViewById(R.id.new_friends_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActSolviniaNotice.class);
				startActivity(intent);
			}
		});
		
		headerView.findViewById(R.id.group_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActSolviniaGroup.class);
				startActivity(intent);
			}
		});
		
		groupNameTv = (TextView)headerView.findViewById(R.id.group_name);
		unreadCountView = (TextView) headerView.findViewById(R.id.tv_unread_count);
		listView.addHeaderView(headerView);
	}



	/**
	 * Copies the incoming list so that sorting leaves the caller's list untouched, then builds
	 * section rows with a fresh map, which generateSectionList stores in sectionMap. A null or
	 * empty list is ignored, so the adapter keeps its previous workers.
	 */
	public void setGeneralContanctsList(List<WorkerInfo> workerInfoList) {
		if(!ListUtils.isEmpty(workerInfoList)){
			List<WorkerInfo> workerInfos = new ArrayList<WorkerInfo>();
			workerInfos.addAll(workerInfoList);
			Collections.sort(workerInfos, sectionItemComparator);
			workerInfos = generateSectionList(workerInfos, new HashMap<String, Integer>());
			adapter.updateRosterData(workerInfos);
		}
	}
	
	/**
	 * Builds one group row whose name carries the count and replaces the adapter's group data with
	 * it; for example, num 3 gives "我的群组(3)".
	 */
	public void setGroupList(int num){
		GroupInfo info = new GroupInfo();
		Group.PBGroup.Builder builder = Group.PBGroup.newBuilder();
		builder.setName("我的群组("+num+")");
		info.setGroup(builder.build());
		info.setSectionType(IAlphabetSection.ITEM);
		List<GroupInfo> list = new ArrayList<GroupInfo>();
		list.add(info);
		adapter.updateGroupData(list);
	}
	
	public void setCorpsList(List<CorpInfo> corpsList){
		adapter.updateCorpData(toCorpInfoList(corpsList));
	}
	
	
	/**
	 * Returns a new list that begins with a "我的组织" section row, followed by the given corps, each
	 * marked as an item. The passed objects themselves are changed. An empty input yields just the
	 * section row.
	 */
	public static List<CorpInfo> toCorpInfoList(List<CorpInfo> corpList) {
		List<CorpInfo> corpInfos = new ArrayList<CorpInfo>();
		CorpInfo section = new CorpInfo();
		section.setSectionType(IAlphabetSection.SECTION);
		section.setSectionText("我的组织");
		corpInfos.add(section);
		for(CorpInfo info : corpList){
			info.setSectionType(IAlphabetSection.ITEM);
		}
		corpInfos.addAll(corpList);
		return corpInfos;
	}
	
	/**
	 * generate section for account list page
	 * 
	 * @param sourceDatList
	 *            original data list
	 * @param sectionIndexMap
	 *            quick search table, key as A, B, C, ..., Z, # content as index
	 *            of first matched entry
	 * @return list containing sections
	 */
	public List<WorkerInfo> generateSectionList(List<WorkerInfo> sourceDatList,
			Map<String, Integer> sectionIndexMap) {
		if(sourceDatList==null){
			return null;
		}
		List<WorkerInfo> resultSectionList = new ArrayList<WorkerInfo>();
		// Holds the last character a header was made for. A new header is added only when an
		// item's section is greater, so sorted input gets one header per letter.
		int currentAlphtBet = 0;
		boolean hasOtherSection = false;

		for (WorkerInfo rosterInfo : sourceDatList) {
			rosterInfo.setSectionType(IAlphabetSection.ITEM);
			int itemSection = rosterInfo.getSection();
			// Sections 65 to 90 are the codes of 'A' to 'Z' and 35 is '#'; other values get no
			// header and fall under the previous one. The first '#' item resets currentAlphtBet to
			// 0 so that its header is created even after 'Z', and hasOtherSection keeps later '#'
			// items from repeating it. For example, sections A, A, C, # give rows [A, a1, a2, C,
			// c1, #, x1] with the map A→0, C→3, #→5.
			if ((itemSection == 35 && hasOtherSection == false)
					|| itemSection >= 65 && itemSection <= 90) {

				if(itemSection == 35){
					currentAlphtBet = 0;
					hasOtherSection = true;
				}

				if (currentAlphtBet < itemSection) {
					String sectionText = Character.toString((char) itemSection);

					// The position is recorded before the header is added, so each entry points at
					// the header row itself.
					if (sectionIndexMap != null) {
						sectionIndexMap.put(sectionText, resultSectionList.size());
					}

					WorkerInfo sectionItem = new WorkerInfo();
					sectionItem.setSectionType(IAlphabetSection.SECTION);
					sectionItem.setSectionText(sectionText);
					resultSectionList.add(sectionItem);

					/* update for next iteration */
					currentAlphtBet = itemSection;
				}
			}

			resultSectionList.add(rosterInfo);
		}

		// Stores the map the caller passed. A null map therefore leaves sectionMap null, which the
		// alphabet listener treats as having no sections.
		sectionMap = sectionIndexMap;
		return resultSectionList;
	}
	


}

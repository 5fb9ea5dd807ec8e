/*
 * Picks workers or starts a group chat, depending on the "intent_type" extra. On first creation it
 * reads company, choice mode and preselection extras and hands them to WorkerPickFragment, or only
 * the choice mode to StartGroupChatFragment. On recreation it adds nothing, leaving the fragment
 * that the fragment manager restored in place.
 */
package com.solvinia.chat.ui.activity;

import android.os.Bundle;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.ui.fragment.StartGroupChatFragment;
import com.solvinia.chat.ui.fragment.WorkerPickFragment;

import java.util.ArrayList;

/**
 * 选择联系人
 */
public class ActSolviniaPickWorker extends ActSolviniaFragmentBase {

	/** 选择同事 **/
	public final static int TYPE_CSELECT_WORKER           = 1;
	/** 发起群聊  **/
	public final static int TYPE_START_GROUP_CHAT         = 2;
	
	private String[] hasSelectedWids;
	private ArrayList<Long> hasSelectedWorkerUidList;
	private String corpName;
	private long corpId, departId;
	private String departNmae;
	/**
	 * Starts at 1 but is overwritten by getInt, which yields 0 when an extras bundle exists
	 * without "choice_mode".
	 */
	private int choiceMode = 1;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_act_fragment_container);

		// After a configuration change the framework restores the previously committed fragment,
		// so a new one is built only on first creation.
		if (savedInstanceState == null)
		{
			if (getIntent().getExtras() != null)
			{
				corpId = getIntent().getExtras().getLong("corp_id");
				corpName = getIntent().getExtras().getString("corp_name");
				departId = getIntent().getExtras().getLong("dept_id");
				departNmae = getIntent().getExtras().getString("dept_name");
				choiceMode = getIntent().getExtras().getInt("choice_mode");
				type = getIntent().getIntExtra("intent_type", TYPE_CSELECT_WORKER);
				if (getIntent().hasExtra("worker_id_list"))
				{
					hasSelectedWorkerUidList = (ArrayList<Long>) getIntent().getSerializableExtra("worker_id_list");
				}
				if (getIntent().hasExtra("worker_info_list") && getIntent().getStringArrayExtra("worker_info_list") != null)
				{
					hasSelectedWids = getIntent().getStringArrayExtra("worker_info_list");
				}
			}
			
			// If the intent has no extras, type keeps its field default of 0 and no case matches,
			// so no fragment is added.
			switch (type) {
			case TYPE_CSELECT_WORKER: {
				WorkerPickFragment fragment = new WorkerPickFragment();
				fragment.setChoiceMode(choiceMode);
				
				// The corp id defaults to 0 when absent, so company info is only set for a
				// positive id.
				if (corpId > 0)
				{
					fragment.setCorpInfo(corpId, corpName);
				}
				
				if (!ListUtils.isEmpty(hasSelectedWorkerUidList))
				{
					fragment.setHasSelectedWorkerUidList(hasSelectedWorkerUidList);
				}
				if (hasSelectedWids != null)
				{
					fragment.setHasSelectedWids(hasSelectedWids);	
				}
				fragment.setShowAlphaIndexer(true);
				getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, fragment).commit();
				
				break;
			}
			case TYPE_START_GROUP_CHAT: {

				StartGroupChatFragment startfragment = new StartGroupChatFragment();
				startfragment.setChoiceMode(choiceMode);
				startfragment.setShowAlphaIndexer(true);
				getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, startfragment).commit();
				
				break;
			}
			default:
				break;
			}
		}
	}

}

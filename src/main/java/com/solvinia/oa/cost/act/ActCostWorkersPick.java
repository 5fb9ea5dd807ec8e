/*
 * Opens a worker picker for the current corporation by hosting a CostWorkerPickFragment set up
 * from the launching Intent. onCreate first sets multi-choice mode (2) and the corp from
 * GOA.curCorp. Each optional extra then overrides or adds a setting: preselected ids, the show-all
 * flag, single or multiple choice, recommended ids and one current choice. The layout is set and
 * the fragment placed into R.id.id_framework only after every setter has run.
 */
package com.solvinia.oa.cost.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.oa.cost.fragment.CostWorkerPickFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员
 */
public class ActCostWorkersPick extends ActSolviniaFragmentBase{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CostWorkerPickFragment workerPickFragment = new CostWorkerPickFragment();
		// 2: 多选
		workerPickFragment.setChoiceMode(2);
		
		//default cid
		LogUtil.v("TW", "pick:CID----"+GOA.curCorp.getCorp().getId());
		LogUtil.v("TW", "pick:WID---"+GOA.curWid);
		
		workerPickFragment.setCorp(GOA.curCorp.getCorp());
		
		Intent intent = getIntent();
		if(intent != null){
			//设置已经选择的人员
			List<Long> workList = new ArrayList<Long>();
			if(intent.hasExtra("_worker_ids")){
				String wids = intent.getStringExtra("_worker_ids");
				if(!TextUtils.isEmpty(wids)){
					// A value such as "12,34" yields [12, 34]. An empty part, as in "12,,34", or a
					// non-number makes Long.valueOf throw NumberFormatException.
					String []ids = wids.split(",");
					for(int i = 0; i < ids.length; i++){
						workList.add(Long.valueOf(ids[i]));
					}
					workerPickFragment.setWorkIdList(workList);
				}
			}
			//是否显示其他选项
			if(intent.hasExtra("_need_show_all")){
				boolean needShowAll = intent.getBooleanExtra("_need_show_all", false);
				workerPickFragment.setNoSeleceOther(needShowAll);
			}
			//是否可以多选人员
			if(intent.hasExtra("_can_choice_mulity")){
				boolean canChoiceMulity = intent.getBooleanExtra("_can_choice_mulity", false);
				// 2: 多选, 1: 单选
				if(canChoiceMulity){
					// Replaces the multi-choice default set at the top; without this extra that
					// default stays.
					workerPickFragment.setChoiceMode(2);
				} else{
					workerPickFragment.setChoiceMode(1);
				}
			}
			//设置推荐人员
			if(intent.hasExtra("_recomend_wids")){
				long []recomment_wids = intent.getLongArrayExtra("_recomend_wids");
				workerPickFragment.setRecomendWids(recomment_wids);
			} 
			//设置当前已经选择的人员
			if(intent.hasExtra("_choice_id")){
				long choiceWid = intent.getLongExtra("_choice_id", 0);
				workerPickFragment.setChoiceWid(choiceWid);
			}
		}
		setContentView(R.layout.common_act_fragment_container);
		// commitAllowingStateLoss commits even if the activity state was already saved, in which
		// case the change can be lost on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, workerPickFragment).commitAllowingStateLoss();
	} 
}

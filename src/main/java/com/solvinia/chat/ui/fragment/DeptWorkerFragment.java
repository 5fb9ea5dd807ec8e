/*
 * Shows the workers of one department together with the child departments DBHelper returns for it.
 * onCreate gathers those department ids once, and setWorkerInfoList then filters the given list in
 * place: it drops workers outside those departments, then drops the section header rows that no
 * longer have a member, and passes the result to the adapter. The title falls back to "部门" when no
 * department name is set.
 */
package com.solvinia.chat.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.DeptInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.db.DBHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 部门
 * 
 */
public class DeptWorkerFragment extends WorkerFragment {

	/**
	 * The department's own id comes first, then its child ids; setWorkerInfoList relies on this
	 * list being filled in onCreate.
	 */
	private List<Long> deptAndChildDeptIdsList = new ArrayList<Long>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<DeptInfo> deptList = DBHelper.getChildDeptByDepId(corpId, deptId);
		// Added even when the department has no children, so its direct members always match.
		deptAndChildDeptIdsList.add(deptId);
		if (!ListUtils.isEmpty(deptList)) {
			for (DeptInfo deptInfo : deptList) {
				deptAndChildDeptIdsList.add(deptInfo.getDept().getId());
			}
		}
	}

	@Override
	protected void setTitleBar(View view) {
		TextView titleTextView = (TextView) view.findViewById(R.id.id_title);
		titleTextView.setText(TextUtils.isEmpty(deptName) ? "部门" : deptName);
	}

	@Override
	public void setWorkerInfoList(List<WorkerInfo> workerInfoList, Map<String, Integer> worker_sectionMap) {
		// A null or empty list skips filtering and goes to the adapter as it is.
		if (!ListUtils.isEmpty(workerInfoList)) {
			List<Integer> sectionList = new ArrayList<Integer>();
			Iterator<WorkerInfo> iterator = workerInfoList.iterator();
			while (iterator.hasNext()) {
				WorkerInfo workerInfo = iterator.next();
				// Rows with no worker (section headers) and workers with no department ids are
				// left in place by this first pass.
				if (workerInfo.getWorker() != null && !ListUtils.isEmpty(workerInfo.getWorker().getDeptIdsList())) {
					boolean belongThisDept = false;
					for (int i = 0; i < workerInfo.getWorker().getDeptIdsList().size(); i++) {
						// One matching department id is enough; each section number is recorded
						// only once.
						if (deptAndChildDeptIdsList.contains(workerInfo.getWorker().getDeptIdsList().get(i))) {
							belongThisDept = true;
							if (!sectionList.contains(workerInfo.getSection())) {
								sectionList.add(workerInfo.getSection());
							}
							break;
						}
					}
					if (!belongThisDept) {
						iterator.remove();
					}
				}
			}

			// 移除不再含有成员的section
			if (!ListUtils.isEmpty(sectionList)) {
				iterator = workerInfoList.iterator();
				while (iterator.hasNext()) {
					WorkerInfo workerInfo = iterator.next();
					if (workerInfo.getWorker() == null) {
						// The section number is compared with the character code of the header
						// text's first character: a header "A" stays only if some remaining worker
						// has section 65.
						if (!sectionList.contains((int) workerInfo.getSectionText().charAt(0))) {
							iterator.remove();
						}
					}
				}
			} else {
				// When no worker matched, everything is cleared, including headers and workers
				// that had no department ids.
				workerInfoList.clear();
			}
		}
		// The given section map is stored unchanged and is not rebuilt after the removals.
		sectionMap = worker_sectionMap;
		setListToArrayAdapter(workerInfoList, workerAdapter);
	}
}

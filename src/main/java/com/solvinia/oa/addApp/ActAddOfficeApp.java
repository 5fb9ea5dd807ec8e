/*
 * Lets the user pick one more office app to add to the main panel. On every resume it reads two
 * JSON lists from storage kept per user and per corp: the apps already on the panel and all
 * available apps. It then removes from the full list every app already on the panel, plus the 知识库
 * entry, and shows what is left in a grid. Tapping a cell inserts that app into the panel list,
 * saves the list back under the same key and closes the screen. initView must run before
 * updateAllAppinfos, because it creates both lists and the adapter that shares the full list.
 */
package com.solvinia.oa.addApp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.approve.bean.OfficeAppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ActAddOfficeApp extends ActSolviniaFragmentBase{
	
	private TextView tvTitle;
	private GridView dragGridView;
	private AddAppinfoAdapter adapter;
	/**
	 * Apps currently on the main panel, as read from storage; the picked app is inserted here and
	 * the whole list is saved back.
	 */
	private List<OfficeAppInfo> appInfos;
	/**
	 * Candidates for adding; the adapter holds this same list object, so it is filled and filtered
	 * in place rather than replaced.
	 */
	private List<OfficeAppInfo> allappInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_add_appinfor);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so the grid reflects the latest saved panel list.
		updateAllAppinfos();
	}

	private void initView() {
		((TextView)findViewById(R.id.id_title)).setText("添加应用");
		setBackButton(findViewById(R.id.id_back));
		
		tvTitle = (TextView)findViewById(R.id.id_cat_title);
		tvTitle.setText("请选择添加办公应用");
		
		dragGridView = (GridView) findViewById(R.id.gridview_office);
		appInfos = new ArrayList<OfficeAppInfo>();
		allappInfos = new ArrayList<OfficeAppInfo>();
		
		adapter = new AddAppinfoAdapter(ActAddOfficeApp.this, allappInfos);
		dragGridView.setAdapter(adapter);
		dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long l) {
				if(appInfos != null){
					// Inserts before the current last entry, so the last entry keeps its place:
					// with [A, B, C], picking X gives [A, B, X, C].
					appInfos.add(appInfos.size()-1,(OfficeAppInfo)adapter.getItem(pos));
				}
				// The key joins user id and corp id, so each user in each corp has a separate
				// panel list; updateAllAppinfos reads the same key.
				String str_appinfors = JsonUtil.toJsonString(appInfos);
				SharePrefrenceUtil
				.getInstance(ActAddOfficeApp.this)
				.saveInfoToSD(
						SolviniaCookie.getInstance().getUserId() + "-" + GOA.curCorp.getCorp().getId() + "-office_appInfors",
						str_appinfors);
				ActAddOfficeApp.this.finish();
			}
		});
		
	}

	private void updateAllAppinfos() {
		appInfos.clear();
		allappInfos.clear();
		List<OfficeAppInfo> tempAppInfos = new ArrayList<OfficeAppInfo>();
		List<OfficeAppInfo> tempAllAppInfos = new ArrayList<OfficeAppInfo>();
		ObjectMapper mapper = new ObjectMapper();
		try {
			tempAppInfos = mapper.readValue(
					SharePrefrenceUtil
							.getInstance(ActAddOfficeApp.this)
							.getInfoFromSD(
									SolviniaCookie.getInstance().getUserId() + "-" + GOA.curCorp.getCorp().getId() + "-office_appInfors"),
					new TypeReference<List<OfficeAppInfo>>() {
					});
			
			// The -all- key holds every available app; both lists are copied in only after both
			// reads parse.
			tempAllAppInfos = mapper.readValue(
					SharePrefrenceUtil
							.getInstance(ActAddOfficeApp.this)
							.getInfoFromSD(
									SolviniaCookie.getInstance().getUserId() + "-" + GOA.curCorp.getCorp().getId() + "-all-office_appInfors"),
					new TypeReference<List<OfficeAppInfo>>() {
					});
			appInfos.addAll(tempAppInfos);
			allappInfos.addAll(tempAllAppInfos);
			
			// 对比要显示的应用和所有应用。
			StringBuilder sb = new StringBuilder(",");
			// Builds a comma-framed name list such as ",Mail,Task,"; matching ",name," against it
			// means a name like "Tas" is not found inside "Task".
			for(int i = 0;i<appInfos.size();i++){
				sb.append(appInfos.get(i).getAppName()).append(",");
			}
			for(Iterator<OfficeAppInfo> iterator=allappInfos.iterator();iterator.hasNext();){
				OfficeAppInfo appInfo= iterator.next();
				if(sb.toString().contains("," + appInfo.getAppName() + ",")){
					// 主面板显示过的数据移除
					iterator.remove();
				}else if(appInfo.getAppName().equals("知识库")){
					// 知识库，移除
					iterator.remove();
				}else{
					// 主面板没有显示过的continue
					continue;
				}
			}
			
			// On a read or parse failure the exception skips this, leaving the lists cleared; the
			// catch below refreshes the grid.
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			// When every candidate was filtered out, the header says nothing more can be added.
			if(allappInfos.size() == 0){
				tvTitle.setText("没有更多应用可以添加到主面板");
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}

/*
 * Shows the customer-service contacts fetched over HTTP as a tappable list, and opens a chat
 * screen with the one tapped. onCreate builds the views and then calls loadData, whose
 * asynchronous reply reaches GetCustomerServicersResHandler.onSuccess. That handler parses the
 * JSON array with toObjectList and hands a copy to CustomerServicerAdapter. It then sends
 * servicers missing from the local user database to UserInfoProcessor. Servicers already in the
 * database get their uid and remark written to shared preferences.
 */
package com.solvinia.boji.park.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.common.adapter.SingleDataSetListAdapter;
import com.solvinia.common.wediget.pullableview.PullableViewListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.oa.common.bean.CustomerServicers;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import pb.userinfo.Userinfo;

public class ActSolviniaContactUs extends ActSolviniaFragmentBase implements PullableViewListener {
	/**
	 * Serves both as a preference key of its own and as a prefix for per-servicer keys: a uid of
	 * 1001 gives the key customer_service_idS1001, which holds that servicer's remark.
	 */
	public static final String SOLVINIA_CUSTOMER_SERVICE_IDS = "customer_service_idS";
	public static final String SP_TAG_SERVICE_ID = "service_id";
	private TextView tvTitle;
	private PullListView listView;
	private CustomerServicerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_act_joinus);
		initView();
		loadData();
	}

	
	public void initView(){
		setBackButton(findViewById(R.id.id_back));
		listView = (PullListView) findViewById(R.id.group_listViews);
		tvTitle = (TextView) findViewById(R.id.id_title);
		tvTitle.setText(R.string.contact_us);
		// The adapter starts with an empty list, so the screen shows no rows until onSuccess
		// passes it the parsed servicers through updateData.
		adapter = new CustomerServicerAdapter(new ArrayList<CustomerServicers>(), this);
		listView.setPullableViewListener(this);
		// Both pull gestures are switched off, so the list behaves as a plain list of servicers.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		
		//点击聊天
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked servicer is read through the list view's own adapter at the given
				// position; its uid and remark become the chat target's id and name.
				CustomerServicers customerServicer = (CustomerServicers) listView.getAdapter().getItem(position);
				RecentContact conversation = new RecentContact();
				conversation.setChatType(1);
				conversation.setTargetId(customerServicer.getUid());
				conversation.setTargetName(customerServicer.getRemark());
				Intent intent = new Intent(ActSolviniaContactUs.this, ActSolviniaChat.class);
				// The chat screen receives the conversation under the "conversation" extra and a
				// true "no_more" flag.
				intent.putExtra("conversation", conversation);
				intent.putExtra("no_more", true);
				startActivity(intent);
			}
		});
	}
	
	public void loadData(){
		// Runs from onCreate and from onRefresh; nothing on screen changes until the handler's
		// onSuccess runs.
		HttpClient.getCustomerServicers(this, new GetCustomerServicersResHandler(this));
	}
	
	/**
	 * Parses a JSON array into servicers and returns null if Jackson throws for any reason.
	 * Callers must therefore treat null as "no data", which onSuccess does through
	 * ListUtils.isEmpty.
	 */
	public List<CustomerServicers> toObjectList(String content) {
		List<CustomerServicers> list = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			// Unknown JSON properties are skipped instead of failing the parse.
			mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// Binds JSON straight to fields of any visibility and ignores getters, setters and
			// creators, so CustomerServicers needs no accessors for parsing.
			mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
					.withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
					.withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
			// Input that is not a JSON array of objects throws here, which leads to a null return.
			CustomerServicers[] customerServicers = mapper.readValue(content, CustomerServicers[].class);
			// 可修改的列表,调用方会移除其中的元素
			list = new ArrayList<CustomerServicers>(Arrays.asList(customerServicers));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Shows each servicer's remark in a row of the servicers layout.
	 */
	class CustomerServicerAdapter extends SingleDataSetListAdapter<CustomerServicers> {
		public CustomerServicerAdapter(List<CustomerServicers> data, Context context) {
			super(data, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and its views are cached in a ViewHolder stored as the tag. A
			// recycled row reads the holder back, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.chat_view_list_item_servicers, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.id_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A null item leaves a recycled row's earlier text in place.
			if (getItem(position) != null) {
				viewHolder.tv_name.setText(getItem(position).getRemark());
			}
			return convertView;
		}

		class ViewHolder {
			ImageView iv_avatar;
			TextView tv_name;
		}
	}
	
	private class GetCustomerServicersResHandler extends HttpResponseHandlerActivity<ActSolviniaContactUs> {

		public GetCustomerServicersResHandler(ActSolviniaContactUs fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// The body is decoded with the platform default charset before parsing.
			List<CustomerServicers> list = toObjectList(new String(responseBody));
			if (!ListUtils.isEmpty(list)) {
				// The adapter gets its own copy because the loop below removes entries from list,
				// and those removals must not drop rows from the screen.
				List<CustomerServicers> oriList = new ArrayList<CustomerServicers>();
				oriList.addAll(list);
				adapter.updateData(oriList);
				
				List<Userinfo.PBUserinfo> infoList = new ArrayList<Userinfo.PBUserinfo>();
				// An explicit iterator is used so entries can be removed during the walk; calling
				// list.remove inside a for-each loop would throw ConcurrentModificationException.
				Iterator<CustomerServicers> iterator = list.iterator();
				while (iterator.hasNext()) {
					CustomerServicers customerServicers =iterator.next();
					// A servicer with no local user record gets a minimal PBUserinfo whose
					// nickname and real name are both its remark, and it leaves list. For
					// servicers A (known locally) and B (unknown), infoList ends as [B] and list
					// as [A].
					UserInfo localUser = DBHelper.getUserInfoByUserId(customerServicers.getUid());
					if (localUser == null) {
						Userinfo.PBUserinfo.Builder builder = Userinfo.PBUserinfo.newBuilder();
						builder.setUid(customerServicers.getUid());
						builder.setNickname(customerServicers.getRemark());
						builder.setRealname(customerServicers.getRemark());
						infoList.add(builder.build());
						iterator.remove();
					}
				}
				
				// UserInfoProcessor is called only when at least one servicer was missing locally.
				if(infoList.size()>0){
					SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).updateUsers(infoList);
				}
				
				// At this point list holds only servicers that were already in the database. Each
				// one's uid is saved under the fixed key, and its remark under that key plus its
				// uid.
				if(list.size()>0){
					for(int i=0;i<list.size();i++){
						SharePrefrenceUtil.getInstance(ActSolviniaContactUs.this).saveTimeToSD(SOLVINIA_CUSTOMER_SERVICE_IDS, list.get(i).getUid());
						SharePrefrenceUtil.getInstance(ActSolviniaContactUs.this).saveInfoToSD(SOLVINIA_CUSTOMER_SERVICE_IDS+list.get(i).getUid(), list.get(i).getRemark());
					}
				}
			}
		}

		/**
		 * On failure the list stays as it was, which is empty on first load; only the base
		 * handling runs.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
}

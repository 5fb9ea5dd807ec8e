/*
 * Feeds a contact list made of three consecutive areas: corp rows first, then group rows, then
 * roster (worker) rows, with isWhichDataSet mapping a list position to its area and getItem
 * turning it into an index within that area's list. Each area keeps a shown list and an original
 * copy, and the update methods replace both together. Filtering searches only the original roster
 * and publishes just the matching workers, emptying the corp and group areas, until
 * restoreFromFiltering copies every original back. getView picks a layout by section type and
 * area, caches widgets in a holder tag, and wires row and avatar clicks that start chat,
 * person-detail, corp-member or group activities.
 */
package com.solvinia.chat.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.bean.IAlphabetSection;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.CorpInfo;
import com.solvinia.chat.bean.GroupInfo;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaCorpMembers;
import com.solvinia.chat.ui.activity.ActSolviniaGroup;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;

import java.util.ArrayList;
import java.util.List;

import pb_corp.Corp;

public class ContactListAdapter extends BaseAdapter implements Filterable {

    /**
     * Area codes returned by isWhichDataSet; AREA_OUT_OF_RANGE covers positions below zero or at
     * or past getCount().
     */
    static public final int AREA_CORP_DATA_SET = 1;
    static public final int AREA_ROSTER_DATA_SET = 2;
    static public final int AREA_GROUP_DATA_SET = 3;
    static public final int AREA_OUT_OF_RANGE = 4;

    private Context context;

    /**
     * The original lists hold the last full data passed to the update methods, while the
     * unprefixed lists hold what the list shows and are emptied or replaced by the filter.
     */
    private List<CorpInfo> originalCorpData = new ArrayList<CorpInfo>();
    private List<CorpInfo> corpData = new ArrayList<CorpInfo>();
    private List<WorkerInfo> originalWorkerData = new ArrayList<WorkerInfo>();
    private List<WorkerInfo> workerData = new ArrayList<WorkerInfo>();
	private List<GroupInfo> groupData = new ArrayList<GroupInfo>(); // group data
	private List<GroupInfo> originalGroupData = new ArrayList<GroupInfo>();
    /**
     * One filter instance is created per adapter and returned on every getFilter call.
     */
    private MyFilter filter = new MyFilter();


	public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Number of corp and group rows, which is also the position where roster rows begin.
     */
    public int getTopCount(){
    	// Example: 2 corps and 3 groups give 5, so the first roster row sits at position 5.
    	int topcount = 0;
    	if (corpData != null) {
			topcount += corpData.size() + groupData.size();
		}
    	return topcount;
    }

    @Override
    public int getCount() {

    	// Total rows is the sum of all three shown lists, in the same order that isWhichDataSet
    	// assigns positions.
    	int count = 0;
    	
		if (corpData != null) {
			count += corpData.size();
		}
		if (workerData != null) {
			count += workerData.size();
		}
		if (groupData != null) {
			count += groupData.size();
		}
		return count;
    }

    @Override
    public Object getItem(int position) {

    	Object o = null;
		// Example with 2 corps, 3 groups and 10 workers: position 6 falls in the roster area and
		// reads workerData index 6 - 5 = 1. Positions outside every area are logged and give null.
		switch (isWhichDataSet(position)) {
		case AREA_CORP_DATA_SET:
			o = corpData.get(position);
			break;
		case AREA_GROUP_DATA_SET: {
			int gstart = 0;
			if (corpData != null) {
				gstart += corpData.size();
			}
			o = groupData.get(position - gstart);
		}
			break;
		case AREA_ROSTER_DATA_SET: {
			int start = 0;
			if (corpData != null) {
				start += corpData.size() + groupData.size();
	    	}
			o = workerData.get(position - start);
		}
			break;
		default:
			LogUtil.v("TW", "null;;;"+ position);
			break;
		}
		return o;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        final Object item = getItem(position);
		// Every item from all three lists is cast to IAlphabetSection, so each must implement it.
		int type = ((IAlphabetSection) item).getSectionType();

		// section type 1 is a title row, 0 is a content row
		switch (type) {
		case 1: {
			// The id_type tag records which kind of row a view was built for (1 title, 0 content);
			// a recycled view is reused only when its tag matches, otherwise a new one is
			// inflated.
			ViewsHodler viewsHodler = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.common_view_list_section, null);
				viewsHodler = new ViewsHodler();
				viewsHodler.nameTextView = (TextView) view
						.findViewById(R.id.id_name);
				view.setTag(R.id.id_views_holder, viewsHodler);
				view
						.setTag(R.id.id_type,
								1);
			} else {
				final Integer tag = (Integer) view.getTag(R.id.id_type);
				if (tag == 1) {
					viewsHodler = (ViewsHodler) view
							.getTag(R.id.id_views_holder);
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.common_view_list_section, null);
					viewsHodler = new ViewsHodler();
					viewsHodler.nameTextView = (TextView) view
							.findViewById(R.id.id_name);
					view.setTag(R.id.id_views_holder, viewsHodler);
					view.setTag(R.id.id_type,
							1);
				}
			}

			viewsHodler.nameTextView.setText(((IAlphabetSection) item)
					.getSectionText());
		}
			break;

		case 0: {
			ViewsHodler viewsHodler = null;
			// The area picks the content layout: corp, group or roster, each with a name text and
			// an avatar widget.
			int view_type = isWhichDataSet(position);
			if (view == null) {

				if (view_type == AREA_CORP_DATA_SET) {
					view = LayoutInflater.from(context).inflate(
							R.layout.chat_view_list_item_corp, null);
					viewsHodler = new ViewsHodler();
					viewsHodler.nameTextView = (TextView) view
							.findViewById(R.id.id_name);		
					viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
					view.setTag(R.id.id_views_holder, viewsHodler);
					view.setTag(R.id.id_type,
							0);
				} else if (view_type == AREA_GROUP_DATA_SET) {
					view = LayoutInflater.from(context).inflate(
							R.layout.chat_list_item_groups, null);
					viewsHodler = new ViewsHodler();
					viewsHodler.nameTextView = (TextView) view
					.findViewById(R.id.id_name);		
			viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
			view.setTag(R.id.id_views_holder, viewsHodler);
			view.setTag(R.id.id_type,
					0);
				} else {
					view = LayoutInflater.from(context).inflate(
							R.layout.chat_view_list_item_roster, null);
					viewsHodler = new ViewsHodler();
					viewsHodler.nameTextView = (TextView) view
							.findViewById(R.id.id_name);		
					viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
					view.setTag(R.id.id_views_holder, viewsHodler);
					view.setTag(R.id.id_type,
							0);
				}

			} else {
				final Integer tag = (Integer) view.getTag(R.id.id_type);
				if (tag == 0) {
					viewsHodler = (ViewsHodler) view
							.getTag(R.id.id_views_holder);
				} else {
					if (view_type == AREA_CORP_DATA_SET) {
						view = LayoutInflater.from(context).inflate(
								R.layout.chat_view_list_item_corp, null);
						viewsHodler = new ViewsHodler();
						viewsHodler.nameTextView = (TextView) view
								.findViewById(R.id.id_name);		
						viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
						view.setTag(R.id.id_views_holder, viewsHodler);
						view.setTag(R.id.id_type,
								0);
					} else if (view_type == AREA_GROUP_DATA_SET){
						view = LayoutInflater.from(context).inflate(
								R.layout.chat_list_item_groups, null);
						viewsHodler = new ViewsHodler();
						viewsHodler.nameTextView = (TextView) view
								.findViewById(R.id.id_name);		
						viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
						view.setTag(R.id.id_views_holder, viewsHodler);
						view.setTag(R.id.id_type,
								0);
					} else {
						view = LayoutInflater.from(context).inflate(
								R.layout.chat_view_list_item_roster, null);
						viewsHodler = new ViewsHodler();
						viewsHodler.nameTextView = (TextView) view
								.findViewById(R.id.id_name);		
						viewsHodler.iconImageView = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
						view.setTag(R.id.id_views_holder, viewsHodler);
						view.setTag(R.id.id_type,
								0);
					}
				}
			}
			
			// Binding and click handling differ per area; an out-of-range position matches no case
			// and leaves the view unbound.
			switch (isWhichDataSet(position)) {
			case AREA_ROSTER_DATA_SET:
				// A friend who is no colleague has no worker name: the user's name stands in.
				final String name = TextUtils.isEmpty(((WorkerInfo) item).getWorker().getName())
						? ((WorkerInfo) item).getUserName() : ((WorkerInfo) item).getWorker().getName();
				// The click re-reads the item by position when it fires and opens a one-to-one
				// chat (chat type 1) with the worker's user id and the display name worked out
				// above.
				view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final WorkerInfo workerInfo = (WorkerInfo) getItem(position);
                        if (item != null) {
                            RecentContact er = new RecentContact();
                            er.setChatType(1);
                            er.setTargetId(workerInfo.getWorker().getUserId());
                            er.setTargetName(name);
                            er.setAuthorAvatar(((WorkerInfo) item).getAvatar());
                            Intent intent = new Intent(context,
                                    ActSolviniaChat.class);
                            intent.putExtra("conversation", er);

							context.startActivity(intent);
						}
                    }
				});				
				viewsHodler.nameTextView.setText(name);
				viewsHodler.iconImageView.setUrl(((WorkerInfo) item).getAvatar());
				// Tapping the avatar opens the person's detail screen instead of the chat, passing
				// id, avatar and the same display name.
				viewsHodler.iconImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						final WorkerInfo workerInfo = (WorkerInfo) getItem(position);
						UserInfo userInfo = new UserInfo();
						userInfo.setUserId(workerInfo.getWorker().getUserId());
						userInfo.setAvatar(((WorkerInfo) item).getAvatar());
						userInfo.setUserName(name);
						Intent intent = new Intent(context, ActSolviniaPersonDetail.class);
						intent.putExtra("user_info",userInfo);
						context.startActivity(intent);
					}
				});

				break;
			case AREA_CORP_DATA_SET:
                // Only corps whose type is CORP open the member list; a click on any other corp
                // type does nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final CorpInfo corpInfo = (CorpInfo) getItem(position);
                        if (corpInfo != null && corpInfo.getCorp().getType() == Corp.PBCorp.PBCorpType.CORP) {
                            Intent intent = new Intent(context,
                                    ActSolviniaCorpMembers.class);
                            intent.putExtra("corp", corpInfo.getCorp());
                            context.startActivity(intent);
                        }
                    }
                });

                viewsHodler.nameTextView.setText(((CorpInfo) item).getCorp().getName());
				// With no logo URL the bundled company icon is shown instead.
				if(!TextUtils.isEmpty(((CorpInfo) item).getCorp().getLogo())){
				    viewsHodler.iconImageView.setUrl(((CorpInfo) item).getCorp().getLogo());
				}else{
					viewsHodler.iconImageView.setImageResource(R.drawable.ic_company);
				}
				
				break;
			case AREA_GROUP_DATA_SET:
                // A group row click opens the group screen without passing which group was tapped.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActSolviniaGroup.class);
                        context.startActivity(intent);
                    }
                });

                viewsHodler.nameTextView.setText(((GroupInfo) item).getGroup().getName());
				viewsHodler.iconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_group));
				
				break;
			}
		}
			break;

		default:
			break;
		}
        return view;
    }
    
	/**
	 * Works with the last position of each area: 2 corps, 3 groups and 10 workers give bounds 1, 4
	 * and 14, so position 4 is a group and 5 the first worker. An empty corp list leaves its bound
	 * at -1, so groups start at position 0.
	 */
	private int isWhichDataSet(int position) {

		if (position < 0 || position >= getCount()) {
			return AREA_OUT_OF_RANGE;
		}

		int corpBounder = -1;
		int groupBounder = -1;
		int rosterBounder = -1;

		if (corpData != null) {
			corpBounder = corpData.size() - 1;
		}

		if (groupData != null) {
			groupBounder = corpBounder + groupData.size();
		}

		if (workerData != null) {
			rosterBounder = groupBounder + workerData.size();
		}

		if (position <= corpBounder) {
			return AREA_CORP_DATA_SET;
		} else if (position > corpBounder && position <= groupBounder) {
			return AREA_GROUP_DATA_SET;
		} else if (position > groupBounder && position <= rosterBounder) {
			return AREA_ROSTER_DATA_SET;
		}
		return AREA_OUT_OF_RANGE;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	} 
	@Override
	public int getItemViewType(int position) {
		return isWhichDataSet(position);

	}

    // 数据加载工作
    public synchronized void updateCorpData(List<CorpInfo> corps) {

    	// corps must be non-null, since addAll throws on null. Synchronized with the snapshot
    	// taken in performFiltering, so a search never copies a half-replaced roster.
    	corpData.clear();
        originalCorpData.clear();
		corpData.addAll(corps);
		originalCorpData.addAll(corps);
		notifyDataSetChanged();
    }

    /**
     * Replacing the roster while a search result is shown makes the shown list the full roster
     * again, ending the filtered view.
     */
    public synchronized void updateRosterData(List<WorkerInfo> rosters) {
    
    	workerData.clear();
        originalWorkerData.clear();
		workerData.addAll(rosters);
		originalWorkerData.addAll(rosters);
		notifyDataSetChanged();
    }

	public synchronized void updateGroupData(List<GroupInfo> groups) {

		groupData.clear();
		originalGroupData.clear();
		groupData.addAll(groups);
		originalGroupData.addAll(groups);
		notifyDataSetChanged();
	}

    /**
     * Undoes any filter by copying all three original lists back into the shown lists.
     */
    public void restoreFromFiltering() {
        corpData.clear();
        corpData.addAll(originalCorpData);

        workerData.clear();
        workerData.addAll(originalWorkerData);
		groupData.clear();
		groupData.addAll(originalGroupData);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Searches a snapshot of originalWorkerData, so every search starts from the full
            // roster rather than the previous result.
            String searchingString = constraint.toString();
            // The results start with count 0, so an empty search string falls through to the
            // empty-list case below.
            FilterResults results = new FilterResults();
            List<WorkerInfo> filtedData = new ArrayList<WorkerInfo>();
            if (!TextUtils.isEmpty(searchingString)) {
                List<WorkerInfo> source;
                synchronized (ContactListAdapter.this) {
                    source = new ArrayList<WorkerInfo>(originalWorkerData);
                }
                for (int i = 0; i < source.size(); i++) {

                    WorkerInfo item = source.get(i);

                    // A content row matches when its display name followed by its pinyin contains
                    // the search text; String.contains is case-sensitive, so "an" matches "Zhang"
                    // but "AN" does not.
                    if (item.getSectionType() != IAlphabetSection.SECTION) {
                        String compareString = (TextUtils.isEmpty(item.getWorker().getName())
                                ? item.getUserName() : item.getWorker().getName())
                                + item.getNamePinying();

                        if (compareString.contains(searchingString)) {
                            filtedData.add(item);
                        }
                    } else {
                        // Section rows are dropped except the one whose text equals this literal
                        // title, which stays as the header above the matches.
                        if (item.getSectionText().equals("我的好友")) {
                            filtedData.add(item);
                        }
                    }
                }
                results.count = filtedData.size();
                results.values = filtedData;
            }

            // No match or an empty search still gives an empty list, so publishResults always gets
            // a non-null list to add.
            if (results.count <= 0) {
                results.count = 0;
                results.values = new ArrayList<WorkerInfo>();
            }


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Corp and group rows are cleared so only matching roster rows show; they come back
            // only through restoreFromFiltering or a later update call.
            corpData.clear();
            workerData.clear();
			groupData.clear();

			workerData.addAll(((List<WorkerInfo>) results.values));

            notifyDataSetChanged();
        }
    }

    /**
     * Holds the name and avatar views of one row so rebinding a recycled row skips findViewById.
     */
    private class ViewsHodler {

		LoadableUserAvatar iconImageView;
		TextView nameTextView;

    }

}

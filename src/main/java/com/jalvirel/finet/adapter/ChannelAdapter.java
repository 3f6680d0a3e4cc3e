/*
 * Feeds an ExpandableListView with a two-level list of ChannelEntity rows. Group i comes from
 * groupList at i, and its children come from childrenList at the same index, so the two lists must
 * stay parallel. Group rows pick one badge state from the entity's default, checked and number
 * fields, while child rows show a name and an optional check mark. Row views are reused through
 * holder objects kept as the view tag.
 */
package com.jalvirel.finet.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvirel.finet.R;
import com.jalvirel.finet.ui.home.channel.ChannelEntity;
import com.jalvirel.finet.utils.FinetSettings;
import com.jalvirel.finet.utils.LogUtils;

import java.util.List;

public class ChannelAdapter extends BaseExpandableListAdapter {

	Context context;
	int grouplayout;
	int childrenLayout;
	/**
	 * Both lists are held by reference, not copied; each group index needs a matching child list
	 * in childrenList.
	 */
	List<ChannelEntity> groupList ;
	List<List<ChannelEntity>> childrenList;

	private UpdateView updateViewListener;


	/**
	 * Callback taking a child position plus a source and target group index; the adapter only
	 * stores it.
	 */
	public interface UpdateView{
		void update(int grouppos, int childpos,
				int fromgroup, int togroup);
	}

	public ChannelAdapter(Context context, int grouplayout, int childrenLayout,List<ChannelEntity> lstgrouplist,
						  List<List<ChannelEntity>> lstItemList){
		this.context = context;
		this.grouplayout = grouplayout;
		this.childrenLayout = childrenLayout;
		this.groupList = lstgrouplist;
		this.childrenList = lstItemList;
	}


	/**
	 * Registered observers are not stored, so the base class has no one to notify when these lists
	 * change.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if childrenList has fewer entries than groupList, since the group index is used
		// directly.
		List<ChannelEntity> itemList = childrenList.get(groupPosition);
		return itemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<ChannelEntity> itemList = childrenList.get(groupPosition);
		return itemList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0; because hasStableIds returns false, the list does not
		// treat these ids as identities.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ViewHolder holder;
		LogUtils.i("draw","getGroupView="
		);
		// A new row inflates the group layout without attaching it to the parent and caches its
		// views in a holder; a reused row reads that holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(grouplayout, parent, false);
			holder.tvTitle = ((TextView) convertView.findViewById(R.id.view_title));
			holder.tvnumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.ivCheck = ((ImageView) convertView.findViewById(R.id.iv_check_group));
			holder.tvDefault = (TextView) convertView.findViewById(R.id.tv_default);

			holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChannelEntity lstbean = (ChannelEntity) getGroup(groupPosition);

		// The checks run in a fixed order: default first, then checked, then number 0, then a
		// positive count. getIsDefault and getIschecked must not return null because equals is
		// called on them.
		if (lstbean.getIsDefault().equals("1")){
			// A default group whose column id is "1111" hides the default label; every other
			// default group shows it.
			if(lstbean.getColumn_id().equals("1111")){
				holder.tvDefault.setVisibility(View.GONE);
			}else {
				holder.tvDefault.setVisibility(View.VISIBLE);
			}
			holder.tvnumber.setVisibility(View.GONE);
			holder.ivCheck.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the arrow's space, so titles line up across rows.
			holder.iv_arrow.setVisibility(View.INVISIBLE);
		} else  if(lstbean.getIschecked().equals("1")){
			holder.tvDefault.setVisibility(View.GONE);
			holder.tvnumber.setVisibility(View.GONE);
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.iv_arrow.setVisibility(View.INVISIBLE);
		}else if(lstbean.getNumber() == 0 ){
			if(lstbean.getList() != null && lstbean.getList().size() != 0){
				holder.tvDefault.setVisibility(View.GONE);
				holder.tvnumber.setVisibility(View.GONE);
				holder.ivCheck.setVisibility(View.GONE);
				holder.iv_arrow.setVisibility(View.VISIBLE);

				// The arrow image follows the expanded state, so it flips each time the group is
				// redrawn after expanding or collapsing.
				if (isExpanded){
					holder.iv_arrow.setBackgroundResource(R.drawable.ic_down_up_white);

				}else {
					holder.iv_arrow.setBackgroundResource(R.drawable.ic_down_white);

				}
			}else {
				holder.tvDefault.setVisibility(View.GONE);
				holder.tvnumber.setVisibility(View.GONE);
				holder.ivCheck.setVisibility(View.GONE);
				holder.iv_arrow.setVisibility(View.INVISIBLE);
			}
		}else  {
			if (isExpanded){
				holder.iv_arrow.setBackgroundResource(R.drawable.ic_down_up_white);

			}else {
				holder.iv_arrow.setBackgroundResource(R.drawable.ic_down_white);

			}
			holder.tvDefault.setVisibility(View.GONE);
			holder.tvnumber.setVisibility(View.VISIBLE);
			holder.ivCheck.setVisibility(View.GONE);
			holder.iv_arrow.setVisibility(View.VISIBLE);
			// Concatenating with an empty string turns the count into text, for example 5 becomes
			// "5"; passing the int alone would be read as a resource id.
			holder.tvnumber.setText(lstbean.getNumber()+"");
		}

		// A non-empty name wins; otherwise the CN style setting chooses between getColumnName and
		// getColumnFname.
		if (TextUtils.isEmpty(lstbean.getName()))
		{
			final boolean isCN = FinetSettings.isStyleCN(context);
			if (isCN)
				holder.tvTitle.setText(lstbean.getColumnName());
			else
				holder.tvTitle.setText(lstbean.getColumnFname());
		}else {
			holder.tvTitle.setText(lstbean.getName());
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ViewChildHodler viewChildHodler  ;
		LogUtils.i("draw","getChildView="
		);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(childrenLayout, parent, false);
			viewChildHodler = new ViewChildHodler();
			convertView.setTag(viewChildHodler);
			viewChildHodler.tvTitle = (TextView) convertView.findViewById(R.id.view_content);
			viewChildHodler.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			viewChildHodler.rl_check = (RelativeLayout) convertView.findViewById(R.id.rl_check);

		} else {
			viewChildHodler = (ViewChildHodler) convertView.getTag();
		}

		final String positionIndex = groupPosition + "," + childPosition;
		final ChannelEntity lstbean = (ChannelEntity) getChild(groupPosition, childPosition);
		// Every child shows its name; the check mark is shown only when getIschecked is "1".
		if (lstbean.getIschecked().equals("1")){
			viewChildHodler.tvTitle.setText(lstbean.getName());
			viewChildHodler.ivCheck.setVisibility(View.VISIBLE);
		}else {
			viewChildHodler.tvTitle.setText(lstbean.getName());
			viewChildHodler.ivCheck.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports the list as non-empty whatever the list sizes are; it only logs how many child
		// lists there are.
		LogUtils.i("draw","isEmpty="+ childrenList.size()
		);
		return false;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {}

	@Override
	public void onGroupCollapsed(int groupPosition) {}


	// 设置监听器
	public void setChangedListener(UpdateView listener){
		// Only the first listener is kept; later calls are ignored while one is set.
		if(updateViewListener == null){
			updateViewListener = listener;

		}
	}


	class ViewHolder {
		private TextView tvTitle;
		private TextView tvnumber;
		private ImageView ivCheck;
		private ImageView iv_arrow;
		private TextView tvDefault;
	}

	class ViewChildHodler{
		private TextView tvTitle;
		private ImageView ivCheck;
		private RelativeLayout rl_check;
	}


	/**
	 * Combined ids are also always 0, matching the per-item ids above.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}
}

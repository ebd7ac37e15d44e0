/*
 * Expandable list adapter that shows titles as group headers, each over a numbered list of items
 * with a live label. titles and children are parallel lists, so children.get(g) holds the items
 * under titles.get(g). The group count comes from titles and each child count from children.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.domain.TopicAboutTitle;

import java.util.List;

public class TopicAboutExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<TopicAboutTitle> titles;
    /**
     * This must have an inner list for every entry in titles, or the child lookups for the later
     * groups fail.
     */
    private List<List<TopicAboutItem>> children;

    public TopicAboutExpandableAdapter(List<TopicAboutTitle> titles,
            List<List<TopicAboutItem>> children, Context context) {
        super();
        this.titles = titles;
        this.children = children;
        this.context = context;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position within the group, so children in different groups share
        // ids.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.item_services_about, null);
        }

        TopicAboutChildViewHolder vh = (TopicAboutChildViewHolder) view.getTag();
        if (vh == null) {
            vh = new TopicAboutChildViewHolder(this);
            vh.numView = (TextView) view.findViewById(R.id.item_about_num);
            vh.contentView = (TextView) view.findViewById(R.id.item_about_content);
            vh.liveView = (TextView) view.findViewById(R.id.item_about_live);
            view.setTag(vh);
        }

        TopicAboutItem item = children.get(groupPosition).get(childPosition);
        // Numbering starts at 1, so the child at position 0 shows 1.
        vh.numView.setText((childPosition + 1) + "");
        vh.contentView.setText(item.getName());
        // Only state 2 shows the live label. INVISIBLE keeps the label's space for every other
        // state.
        if (item.getState() == 2) {
            vh.liveView.setVisibility(View.VISIBLE);
        } else {
            vh.liveView.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's child list rather than its title.
        return children.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return titles.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // A new header view is inflated on every call, and convertView is not reused.
        TextView view = (TextView) View.inflate(context, R.layout.view_groups_title, null);
        view.setText(titles.get(groupPosition).getName());
        return view;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}

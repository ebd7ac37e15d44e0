/*
 * Binds Financial records into wallet rows, each with a kind label, a signed amount and the
 * creation time. A row is inflated only when the list view offers no recycled one.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.Financial;

import java.util.List;

/**
 * Wallet records: kind (by clazz), amount (+ in, - out) and time.
 */
public class FinancialListAdapter extends BaseListAdapter<Financial> {

	public FinancialListAdapter(final Context context, final List<Financial> list) {
		super(context, list);
	}

	/**
	 * Appends without notifying the list view; the caller must call notifyDataSetChanged for new
	 * rows to appear.
	 */
	public void addItems(final List<Financial> items) {
		list.addAll(items);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// clazz indexes R.array.financial_clazz directly, so it must lie within that array. type
		// true prints "+" and false prints "-", e.g. cash 20 with type false shows "-20".
		final Financial financial = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_financial, null);
		}
		((TextView) convertView.findViewById(R.id.list_item_financial_kind)).setText(context
				.getResources().getStringArray(R.array.financial_clazz)[financial.getClazz()]);
		((TextView) convertView.findViewById(R.id.list_item_financial_cash))
				.setText((financial.isType() ? "+" : "-") + financial.getCash());
		((TextView) convertView.findViewById(R.id.list_item_financial_time))
				.setText(financial.getCreateTime());
		return convertView;
	}
}

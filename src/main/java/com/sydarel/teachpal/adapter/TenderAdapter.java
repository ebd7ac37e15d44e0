package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.http.RequestSigner;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TenderAdapter extends BaseListAdapter<TenderMessage> {
	private OrderMessage orderMessage;

	public TenderAdapter(final Context context, final List<TenderMessage> list,
			final OrderMessage orderMessage) {
		super(context, list);
		this.orderMessage = orderMessage;
	}

	final void updateTenderStatus(final int tenderId, final int status,
			final TenderOrder tenderOrder) {
		final String url = "http://api.lessonhub.example/tender/updateTenderStatus?tenderId="
				+ tenderId + "&status=" + status;
		final StringRequest request = new StringRequest(url,
				new OrderActionResponseListener(this, status, tenderOrder, tenderId),
				new ToastErrorListener(this));
		VolleyRequestManager.getInstance(context).addToRequestQueue(request);
	}

	void showRefusedStatus(final TenderOrder tenderOrder) {
		tenderOrder.refuseButton.setVisibility(View.GONE);
		tenderOrder.agreeButton.setVisibility(View.GONE);
		tenderOrder.refusedView.setVisibility(View.VISIBLE);
		tenderOrder.agreedView.setVisibility(View.GONE);
	}

	final void showAgreedStatus(final TenderOrder tenderOrder) {
		tenderOrder.refuseButton.setVisibility(View.GONE);
		tenderOrder.agreeButton.setVisibility(View.GONE);
		tenderOrder.refusedView.setVisibility(View.GONE);
		tenderOrder.agreedView.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final TenderMessage tender = list.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.list_item_order_info_task, null);
		}

		TenderOrder holder = (TenderOrder) convertView.getTag();
		if (holder == null) {
			holder = new TenderOrder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.list_item_order_task_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.list_item_order_task_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.list_item_order_task_time);
			holder.userInfoButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_userinfo);
			holder.desc = (TextView) convertView
					.findViewById(R.id.list_item_order_task_desc);
			holder.refuseButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_refuse);
			holder.agreeButton = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_agree);
			holder.refusedView = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_refused);
			holder.agreedView = (TextView) convertView
					.findViewById(R.id.list_item_order_task_btn_agreed);
			convertView.setTag(holder);
		}

		holder.tender = tender;

		holder.name.setText(tender.getNickname());
		holder.desc.setText(tender.getDeclaration());
		holder.time.setText(Utils.getTimeAgoText(tender.getUpdateTime()));
		holder.userInfoButton
				.setOnClickListener(new TenderUserInfoClickListener(this));

		final int status = tender.getStatus();
		if (status == 0) {
			holder.refuseButton.setVisibility(View.VISIBLE);
			holder.agreeButton.setVisibility(View.VISIBLE);
			holder.refusedView.setVisibility(View.GONE);
			holder.agreedView.setVisibility(View.GONE);

			final RefuseTenderCallback refuseCallback = new RefuseTenderCallback(
					this, tender);
			final AgreeTenderCallback agreeCallback = new AgreeTenderCallback(
					this, tender);

			holder.refuseButton.setTag(holder);
			holder.refuseButton
					.setOnClickListener(new RefuseTenderClickListener(this,
							tender, refuseCallback));

			holder.agreeButton.setTag(holder);
			holder.agreeButton
					.setOnClickListener(new TenderDetailClickListener(this,
							tender, agreeCallback));
		} else if (status == 1) {
			showAgreedStatus(holder);
		} else if (status == 2) {
			showRefusedStatus(holder);
		}

		final ImageLoader imageLoader = VolleyRequestManager.getInstance(
				context).getImageLoader();
		final String imgUrl = tender.getUserImg();
		final String url = "http://api.lessonhub.example/"
				+ imgUrl;
		imageLoader.get(url,
				ImageLoader.getImageListener(holder.icon, 0, 0));

		return convertView;
	}

	protected void createOrder(final int id, final TenderOrder tenderOrder) {
		if (tenderOrder == null || tenderOrder.tender == null) {
			return;
		}
		final Order order = new Order();
		order.setContact(TeachPal.userExtraInfo.getAddress());
		order.setCountry(TeachPal.currentUser.getCountry());
		order.setType(1);
		order.setStatus(0);
		order.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date()));

		order.setBussinessId(id);
		order.setUserId(TeachPal.currentUser.getId());
		order.setServicesUserId(tenderOrder.tender.getUserId());
		order.setServicesUserName(tenderOrder.tender.getNickname());
		order.setName(orderMessage.getTitle());
		order.setIntroduction(tenderOrder.tender.getDeclaration());
		order.setUnitPrice(tenderOrder.tender.getPrice());
		order.setTeachingTime(tenderOrder.tender.getFinishTime());

		String url = "http://api.lessonhub.example/"
				+ "orders/addOrder";
		url += RequestSigner.sign(-1, order);
		final StringRequest request = new StringRequest(url,
				new AgreeTenderResponseListener(this, tenderOrder),
				new ErrorDialogListener(this));

		final RequestQueue requestQueue = VolleyRequestManager.getInstance(
				context).getRequestQueue();
		requestQueue.add(request);
	}
}

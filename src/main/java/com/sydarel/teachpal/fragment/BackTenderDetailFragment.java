/*
 * Shows a tender's fields and, on submit, sends it to the server. onViewCreated reads the Tender
 * from the arguments, binds the views and fills them, leaving layout text in place for empty
 * values. Submit builds a GET URL from the current user's id and the tender's id, title and
 * content, and the response and error listener classes handle the result. Back removes this
 * fragment through the host, while cancel closes with a transition.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Tender;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemKeyValue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 投标详情
 */
public class BackTenderDetailFragment extends BaseBackFragment {

	/** 投标号 */
	private ItemKeyValue numberItem;
	/** 名称 */
	private ItemKeyValue nameItem;
	/** 标价 */
	private ItemKeyValue priceItem;
	/** 标题 */
	private ItemKeyValue subjectItem;
	/** 任务描述 */
	private TextView descView;
	/** 标书内容 */
	private TextView contentView;
	/** 取消 */
	private TextView cancelButton;
	/** 提交 */
	private TextView submitButton;
	/** 标书 */
	private Tender tender;

	/**
	 * Each field is written only when it has content, so null or empty strings keep the layout
	 * text. Price is shown only when above zero, with a "$" in front of the double's default text:
	 * 12.5 gives "$12.5" and 12 gives "$12.0".
	 */
	private void fillViews() {
		if (tender != null) {
			String fromName = tender.getFromName();
			String name = tender.getName();
			String desc = tender.getDesc();
			double price = tender.getPrice();
			String title = tender.getTitle();
			String content = tender.getContent();

			if (!TextUtils.isEmpty(fromName)) {
				numberItem.setValue(fromName);
			}
			if (!TextUtils.isEmpty(name)) {
				nameItem.setValue(name);
			}
			if (price > 0) {
				priceItem.setValue("$" + price);
			}
			if (!TextUtils.isEmpty(title)) {
				subjectItem.setValue(title);
			}
			if (!TextUtils.isEmpty(content)) {
				contentView.setText(content);
			}
			if (!TextUtils.isEmpty(desc)) {
				descView.setText(desc);
			}

		}
	}

	private void submitTender() {
		// Needs TeachPal.currentUser and tender to be non-null. The user and task ids go into the
		// query as they are, while title and content are percent-encoded as UTF-8.
		String url = "http://api.tutoring.example/tender/addTender?userId="+TeachPal.currentUser.getId()+"&taskId="+tender.getId();
		try {
			url+="&title="+URLEncoder.encode(tender.getTitle(),"UTF-8");
			url+="&declaration="+URLEncoder.encode(tender.getContent(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		StringRequest request = new StringRequest(url, new TenderDetailResponseListener(this), new TenderDetailErrorListener(this));
		// Queued with no progress dialog; all result handling happens in the listener classes.
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			// Back removes only this fragment through the host activity, while cancel calls
			// finishWithTransition.
			hostActivity.removeFragment(this);
			break;

		case R.id.frag_tender_submit:
			submitTender();
			break;

		case R.id.frag_tender_cancel:
			finishWithTransition();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleRes(R.string.date_order);
		Bundle bundle = getArguments();
		// With no tender argument fillViews does nothing and the views keep their layout text.
		tender = (Tender) bundle.getSerializable("argsTender");

		numberItem = (ItemKeyValue) view.findViewById(R.id.frag_tender_ikv_num);
		nameItem = (ItemKeyValue) view
				.findViewById(R.id.frag_tender_ikv_name);
		priceItem = (ItemKeyValue) view
				.findViewById(R.id.frag_tender_ikv_price);
		subjectItem = (ItemKeyValue) view
				.findViewById(R.id.frag_tender_ikv_subject);

		descView = (TextView) view.findViewById(R.id.frag_tender_ikv_desc);
		contentView = (TextView) view
				.findViewById(R.id.frag_tender_ikv_tender_content);

		cancelButton = (TextView) view.findViewById(R.id.frag_tender_cancel);
		submitButton = (TextView) view.findViewById(R.id.frag_tender_submit);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Runs only after every view is bound, since fillViews writes into them.
		fillViews();
	}

}

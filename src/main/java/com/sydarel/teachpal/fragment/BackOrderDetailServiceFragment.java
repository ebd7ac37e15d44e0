/*
 * Shows one service order with its buyer and lets the user act on it. onViewCreated reads the
 * Order from the arguments, bindViews looks up every view and hooks both action buttons to
 * onClick, and showOrder maps the order status onto a five-step progress timeline, the status
 * texts and the two buttons. showOrder also stores leftStatus and rightStatus, which the button
 * handlers read later to choose between going back, opening a confirm or refund dialog, posting a
 * status change with updateOrderStatus, or calling requestRefund. The top bar's push icon opens a
 * chat with the buyer and creates the local chat user and roster entry when they are missing.
 */
package com.sydarel.teachpal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.activity.BackTopActivity;
import com.sydarel.teachpal.activity.base.BaseActivity;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.domain.Order;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.ItemKeyValue;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class BackOrderDetailServiceFragment extends BaseBackFragment {
    private TextView statusText, orderNum;
    private TextView statusTv1, statusTv2, statusTv3, statusTv4, statusTv5;
    private View line1, line2, line3, line4;
    private TextView dateTv1, dateTv2, dateTv3, dateTv4, dateTv5;
    private TextView timeTv1, timeTv2, timeTv3, timeTv4, timeTv5;
    private TextView descText;
    private ItemKeyValue nameItem, sellerItem, finishItem, priceItem;
    private TextView statusTitle;
    private TextView statusDesc;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * Action codes for the two buttons, set by showOrder: a negative value makes the button only
     * close the screen, otherwise it is the status to act on. leftStatus is reset on every
     * showOrder call; rightStatus is not, and it starts at 0.
     */
    int leftStatus, rightStatus;
    /**
     * Set from the "argsOrder" argument in onViewCreated; showOrder does nothing while it is null,
     * and the button and chat handlers expect it to be set.
     */
    Order order;
    
    /**
     * Fills every view from order in one pass, first the status-specific parts in the switch and
     * then the fields shared by all statuses; a status with no case leaves the buttons and
     * timeline as the layout gives them.
     */
    void showOrder() {
    	if (order == null)
    	{
    		return;
    	}
        String orderNo;
        int status;
        String updateTime;
        String name, desc;
        int days;
        double price;
        String nickname;
        String time, date;
        String title = null;
        String text = null;

        orderNo = order.getOrderNo();
        status = order.getStatus();
        updateTime = order.getUpdateTime();
        name = order.getName();
        desc = order.getIntroduction();
        days = order.getTeachingTime();
        price = order.getUnitPrice();
        nickname = order.getNickname();
        time = null;
        date = null;
        // A value holding a date and a time separated by a space gives the date in parts[0] and
        // the time in parts[1]; an empty or null updateTime leaves both null, so the reached
        // timeline step gets no text.
        if (!TextUtils.isEmpty(updateTime)) {
            String[] parts = updateTime.split(" ");
            date = parts[0];
            time = parts[1];
        }

        orderNum.setText(orderNo);
        // A case that sets no left action keeps -1, so its left button only closes the screen.
        leftStatus = -1;
        // Each timeline case selects the step labels and connecting lines up to the reached step
        // and writes date and time under that step: 0 reaches step 1, 1 and 5 reach step 2, 2
        // reaches step 3, 3 reaches step 4, and 4 and 11 reach step 5.
        switch (status) {
            // Both buttons are hidden, so no action is possible on this status.
            case -1: {
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);

                statusText.setText(R.string.order_status_unsubmit);
                break;
            }
            case 0: {
                statusTv1.setSelected(true);
                line1.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                dateTv1.setText(date);
                timeTv1.setText(time);

                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.oder_btn_pay_wait);
                statusText.setText(R.string.order_type_0);
                title = "已下单未付款";
                text = "等待买家付款";
                break;
            }
            // This is the only case that keeps the right button visible: left cancels with
            // leftStatus 6 and right confirms with rightStatus 2, and both click handlers send
            // status 1 through a confirmation dialog first.
            case 1: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                dateTv2.setText(date);
                timeTv2.setText(time);

                statusText.setText(R.string.order_type_1);
                btnRight.setText(R.string.oder_btn_submit_s);
                btnLeft.setText(R.string.oder_btn_cancel);
                leftStatus = 6;
                rightStatus = 2;
                title = "服务被预定请确认";
                text = new StringBuilder().append(nickname).append( "购买了您的")
                        .append(name).append( "服务(买家已付款), ").append( nickname).append( "正在等待您的确认, 请尽快确认, 否则24小时后订单将自动取消").toString();
                break;
            }
            case 2: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                statusTv3.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                line3.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                statusTv3.setTextColor(Color.WHITE);
                dateTv3.setText(date);
                timeTv3.setText(time);

                statusText.setText(R.string.order_type_2);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.oder_btn_server_ing);
                // Remaining days are clamped at 0 for display: with days 10 and a curDay of 4 from
                // Utils.getDayOfYear(updateTime), remain is 10 - (4 - 1) = 7; with curDay 15 it is
                // -4 and the title shows 0.
                int curDay = Utils.getDayOfYear(updateTime);
                int remain = days - (curDay - 1);
                title = new StringBuilder().append( "服务已确认【剩余").append( ((remain >= 0) ? remain : 0))
                        .append( "天】").toString();
                text = new StringBuilder().append( "您已确认").append( nickname).append( "购买的")
                        .append( name).append( "服务, 请尽快联系")
                        .append(nickname).append( "确认具体时间及方式").toString();
                break;
            }
            case 3: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                statusTv3.setSelected(true);
                statusTv4.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                line3.setSelected(true);
                line4.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                statusTv3.setTextColor(Color.WHITE);
                statusTv4.setTextColor(Color.WHITE);
                dateTv4.setText(date);
                timeTv4.setText(time);

                statusText.setText(R.string.order_type_3);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.oder_btn_comment_wait);
                title = "服务完成已付款";
                text = new StringBuilder().append( nickname).append( "已确认所购买您的").append( name).append( "服务已完成, 并已付款! 款项已自动转到您的账户请查收").toString();
                break;
            }
            // A fully reached timeline selects all five step labels but only four lines, since
            // four lines connect five steps; status 11 below draws the same timeline.
            case 4: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                statusTv3.setSelected(true);
                statusTv4.setSelected(true);
                statusTv5.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                line3.setSelected(true);
                line4.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                statusTv3.setTextColor(Color.WHITE);
                statusTv4.setTextColor(Color.WHITE);
                statusTv5.setTextColor(Color.WHITE);
                dateTv5.setText(date);
                timeTv5.setText(time);

                statusText.setText(R.string.order_type_4);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_status_done_done);
                title = "服务已完成";
                text = new StringBuilder().append( nickname).append( "已确认所购买您的").append( name).append( "服务已完成, 款项已自动转到您的账户, 请查收").toString();
                break;
            }
            case 5: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                dateTv2.setText(date);
                timeTv2.setText(time);

                statusText.setText(R.string.order_type_5);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_btn_refund_wait);
                title = "您有一个取消申请";
                text = new StringBuilder().append(nickname).append( "申请取消")
                        .append( name).append( "服务, 等待确认\n")
                        .append( "【注】目前订单还在进行中, 到期后的24小时后款项将自动转给您, 为了您的服务质量建议与")
                        .append( nickname).append( "联系尽快处理, 或者联系TeachPal客服").toString();
                break;
            }
            // Statuses 6, 7 and 10 draw no timeline and reuse the status string as the left
            // button's label; with leftStatus still -1, tapping it only goes back.
            case 6: {
                statusText.setText(R.string.order_type_6);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_type_6);
                title = "订单已取消";
                text = new StringBuilder().append( name).append( "订单已取消").toString();
                break;
            }
            case 7: {
                statusText.setText(R.string.order_type_7);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_type_7);
                title = "订单已取消";
                text = new StringBuilder().append( name).append( "订单已取消").toString();
                break;
            }
            case 10: {
                statusText.setText(R.string.order_type_10);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_type_10);
                title = getString(R.string.order_type_10);
                text = new StringBuilder().append( name).append( getString(R.string.order_type_10)).toString();
                break;
            }
            case 11: {
                statusTv1.setSelected(true);
                statusTv2.setSelected(true);
                statusTv3.setSelected(true);
                statusTv4.setSelected(true);
                statusTv5.setSelected(true);
                line1.setSelected(true);
                line2.setSelected(true);
                line3.setSelected(true);
                line4.setSelected(true);
                statusTv1.setTextColor(Color.WHITE);
                statusTv2.setTextColor(Color.WHITE);
                statusTv3.setTextColor(Color.WHITE);
                statusTv4.setTextColor(Color.WHITE);
                statusTv5.setTextColor(Color.WHITE);
                dateTv5.setText(date);
                timeTv5.setText(time);

                statusText.setText(R.string.order_type_11);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText(R.string.order_status_done_done);
                title = "服务完成即将付款";
                text = new StringBuilder().append( nickname).append( "购买您的").append( name).append( "服务已到期, 等待")
                        .append(nickname).append( "确认, 24小时未确认款项将自动转到您的账户, 如有问题请联系TeachPal客服").toString();
                break;
            }
        }
        // An empty name, nickname or description leaves the matching view as it is rather than
        // blanking it.
        if (!TextUtils.isEmpty(name)) {
            nameItem.setValue(name);
        }
        // The key of sellerItem is always relabelled with the buyer string, so the row shows the
        // buyer's nickname.
        sellerItem.setKey(R.string.order_buyer);
        if (!TextUtils.isEmpty(nickname)) {
            sellerItem.setValue(nickname);
        }

        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
        }
        // Zero days is still shown; only a negative value leaves the field unset.
        if (days >= 0) {
            finishItem.setValue(new StringBuilder().append( days).append( "天").toString());
        }
        priceItem.setValueColor(getResources().getColor(R.color.price_color));
        // The price always gets two decimals after a "$": 12.5 becomes "$12.50" and 0.3 becomes
        // "$0.30", since "#0.00" keeps at least one integer digit. A negative price is not shown.
        if (price >= 0) {
            priceItem.setValue("$" + new DecimalFormat("#0.00").format(price));
        }
        if (!TextUtils.isEmpty(title)) {
            statusTitle.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            statusDesc.setText(text);
        }
    }

    /**
     * The dialog's listener, BackOrderDetailServiceRefundConfirm, is given this fragment, so
     * whatever runs on confirm works on this fragment's order.
     */
    private void showRefundDialog(int titleId, int msgId) {
        MessageDialog dialog = new MessageDialog(getActivity(), titleId, msgId, false);
        dialog.setListener(new BackOrderDetailServiceRefundConfirm(this));
        dialog.show();
    }

    private void bindViews(View v) {
        orderNum = (TextView) v.findViewById(R.id.frag_order_detail_tv_num);
        statusText = (TextView) v.findViewById(R.id.frag_order_detail_tv_status);

        statusTv1 = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_1);
        statusTv2 = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_2);
        statusTv3 = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_3);

        statusTv4 = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_4);
        statusTv5 = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_5);

        line1 = v.findViewById(R.id.frag_order_detail_line_1);
        line2 = v.findViewById(R.id.frag_order_detail_line_2);
        line3 = v.findViewById(R.id.frag_order_detail_line_3);
        line4 = v.findViewById(R.id.frag_order_detail_line_4);

        dateTv1 = (TextView) v.findViewById(R.id.frag_order_detail_tv_date_1);
        dateTv2 = (TextView) v.findViewById(R.id.frag_order_detail_tv_date_2);
        dateTv3 = (TextView) v.findViewById(R.id.frag_order_detail_tv_date_3);
        dateTv4 = (TextView) v.findViewById(R.id.frag_order_detail_tv_date_4);
        dateTv5 = (TextView) v.findViewById(R.id.frag_order_detail_tv_date_5);

        timeTv1 = (TextView) v.findViewById(R.id.frag_order_detail_tv_time_1);
        timeTv2 = (TextView) v.findViewById(R.id.frag_order_detail_tv_time_2);
        timeTv3 = (TextView) v.findViewById(R.id.frag_order_detail_tv_time_3);
        timeTv4 = (TextView) v.findViewById(R.id.frag_order_detail_tv_time_4);
        timeTv5 = (TextView) v.findViewById(R.id.frag_order_detail_tv_time_5);

        descText = (TextView) v.findViewById(R.id.frag_order_detail_tv_desc);
        nameItem = (ItemKeyValue) v.findViewById(R.id.frag_order_detail_ivk_name);
        sellerItem = (ItemKeyValue) v.findViewById(R.id.frag_order_detail_ivk_sellname);
        finishItem = (ItemKeyValue) v.findViewById(R.id.frag_order_detail_ikv_finish);
        priceItem = (ItemKeyValue) v.findViewById(R.id.frag_order_detail_ikv_price);

        btnLeft = (TextView) v.findViewById(R.id.frag_order_detail_btn_left);
        btnRight = (TextView) v.findViewById(R.id.frag_order_detail_btn_right);
        statusTitle = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_title);
        statusDesc = (TextView) v.findViewById(R.id.frag_order_detail_tv_status_desc);

        // Both buttons report to this fragment's onClick, which tells them apart by view id.
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    /**
     * Opens the service detail screen inside the host activity, passing the order, the value of
     * getBussinessId as argsInfoServiceId, and the source action.
     */
    private void openServiceDetail(Order order) {
        Bundle args = new Bundle();
        args.putSerializable("argsOrder", order);
        args.putInt("argsInfoServiceId", order.getBussinessId());
        args.putString("argsFromAction", "com.sydarel.heypal.ACTION_INFO_SERVER");
        hostActivity.showFragment("com.sydarel.heypal.ACTION_ORDER_DETAIL_SERVICE", args, true);
    }

    /**
     * The buyer's user id, turned into a string, serves as the local chat username; an existing
     * ChatUser is reused, otherwise one is created and stored before the chat screen opens.
     */
    private void chatWithBuyer() {
    	int uId = order.getUserId();
    	String nick = order.getNickname();
    	String username = String.valueOf(uId);
    	ChatUser user = ChatUserDao.getUserByUsername(getActivity(), username);
    	if(user == null)
    	{
        	String jid = uId + "@" + "chat.service.example";
    		// A new record has id -1 and only username, nickname and chat address set; the other
    		// fields are null.
    		user = new ChatUser(-1, null, username, nick, jid, null, null);
    		ChatUserDao.insert(getActivity(), user);
    		// The roster entry is added only when it is absent, in the single group "Friend", so
    		// it is not added twice.
    		if(SmackManager.getInstance().getRosterEntry(jid) == null)
            {
            	SmackManager.getInstance().addRosterEntry(jid, nick, new String[] { "Friend" });
            }
    	}
    	
    	Bundle args = new Bundle();
    	args.putSerializable("argsChatUser", user);
    	// The chat opens in a new BackTopActivity rather than as a fragment of the current host.
    	BaseActivity.startActivity(getActivity(), "com.sydarel.heypal.ACTION_CHAT_INFO", args, BackTopActivity.class);
    }

    private void showConfirmDialog(int titleId, int msgId) {
        MessageDialog dialog = new MessageDialog(getActivity(), titleId, msgId, false);
        dialog.setListener(new BackOrderDetailServiceAcceptConfirm(this));
        dialog.show();
    }

    /**
     * Asks the server to set this order to orderStatus, passing the order id and status as query
     * parameters; for example order id 42 and status 2 end the URL with orderId=42&status=2.
     * Success goes to BackOrderDetailServiceLoadResponse and failure to
     * BackOrderDetailServiceLoadError.
     */
    final void updateOrderStatus(int orderStatus) {
        String url = new StringBuilder()
                .append("http://api.service.example/")
                .append("orders/updateOrder?orderId=")
                .append(order.getOrderId())
                .append("&status=")
                .append(orderStatus)
                .toString();
        TeachPal.log("url:" + url);
        StringRequest request = new StringRequest(url, new BackOrderDetailServiceLoadResponse(this), new BackOrderDetailServiceLoadError(this));
        // The progress dialog is shown on the host activity before the request is queued.
        ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
        VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(request);
    }

    /**
     * The checks run in a fixed order: a negative leftStatus always just closes the screen, then
     * status 1 always shows the refund dialog, and only other statuses reach requestRefund
     * (leftStatus 6) or updateOrderStatus.
     */
    private void onLeftButtonClick() {
        TeachPal.log("preStatus:" + leftStatus);
        if (leftStatus < 0) {
            goBack();
        } else {
            if (order.getStatus() == 1) {
                showRefundDialog(R.string.dialog_alert_title_order, R.string.dialog_alert_body_order_refund);
            } else if (leftStatus == 6) {
                requestRefund();
            } else {
                updateOrderStatus(leftStatus);
            }
        }
    }

    /**
     * Mirrors onLeftButtonClick: status 1 goes through the accept dialog, and any other status
     * with a non-negative rightStatus is posted directly.
     */
    private void onRightButtonClick() {
        if (rightStatus < 0) {
            goBack();
        } else {
            if (order.getStatus() == 1) {
                showConfirmDialog(R.string.dialog_alert_title_order, R.string.dialog_alert_body_order_confirm);
            } else {
                updateOrderStatus(rightStatus);
            }
        }
    }

    /**
     * Sends a refund keyed by the order number, with the current user as operator, the buyer as
     * forwardUid, the service name URL-encoded as UTF-8 as brief and the unit price as cash; type
     * and clazz are fixed. TeachPal.currentUser must be set.
     */
    void requestRefund() {
        String urlStr = "http://api.service.example/" + "financial/refund";
        try {
            urlStr += "?outTradeNo=" + order.getOrderNo() + "&operatorId=" + TeachPal.currentUser.getId() + "&forwardUid=" + order.getUserId() + "&brief="
                    + URLEncoder.encode(order.getName(), "UTF-8") + "&type=" + "0" + "&cash=" + order.getUnitPrice() + "&clazz=" + "4";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TeachPal.log("url:" + urlStr);
        StringRequest request = new StringRequest(urlStr, new BackOrderDetailServiceCancelResponse(this), new BackOrderDetailServiceErrorHandler(this));
        ProgressDialog.showProgress(hostActivity, R.string.dialog_submit);
        // Queued through addToRequestQueue on the host's manager, while updateOrderStatus adds to
        // the request queue directly.
        VolleyRequestManager.getInstance(hostActivity).addToRequestQueue(request);
    }

    final void goBack() {
        finishWithTransition();
    }
    
    /**
     * The push icon and back arrow belong to the top bar of the base fragment; the two action
     * buttons were wired in bindViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frag_order_detail_btn_left:
                onLeftButtonClick();
                break;
            case R.id.frag_order_detail_btn_right:
                onRightButtonClick();
                break;
            case R.id.view_topbar_iv_push: {
                chatWithBuyer();
                break;
            }
            case R.id.view_topbar_iv_back: {
                goBack();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("SellerOrderDetailScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("SellerOrderDetailScreen");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.order_detail);
        setPushVisible(false);
        setPushIconVisible(true);
        // The contact icon shown in the top bar; tapping it reaches chatWithBuyer through onClick.
        pushIconView.setImageResource(R.drawable.icon_lianxi);

        // The order must be read and the views bound before showOrder runs, since it reads the one
        // and writes into the other.
        order = (Order) getArguments().getSerializable("argsOrder");
        bindViews(view);
        showOrder();
    }
}

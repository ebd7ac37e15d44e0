package com.sydarel.teachpal.adapter;

/**
 * Volley success callback for an order action. Action 1 marks the order agreed and creates it for
 * tenderId. Action 2 marks it refused. Any other value does nothing.
 */
class OrderActionResponseListener implements com.android.volley.Response.Listener<String> {

    private final int action;
    private final TenderRowHolder holder;
    private final int tenderId;
    final TenderAdapter adapter;

    OrderActionResponseListener(
            TenderAdapter adapter, int action, TenderRowHolder holder, int tenderId
    ) {
        this.adapter = adapter;
        this.action = action;
        this.holder = holder;
        this.tenderId = tenderId;
    }

    public void handleResponse(String result) {
        if (action == 1) {
            // The agreed status is shown before the order is created for the tender id.
            adapter.showAgreedStatus(holder);
            adapter.createOrder(tenderId, holder);
        } else if (action == 2) {
            adapter.showRefusedStatus(holder);
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

}

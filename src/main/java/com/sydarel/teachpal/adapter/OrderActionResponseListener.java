package com.sydarel.teachpal.adapter;

/**
 * Volley success callback for an order action. Action 1 marks the order agreed and creates it for
 * tenderId. Action 2 marks it refused. Any other value does nothing.
 */
class OrderActionResponseListener implements com.android.volley.Response.Listener<String> {

    private final int action;
    private final TenderOrder order;
    private final int tenderId;
    final TenderAdapter adapter;

    OrderActionResponseListener(
            TenderAdapter adapter, int action, TenderOrder order, int tenderId
    ) {
        this.adapter = adapter;
        this.action = action;
        this.order = order;
        this.tenderId = tenderId;
    }

    public void handleResponse(String result) {
        if (action == 1) {
            // The agreed status is shown before the order is created for the tender id.
            adapter.showAgreedStatus(order);
            adapter.createOrder(tenderId, order);
        } else if (action == 2) {
            adapter.showRefusedStatus(order);
        }
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

}

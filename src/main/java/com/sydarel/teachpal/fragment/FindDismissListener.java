/*
 * Submit handler for a simple message dialog on the find page; it only dismisses the dialog and
 * ignores the fragment it holds.
 */
package com.sydarel.teachpal.fragment;

import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;

class FindDismissListener implements SimpleMessageListener {
    final ItemHomeFindFragment fragment;

    FindDismissListener(ItemHomeFindFragment fragment) {
        this.fragment = fragment;
    }

    public void onSubmit(SimpleMessageDialog dialog) {
        dialog.dismiss();
    }

}

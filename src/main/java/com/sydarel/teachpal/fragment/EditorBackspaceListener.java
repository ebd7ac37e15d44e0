/*
 * Backspace for the emoticon panel: deletes the single character just before the cursor in the
 * chat fragment's input field.
 */
package com.sydarel.teachpal.fragment;

import android.view.View;

class EditorBackspaceListener implements View.OnClickListener {

    final EmoticonGridAdapter owner;

    EditorBackspaceListener(EmoticonGridAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        int start = owner.chatFragment.inputEditText.getSelectionStart();
        // A cursor at position 0, or -1 when there is no selection, deletes nothing.
        if (start >= 1) {
            owner.chatFragment.inputEditText.getText().delete(
                    start - 1, start);
        }
    }

}

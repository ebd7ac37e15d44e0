/*
 * Loads the stored conversation between "148" and the current user off the main thread and shows
 * it in the fragment's list. onPreExecute shows the progress dialog, doInBackground queries
 * ChatMessageDao, and onPostExecute closes the dialog and builds a SystemMessageAdapter.
 */
package com.sydarel.teachpal.fragment;

import android.os.AsyncTask;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.SystemMessageAdapter;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.List;

/**
 * 加载与用户 148 的聊天消息
 *
 */
class ChatMessageLoadTask extends AsyncTask {

    final BackMsgItemFragment fragment;

    ChatMessageLoadTask(BackMsgItemFragment fragment) {
        this.fragment = fragment;
    }

    protected List<ChatMessage> loadChatMessages(Void... params) {

        return ChatMessageDao.getConversationDesc(fragment.hostActivity,
                "148", TeachPal.currentUser.getId() + "");
    }

    protected void showChatMessages(List<ChatMessage> chatMessages) {

        ProgressDialog.dismissProgress();

        // A null or empty result changes nothing, so any earlier adapter stays on the list.
        if (chatMessages != null && chatMessages.size() > 0) {
            ChatMessage last = chatMessages.get(chatMessages.size() - 1);

            // Only the last message is checked: if its body is the 暂无新消息 text it is dropped before
            // display. A list holding just that entry ends up empty but still gets a new adapter.
            if (last.getBody().equals("暂无新消息")) {

                chatMessages.remove(last);

            }

            fragment.adapter = new SystemMessageAdapter(fragment.getActivity(),
                    chatMessages);
            fragment.listView.setAdapter(fragment.adapter);

        }

    }

    @Override
    protected Object doInBackground(Object... params) {

        return loadChatMessages();
    }

    @Override
    protected void onPostExecute(Object chatMessages) {

        showChatMessages((List<ChatMessage>) chatMessages);

    }

    @Override
    protected void onPreExecute() {

        ProgressDialog.showProgress(fragment.getActivity(), -1);
    }

}

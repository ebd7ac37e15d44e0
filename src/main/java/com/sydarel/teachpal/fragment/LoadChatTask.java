/*
 * Loads the conversation with the fragment's chat partner off the UI thread and shows it in the
 * fragment's list: doInBackground marks the partner's messages read, fetches the conversation and
 * puts the partner's icon on the partner's messages, then onPostExecute, on the UI thread,
 * installs a new adapter.
 */
package com.sydarel.teachpal.fragment;

import android.os.AsyncTask;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.ChatMessageAdapter;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.domain.ChatMessage;

import java.util.List;

class LoadChatTask extends AsyncTask<Void, Void, List<ChatMessage>> {
    final BackChatFragment fragment;

    LoadChatTask(BackChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ChatMessage> doInBackground(Void... params) {
        ChatMessageDao.markAsRead(TeachPal.app, fragment.chatUser.getUsername());
        List<ChatMessage> messages = ChatMessageDao.getConversation(
                TeachPal.app, TeachPal.currentUser.getId() + "", fragment.chatUser.getUsername());
        if (messages != null) {
            for (ChatMessage m : messages) {
                // Only messages whose sender id equals the partner's username get the partner
                // icon; all others are left untouched.
                if (fragment.chatUser.getUsername().equals(m.getFromId())) {
                    m.setIconUrl(fragment.chatUser.getIcon());
                }
            }
        }
        return messages;
    }

    @Override
    protected void onPostExecute(List<ChatMessage> messages) {
        // A null or empty result leaves any existing adapter and list unchanged.
        if (messages != null && messages.size() > 0) {
            fragment.chatAdapter = new ChatMessageAdapter(messages,
                    fragment.getActivity());
            fragment.chatList.setAdapter(fragment.chatAdapter);
            // Selecting the count, one past the last index, positions the list at its end.
            fragment.chatList.setSelection(fragment.chatAdapter.getCount());
            fragment.chatAdapter.notifyDataSetChanged();
        }
    }
}

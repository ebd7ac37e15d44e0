/*
 * Builds the chat list for ItemHomeChatFragment on a background thread. onPreExecute shows a
 * progress dialog and clears the fragment's hasOrderNotice and hasMessageNotice flags.
 * doInBackground turns each recent message's sender into a ChatUser carrying an unread count and
 * that latest message. onPostExecute binds the result to a new ChatUserAdapter on the fragment's
 * list view. The system entries "149" and "148" are put at the top whenever the recent messages
 * did not already mark them as present.
 */
package com.sydarel.teachpal.fragment;

import android.os.AsyncTask;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.adapter.ChatUserAdapter;
import com.sydarel.teachpal.db.ChatMessageDao;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ChatListLoadTask extends AsyncTask<Void, Void, List<ChatUser>> {

    final ItemHomeChatFragment fragment;

    ChatListLoadTask(ItemHomeChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Looks up the "149" user and stores it on first use. It then inserts a new placeholder
     * message stamped with the current time and puts the entry at index 0 with unread set to 1.
     * Every call writes another message row.
     */
    private void addOrderNotice(List<ChatUser> chatUsers) {
        ChatUser notice = ChatUserDao.getUserByUsername(fragment.activity,
                "149");
        if (notice == null) {
            notice = new ChatUser(-1, null, "149",
                    "订单提醒",
                    "149@chat.service.example", "systemorder@service.example",
                    "image/warn_icon_10.png");
            ChatUserDao.insert(fragment.activity, notice);
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ChatMessage message = new ChatMessage(-1,
                "149",
                new StringBuilder(String.valueOf(TeachPal.currentUser.getId())).toString(),
                null,
                "暂无新订单", dateFormat.format(new Date()), false, "149");
        ChatMessageDao.insert(fragment.activity, message);

        notice.setUnRead(1);
        notice.setNewMessage(message);
        chatUsers.add(0, notice);
    }

    /**
     * Does the same as addOrderNotice for "148". Both methods insert at index 0, so whichever runs
     * last ends up first; in the order used below, "148" sits above "149".
     */
    private void addMessageNotice(List<ChatUser> chatUsers) {
        ChatUser warn = ChatUserDao.getUserByUsername(fragment.activity, "148");
        if (warn == null) {
            warn = new ChatUser(-1, null, "148", "消息提醒",
                    "148@chat.service.example", "systemnotify@service.example",
                    "image/message_icon.png");
            ChatUserDao.insert(fragment.activity, warn);
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ChatMessage warnMsg = new ChatMessage(-1,
                "148",
                new StringBuilder(String.valueOf(TeachPal.currentUser.getId())).toString(),
                null,
                "暂无新消息", dateFormat.format(new Date()), false, "148");
        ChatMessageDao.insert(fragment.activity, warnMsg);

        warn.setUnRead(1);
        warn.setNewMessage(warnMsg);
        chatUsers.add(0, warn);
    }

    /**
     * Runs on the worker thread; the database calls here must stay off the UI thread.
     */
    protected List<ChatUser> loadChatUsers(Void... params) {
        List<ChatMessage> chatMessages = ChatMessageDao
                .getRecentMessages(fragment.getActivity());
        List<ChatUser> chatUsers = new ArrayList<ChatUser>();
        // With no recent messages, the result holds only the two system entries, "148" first and
        // "149" second.
        if (chatMessages == null || chatMessages.size() <= 0) {
            addOrderNotice(chatUsers);
            addMessageNotice(chatUsers);
            return chatUsers;
        }
        for (ChatMessage message : chatMessages) {
            // The flags are checked before the self-skip below, so a system message counts even if
            // it is not shown from the loop.
            if ("149".equals(message.getUserId())) {
                fragment.hasOrderNotice = true;
            }
            if ("148".equals(message.getUserId())) {
                fragment.hasMessageNotice = true;
            }
            // Messages whose user id equals the signed-in user's id as a decimal string, e.g. id
            // 42 giving "42", are skipped.
            if (message.getUserId().equals(new StringBuilder(String.valueOf(TeachPal.currentUser.getId())).toString())) {
                continue;
            }
            ChatUser contact = ChatUserDao.getUserByUsername(
                    fragment.getActivity(), message.getUserId());
            // Senders with no stored ChatUser row are left out of the list entirely.
            if (contact != null) {
                contact.setUnRead(ChatMessageDao.countUnread(
                        fragment.getActivity(), contact.getUsername()));
                contact.setNewMessage(message);
                chatUsers.add(contact);
            }
        }
        // A missing system entry is prepended, so it appears above all real contacts.
        if (!fragment.hasOrderNotice) {
            addOrderNotice(chatUsers);
        }
        if (!fragment.hasMessageNotice) {
            addMessageNotice(chatUsers);
        }
        return chatUsers;
    }

    protected void showChatUsers(List<ChatUser> chatUsers) {
        // The dialog is dismissed before the empty check, so it closes even when nothing is shown.
        ProgressDialog.dismissProgress();
        fragment.chatUsers = chatUsers;
        // On an empty or null list the fragment's list is updated, but the adapter and list view
        // are not replaced.
        if (chatUsers == null || chatUsers.size() <= 0) {
            return;
        }
        fragment.adapter = new ChatUserAdapter(fragment.activity, chatUsers);
        fragment.listView.setAdapter(fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    protected List<ChatUser> doInBackground(Void... params) {
        return loadChatUsers(params);
    }

    @Override
    protected void onPostExecute(List<ChatUser> result) {
        showChatUsers(result);
    }

    @Override
    protected void onPreExecute() {
        ProgressDialog.showProgress(fragment.getActivity(), -1);
        // Reset on every run because loadChatUsers only ever sets these flags to true.
        fragment.hasOrderNotice = false;
        fragment.hasMessageNotice = false;
    }

}

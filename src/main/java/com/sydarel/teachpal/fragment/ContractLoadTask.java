/*
 * Builds the grouped contact list for ItemHomeContractFragment on a background thread from
 * SmackManager's roster. Each entry becomes an Alphabet whose head is the upper-case first pinyin
 * initial; the signed-in user is skipped, and "148" and "149" are filed under "#". A missing
 * system entry is added both to the list and to the server roster. onPostExecute closes the
 * progress dialog, then shows the list or, on a null result, a network error toast.
 */
package com.sydarel.teachpal.fragment;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.db.ChatUserDao;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.smack.SmackManager;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.RosterEntry;

class ContractLoadTask extends AsyncTask<Void, Void, List<Alphabet<ChatUser>>> {

    final ItemHomeContractFragment fragment;

    ContractLoadTask(ItemHomeContractFragment fragment) {
        this.fragment = fragment;
    }

    protected List<Alphabet<ChatUser>> loadContactAlphabets(Void... params) {
        ArrayList<RosterEntry> rosterEntries = SmackManager.getInstance()
                .getRosterEntries();
        // fragment.contacts is replaced before the roster check, so a null return still leaves it
        // as a new empty list.
        fragment.contacts = new ArrayList<Alphabet<ChatUser>>();
        // A null or empty roster returns null, which updateContactList reports as a network error.
        if (rosterEntries == null || rosterEntries.size() <= 0) {
            return null;
        }
        for (RosterEntry r : rosterEntries) {
            String name = r.getName();
            String user = r.getUser();
            String username = user.substring(0,
                    user.indexOf("chat.service.example") - 1);
            if (new StringBuilder(String.valueOf(TeachPal.currentUser.getId())).toString().equals(username)) {// 跳过己身
                continue;
            }
            ChatUser contact = ChatUserDao.getUserByUsername(
                    fragment.getActivity(), username);
            Alphabet<ChatUser> alphabet = null;
            String head;
            // A roster user with no local row gets an unsaved ChatUser whose head comes from the
            // roster name. A stored user's head comes from its stored name.
            if (contact == null) {
                head = Utils.toPinyinInitials(name).substring(0, 1)
                        .toUpperCase();
                contact = new ChatUser(-1, null, username, name, user, null,
                        null);
                alphabet = new Alphabet<ChatUser>(head, contact);
            } else {
                head = Utils.toPinyinInitials(contact.getName()).substring(0, 1)
                        .toUpperCase();
                alphabet = new Alphabet<ChatUser>(head, contact);
            }
            // System entries are regrouped under "#" whatever their pinyin initial was.
            if (alphabet.getBody().getUsername().equals("148")) {
                fragment.hasMessageNotice = true;
                alphabet.setHead("#");
            }
            if (alphabet.getBody().getUsername().equals("149")) {
                fragment.hasOrderNotice = true;
                alphabet.setHead("#");
            }
            fragment.contacts.add(alphabet);
        }
        // This task only ever sets these flags to true and never clears them, so their values from
        // earlier runs carry over.
        if (!fragment.hasMessageNotice) {
            // Negating false gives true, marking the entry as now present.
            fragment.hasMessageNotice = !fragment.hasMessageNotice;
            Alphabet<ChatUser> notice = new Alphabet<ChatUser>(
                    "#",
                    new ChatUser(-1, null, "148",
                            "消息提醒",
                            "148@chat.service.example",
                            "systemnotify@service.example",
                            "image/message_icon.png"));
            fragment.contacts.add(notice);
            // The entry is also added to the server roster in group "Friend", so later loads find
            // it among the roster entries.
            SmackManager.getInstance().addRosterEntry(
                    "148@chat.service.example",
                    notice.getBody().getName(),
                    new String[]{"Friend"});
        }
        if (!fragment.hasOrderNotice) {
            fragment.hasOrderNotice = !fragment.hasOrderNotice;
            Alphabet<ChatUser> notice = new Alphabet<ChatUser>(
                    "#",
                    new ChatUser(-1, null, "149",
                            "订单提醒",
                            "149@chat.service.example",
                            "systemorder@service.example",
                            "image/warn_icon_10.png"));
            fragment.contacts.add(notice);
            SmackManager.getInstance().addRosterEntry(
                    "149@chat.service.example",
                    notice.getBody().getName(),
                    new String[]{"Friend"});
        }
        return fragment.contacts;
    }

    protected void updateContactList(List<Alphabet<ChatUser>> contacts) {
        // Dismissal errors are caught so the result is still handled.
        try {
            ProgressDialog.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contacts == null) {
            Toast.makeText(fragment.activity, R.string.toast_net_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        fragment.showContacts(contacts);
    }

    @Override
    protected List<Alphabet<ChatUser>> doInBackground(Void... params) {
        return loadContactAlphabets(params);
    }

    @Override
    protected void onPostExecute(List<Alphabet<ChatUser>> result) {
        updateContactList(result);
    }

    @Override
    protected void onPreExecute() {
        // A detached fragment has no activity, so no dialog is shown then.
        if (fragment.getActivity() != null) {
            try {
                ProgressDialog.showProgress(fragment.getActivity(), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

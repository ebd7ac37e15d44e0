/*
 * Stores saved accounts in one preferences store named "AccountManager", where a comma-separated
 * uuid list under "accountUuids" names them. Each read rebuilds fresh Account objects from those
 * uuids. getInstance hands every caller one shared manager tied to the application context.
 * getCurrentAccount picks the stored current uuid or falls back to the first account, and
 * getAccount adds the availability check on top. removeAccount first hands removal to
 * Account.removeFrom, then clears the current pointer.
 */
package com.sydarel.teachpal;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydarel.teachpal.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the saved accounts in one preferences store, under the keys Account reads and writes, and
 * remembers which of them is the current one under "currentAccountUuid".
 */
public class AccountManager {

	/**
	 * The one shared manager; it is replaced only when getInstance sees a different application
	 * context.
	 */
	private static AccountManager instance;

	private final Context context;

	private final PrefsStore preferences;

	private AccountManager(Context context) {
		this.context = context;
		preferences = new PrefsStore(context, "AccountManager");
	}

	public static synchronized AccountManager getInstance(Context context) {
		// Compared by identity with the application context, so passing an Activity still reuses
		// the manager built for its application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AccountManager(context.getApplicationContext());
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public Account[] getAccounts() {
		List<Account> accounts = new ArrayList<Account>();
		// A missing list splits into one empty string, which the length check skips; so do the
		// gaps left by doubled or trailing commas, e.g. "a,,b," yields accounts a and b.
		for (String uuid : preferences.getString("accountUuids", "").split(",")) {
			if (uuid.length() != 0) {
				accounts.add(new Account(this, uuid));
			}
		}
		return accounts.toArray(new Account[accounts.size()]);
	}

	/**
	 * The current account, or the first saved one when none was made current; null when none is
	 * saved.
	 */
	public Account getCurrentAccount() {
		// Every call rebuilds the accounts from the stored list, so callers get new Account
		// objects each time, not cached ones.
		Account[] accounts = getAccounts();
		String uuid = preferences.getString("currentAccountUuid", null);
		for (Account account : accounts) {
			if (account.getUuid().equals(uuid)) {
				return account;
			}
		}
		return accounts.length > 0 ? accounts[0] : null;
	}

	/**
	 * The current account to log in with. An account marked unavailable (logged out, or saved
	 * without automatic log-in) only serves the session that is logged in now.
	 */
	public Account getAccount() {
		Account account = getCurrentAccount();
		if (account != null && !account.isAvailable(context) && !TeachPal.loggedIn) {
			return null;
		}
		return account;
	}

	public void setCurrentAccount(Account account) {
		preferences.edit().putString("currentAccountUuid", account.getUuid()).commit();
	}

	public Account findByEmail(String email) {
		for (Account account : getAccounts()) {
			// The argument is the receiver of equals, so email must be non-null, while an account
			// with no email simply never matches.
			if (email.equals(account.getEmail())) {
				return account;
			}
		}
		return null;
	}

	public Account createAccount() {
		// Nothing here adds the new account to accountUuids; the Account is built from the
		// context, not from this manager.
		return new Account(context);
	}

	public void removeAccount(Account account) {
		account.removeFrom(this);
		// Clears the pointer only when it named the removed account; getCurrentAccount then falls
		// back to the first remaining one.
		if (account.getUuid().equals(preferences.getString("currentAccountUuid", null))) {
			preferences.edit().remove("currentAccountUuid").commit();
		}
	}
}

/*
 * Keeps one account's email, password, user id, account number and enabled and available flags in
 * memory, and stores them in the SharedPreferences that AccountManager supplies. Each value sits
 * under a key made of the account's UUID, a dot and a field name. A top-level "accountUuids" value
 * lists saved UUIDs separated by commas: save adds to it and removeFrom takes from it. Setters
 * only change fields, so a change is stored only when save runs. Most methods synchronize on the
 * instance, so the reads, writes and saving of one account do not interleave.
 */
package com.sydarel.teachpal;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydarel.teachpal.util.StringHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class Account {
	
	/**
	 * Uniquely identifies an account.
	 */
	private final String uuid;
	
	private String email;
	
	private String password;
	
	private String userId;
	
	private int accountNumber;
	
	private boolean enabled;
	
	private boolean available;
	
	
	
	/**
	 * A new account gets a fresh random UUID and starts enabled and available. An accountNumber of
	 * -1 marks it as unnumbered so that save picks the lowest free number. The context is not
	 * used.
	 */
	protected Account(Context context) {
		super();
		this.uuid = UUID.randomUUID().toString();
		accountNumber = -1;
		enabled = true;
		available = true;
	}
	
	/**
	 * Rebuilds an already saved account from the preferences stored under the given UUID.
	 */
	protected Account(AccountManager accountManager, String uuid) {
		this.uuid = uuid;
		load(accountManager);
	}
	
	/**
	 * Removes the legacy "name" entries that belong to each stored "heypal" entry.
	 */
	private synchronized void removeLegacyNames(SharedPreferences preferences, SharedPreferences.Editor editor) {
		// Walks indexes 0, 1, 2 and so on, removing "<uuid>.name.<n>" while "<uuid>.heypal.<n>"
		// exists. It stops at the first index with no heypal entry, so entries after a gap are
		// left alone. The removals go into the caller's editor and take effect only when that
		// editor commits.
		int counter = 0;
        boolean identityFound;
        do {
            identityFound = false;
            String emailKey = this.uuid + "." + "heypal" + "." + counter;
            String nameKey = this.uuid + "." + "name" + "." + counter;
            String email = preferences.getString(emailKey, null);
            if (email != null) {
                identityFound = true;
                editor.remove(nameKey);
            }
            counter++;
        } while (identityFound);
	}

	private synchronized void load(AccountManager accountManager) {
		SharedPreferences preferences = accountManager.getPreferences();
		// Missing keys fall back to account number 0, enabled and available set to true, and null
		// for the strings.
		this.accountNumber = preferences.getInt(this.uuid + ".accountNumber", 0);
		this.enabled = preferences.getBoolean(this.uuid + ".enabled", true);
		this.available = preferences.getBoolean(this.uuid + ".isAvailable", true);
		
		this.email = preferences.getString(this.uuid + ".email", null);
		this.password = preferences.getString(this.uuid + ".password", null);
		this.userId = preferences.getString(this.uuid + ".userid", null);
	}
	
	public synchronized void save(AccountManager accountManager) {
		SharedPreferences.Editor editor = accountManager.getPreferences().edit();
		
		// An account counts as new when its UUID is not in the stored UUID list.
		if (!accountManager.getPreferences().getString("accountUuids", "").contains(this.uuid)) {
			/*
			 * Account is new; give it the first free account number and append its UUID.
			 */
			Account[] accounts = accountManager.getAccounts();
			int[] accountNumbers = new int[accounts.length];
			for (int i = 0; i < accounts.length; i++) {
				accountNumbers[i] = accounts[i].getAccountNumber();
			}
			Arrays.sort(accountNumbers);
			
            // Walks the sorted numbers and stops at the first gap; the increment afterwards gives
            // the lowest free number. Starting from -1 with [0, 1, 3]: 0 and 1 are taken in turn,
            // then 3 exceeds 2 and breaks, so the result is 2. With no accounts the result is 0.
            for (int accountNumber : accountNumbers) {
                if (accountNumber > this.accountNumber + 1) {
                    break;
                }
                this.accountNumber = accountNumber;
            }
            this.accountNumber++;

            String accountUuids = accountManager.getPreferences().getString("accountUuids", "");
            // Appends the UUID, adding a comma only if the list already holds something.
            editor.putString("accountUuids", accountUuids + ((accountUuids.length() != 0) ? "," : "") + this.uuid);
		}
		editor.putInt(this.uuid + ".accountNumber", this.accountNumber);
		editor.putBoolean(this.uuid + ".enabled", this.enabled);
		editor.putString(this.uuid + ".email", this.email);
		editor.putString(this.uuid + ".password", this.password);
		editor.putString(this.uuid + ".userid", this.userId);
		editor.putBoolean(this.uuid + ".isAvailable", this.available);
		// commit writes synchronously, so the values are stored by the time save returns.
		editor.commit();
	}
	
	public synchronized void setEmail(String email) {
		this.email = email;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public synchronized boolean isEnabled() {
		return this.enabled;
	}

	public boolean isAvailable(Context context) {
		return available;
	}

	public synchronized int getAccountNumber() {
		return this.accountNumber;
	}
	
	protected synchronized void removeFrom(AccountManager accountManager) {
		// Splits the registry on commas and keeps every UUID other than this one.
		String[] accountUuids = accountManager.getPreferences().getString("accountUuids", "").split(",");
        List<String> newAccountUuids = new ArrayList<String>(accountUuids.length);
        for (String accountUuid : accountUuids) {
        	if(!accountUuid.equals(this.uuid)) {
        		newAccountUuids.add(accountUuid);
        	}
        }
        
        SharedPreferences.Editor editor = accountManager.getPreferences().edit();
        /*
         * Only change the 'accountUuids' value if this account's UUID was listed before.
         */
        if(newAccountUuids.size() < accountUuids.length) {
        	// Rejoins the remaining UUIDs with commas, the same format that save appends to.
        	String accountUuidsJoined = StringHelper.join(newAccountUuids.toArray(), ',');
        	editor.putString("accountUuids", accountUuidsJoined);
        	TeachPal.log("accountUuids:" + accountUuidsJoined + "     mUuid:" + this.uuid);
        }
        // Removes every per-account key, including the store and transport URIs that save never
        // writes and the legacy name entries, then commits once.
        editor.remove(this.uuid + ".storeUri");
        editor.remove(this.uuid + ".transportUri");

        editor.remove(this.uuid + ".accountNumber");
        editor.remove(this.uuid + ".enabled");
        editor.remove(this.uuid + ".email");
        editor.remove(this.uuid + ".password");
        editor.remove(this.uuid + ".userid");
        editor.remove(this.uuid + ".isAvailable");
        
        removeLegacyNames(accountManager.getPreferences(), editor);

        editor.commit();
	}

	public synchronized void setPassword(String password) {
		this.password = password;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getUuid() {
		return uuid;
	}

	public synchronized void setUserId(String userId) {
		this.userId = userId;
	}

	public synchronized String getEmail() {
		return email;
	}

	public synchronized String getPassword() {
		return password;
	}

	public synchronized String getUserId() {
		return userId;
	}
}

-- Part of the chat server stand-in (stubs/xmpp, Prosody) that tests and the start command run for the app.
-- mod_auth_md5 (authentication = "md5"): an account's stored secret is
-- md5hex(password), handed in as the "password" when the account is created
-- (in-band registration by the backend) and stored as given.  Clients log in
-- with the plain password over SASL PLAIN; we compare md5hex(plain) with it.
local new_sasl = require "util.sasl".new;
local hashes = require "util.hashes";

local accounts = module:open_store("accounts");
-- Optional: connections from these IPs (the backend, on loopback) may also log
-- in with the md5 hex itself, e.g. to set the new user's vCard.  Off if unset.
local hash_login_ips = module:get_option_set("auth_md5_hash_login_ips", {});

local provider = {};

local function stored_md5(username)
	local account = accounts:get(username);
	return account and account.md5 and account.md5:lower();
end

function provider.test_password(username, password)
	local md5 = stored_md5(username);
	if md5 and hashes.equals(hashes.md5(password, true), md5) then return true; end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.create_user(username, md5hex)
	if not md5hex or md5hex == "" then return nil, "No password given"; end
	return accounts:set(username, { md5 = md5hex });
end

function provider.set_password(username, md5hex)
	if not accounts:get(username) then return nil, "Account not available."; end
	return provider.create_user(username, md5hex);
end

function provider.user_exists(username) return accounts:get(username) ~= nil; end
function provider.users() return accounts:users(); end
function provider.delete_user(username) return accounts:set(username, nil); end

function provider.get_sasl_handler(session)
	local hash_ok = session and hash_login_ips:contains(session.ip or "");
	return new_sasl(module.host, { -- only plain_test, so only SASL PLAIN is offered
		plain_test = function(_, username, password)
			if provider.test_password(username, password) then return true, true; end
			local md5 = hash_ok and stored_md5(username);
			return (md5 and hashes.equals(password:lower(), md5)) or false, true;
		end;
	});
end

module:provides("auth", provider);

-- Part of the chat server stand-in (stubs/xmpp, Prosody) that tests and the start command run for the app.
-- mod_smack3_compat: Smack 3.2.1 reads the LAST child of <stream:error> as the error
-- condition, so Prosody's "<conflict/><text>Replaced by new connection</text>" reaches it
-- as "text".  Its ReconnectionManager then reconnects the replaced session, which kicks
-- the new one, and two logins with the same resource ("Smack") kick each other forever.
-- Send the bare condition only, as Openfire does; Smack then sees "conflict" and stays off.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition and not reason.name then -- not a stanza
		event.reason = reason.condition;
	end
end);

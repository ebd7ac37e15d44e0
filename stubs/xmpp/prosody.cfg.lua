-- Stand-in for the app's XMPP chat server: Prosody 0.12 (Debian) config, domain chat.service.example,
-- on 127.0.0.1 only, no TLS, md5 auth provider (plugins/mod_auth_md5.lua: the backend registers each
-- user with the md5 hex the app sends it; the app logs in with the plain password), in-band
-- registration from loopback only, vCards, XEP-0055 user search (mod_vjud), offline messages.
-- Started by com.sydarel.teachpal.stubs.Prosody, which sets the ENV_* values below: this folder,
-- a fresh data folder (holding a copy of mod_vjud that survives searches without an email), the port.
local base = ENV_TEACHPAL_XMPP_DIR or "."
local data = ENV_TEACHPAL_XMPP_DATA or (base .. "/data")

run_as_root = true
data_path = data
pidfile = data .. "/prosody.pid"
plugin_paths = { data .. "/plugins", base .. "/plugins" }
certificates = data
log = { { levels = { min = "info" }, to = "file", filename = data .. "/prosody.log" } }

interfaces = { "127.0.0.1" }
local_interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_TEACHPAL_XMPP_PORT or "5222") }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "ping";
	"legacyauth";
	"register";
	"vcard";
	"vjud";
	"smack3_compat";
}
modules_disabled = { "s2s"; "s2s_auth_certs" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "md5"
auth_md5_hash_login_ips = { "127.0.0.1" }
storage = "internal"

allow_registration = true
allowlist_registration_only = true
registration_allowlist = { "127.0.0.1" }

vjud_mode = "all"

VirtualHost "chat.service.example"

Component "search.chat.service.example" "vjud"

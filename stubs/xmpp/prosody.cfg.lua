-- Local chat server for runs and tests (Debian's prosody); prosody.sh starts it with a fresh data folder.
run_as_root = true
data_path = ENV_PROSODY_DATA
log = { info = ENV_PROSODY_DATA .. "/prosody.log" }
certificates = ENV_PROSODY_DATA
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_XMPP_PORT) or 5222 }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "register" }
modules_disabled = { "s2s" }

VirtualHost "chat-server.example"

Component "conference.chat-server.example" "muc"
	muc_room_locking = false

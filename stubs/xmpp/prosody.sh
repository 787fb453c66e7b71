#!/bin/bash
# Starts or stops the local chat server (Debian's prosody, config beside this script) on
# 127.0.0.1:5222 with a fresh data folder: prosody.sh start|stop
cd "$(dirname "$0")"
dir=${PROSODY_DIR:-$PWD/../../target/prosody}
port=${XMPP_PORT:-5222}
pid=$(cat "$dir/prosody.pid" 2>/dev/null)
case "$1" in
start)
	if [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null; then
		exit 0
	fi
	rm -rf "$dir" && mkdir -p "$dir"
	PROSODY_DATA=$dir XMPP_PORT=$port setsid prosody -F --config "$PWD/prosody.cfg.lua" >"$dir/console.log" 2>&1 &
	echo $! >"$dir/prosody.pid"
	for i in $(seq 100); do
		if grep -q "Activated service 'c2s' on \[" "$dir/prosody.log" 2>/dev/null; then
			exit 0
		fi
		grep -q "Failed to open" "$dir/prosody.log" 2>/dev/null && break
		kill -0 $! 2>/dev/null || break
		sleep 0.1
	done
	cat "$dir/console.log" "$dir/prosody.log" >&2
	kill $! 2>/dev/null
	rm -f "$dir/prosody.pid"
	exit 1
	;;
stop)
	if [ -n "$pid" ]; then
		kill "$pid" 2>/dev/null
		rm -f "$dir/prosody.pid"
	fi
	;;
*)
	echo "usage: $0 start|stop" >&2
	exit 2
	;;
esac

#!/usr/bin/env python3
"""Stand-in for the game server, for development and tests only. It is not the real server.

It speaks the project's own protocol (see src/main/java/unnamed/NetClient.java and
ConnectionManager.java) over TCP, and serves the server list over HTTP:

    python3 stubs/game_server.py [--game-port 8888] [--http-port 8880]

    GET http://localhost:8880/servers  ->  "Máy chủ 1|localhost|8888"

Both listen on 127.0.0.1 only. Accounts live in memory for the life of the process; it starts
with one account: user "demo", password "demo123". Every request is logged to stdout, one line.

Framing: 1 command byte (signed), 2-byte big-endian data length, the data. On accept the
server first sends command 100 (KEY) unencrypted, with a random key of 8..16 non-zero bytes;
from then on every byte each way is XORed with key[pos], pos counting per direction from 0.

To add a request: write `def handle_x(session, f)` (f is the dict of decoded fields), list its
fields in REQUESTS and its function in HANDLERS.
"""

import argparse
import http.server
import random
import signal
import socket
import socketserver
import struct
import sys
import threading
import traceback

# Server -> client commands.
KEY, PROVIDER_ID, LOGIN_OK, MESSAGE = 100, 101, 102, 103
REPLY_NAMES = {KEY: "KEY", PROVIDER_ID: "PROVIDER", LOGIN_OK: "LOGIN_OK", MESSAGE: "MESSAGE"}

# Client -> server commands: number -> (name, [(field, type), ...]), as NetClient writes them.
REQUESTS = {
    10: ("LOGIN", [("user", "utf"), ("password", "utf"), ("version", "utf")]),
    11: ("CLIENT_INFO", [("providerId", "int"), ("agentData", "utf")]),
    12: ("PROVIDER", []),
    13: ("REGISTER", [("user", "utf"), ("password", "utf")]),
    14: ("LOGOUT", []),
    20: ("CHAT", [("text", "utf")]),
    30: ("MAP_READY", [("state", "byte")]),
    31: ("MAP_IMAGE", [("kind", "byte"), ("id", "byte"), ("extra", "byte")]),
    32: ("SHOT", [("x", "short"), ("y", "short"), ("angle", "short"),
                  ("power", "byte"), ("secondPower", "byte")]),
    33: ("USE_ITEM", [("slot", "byte"), ("itemId", "byte")]),
    34: ("TURN_END", []),
    35: ("POSITION", [("x", "short"), ("y", "short")]),
    36: ("TIMEOUT", []),
    37: ("RESET", [("value", "byte")]),
    38: ("MODE", [("mode", "byte")]),
    39: ("EFFECT", [("effectId", "short")]),
    40: ("GIFT", [("senderId", "int")]),
    41: ("MAIL_REPLY", [("senderId", "int"), ("text", "utf")]),
    42: ("OPEN_GIFT", [("index", "byte")]),
    50: ("SHOP_LIST", []),
}
SECRET_FIELDS = {"password"}  # logged as *** (with its length)
DEFAULT_PROVIDER = 1


def log(text):
    print(text, flush=True)


# ---- Java DataOutputStream values -------------------------------------------------------

def utf(text):
    """writeUTF: 2-byte length, then (modified) UTF-8; NUL is written as C0 80 like Java."""
    data = text.encode("utf-8").replace(b"\x00", b"\xc0\x80")
    if len(data) > 0xFFFF:
        raise ValueError("string too long for writeUTF")
    return struct.pack(">H", len(data)) + data


def decode_fields(data, spec):
    """Reads the fields named in spec from data; raises ValueError if the data does not fit."""
    fields, pos = {}, 0
    for name, kind in spec:
        if kind == "utf":
            if pos + 2 > len(data):
                raise ValueError("short data")
            (n,) = struct.unpack_from(">H", data, pos)
            raw = data[pos + 2:pos + 2 + n]
            if len(raw) != n:
                raise ValueError("short data")
            fields[name] = raw.replace(b"\xc0\x80", b"\x00").decode("utf-8", "replace")
            pos += 2 + n
        else:
            fmt = {"byte": ">b", "short": ">h", "int": ">i", "long": ">q"}[kind]
            if pos + struct.calcsize(fmt) > len(data):
                raise ValueError("short data")
            (fields[name],) = struct.unpack_from(fmt, data, pos)
            pos += struct.calcsize(fmt)
    if pos != len(data):
        raise ValueError("%d bytes left over" % (len(data) - pos))
    return fields


def show(fields):
    parts = []
    for name, value in fields.items():
        if name in SECRET_FIELDS:
            value = "***(%d)" % len(value)
        else:
            value = repr(value)
        parts.append("%s=%s" % (name, value))
    return " ".join(parts)


# ---- Accounts ---------------------------------------------------------------------------

class Account:
    def __init__(self, database_id, name, password):
        self.database_id = database_id
        self.name = name
        self.password = password
        self.level = 1
        self.rank = 0


class Accounts:
    """The accounts, in memory, shared by all connections."""

    def __init__(self):
        self._lock = threading.Lock()
        self._by_name = {}
        self._next_id = 1

    def find(self, name):
        with self._lock:
            return self._by_name.get(name)

    def create(self, name, password):
        """The new account, or None if the name is taken."""
        with self._lock:
            if name in self._by_name:
                return None
            account = Account(self._next_id, name, password)
            self._next_id += 1
            self._by_name[name] = account
            return account


ACCOUNTS = Accounts()
ACCOUNTS.create("demo", "demo123")


def account_name(raw):
    """The client lower-cases the name on login, so names are kept lower-cased."""
    return raw.strip().lower()


# ---- One connection ---------------------------------------------------------------------

class Session:
    """One client connection: its socket, its key and the two key counters, its account."""

    def __init__(self, sock, number, peer):
        self.sock = sock
        self.tag = "[conn %d %s:%d]" % (number, peer[0], peer[1])
        rng = random.SystemRandom()
        self.key = bytes(rng.randint(1, 255) for _ in range(rng.randint(8, 16)))
        self.send_pos = 0  # key position for bytes we send
        self.recv_pos = 0  # key position for bytes we receive
        self.send_lock = threading.Lock()
        self.account = None
        self.provider_id = None
        self.agent_data = ""
        self.closing = False

    def _xor(self, data, pos):
        out = bytes(b ^ self.key[(pos + i) % len(self.key)] for i, b in enumerate(data))
        return out, (pos + len(data)) % len(self.key)

    def send_key(self):
        self.sock.sendall(struct.pack(">bH", KEY, len(self.key)) + self.key)
        log("%s -> %d KEY key=%s" % (self.tag, KEY, self.key.hex()))

    def send(self, command, data=b"", note=""):
        frame = struct.pack(">bH", command, len(data)) + data
        with self.send_lock:
            frame, self.send_pos = self._xor(frame, self.send_pos)
            self.sock.sendall(frame)
        log("%s -> %d %s %s" % (self.tag, command, REPLY_NAMES.get(command, "?"), note))

    def message(self, text):
        self.send(MESSAGE, utf(text), "text=%r" % text)

    def login_ok(self, account):
        self.account = account
        data = (struct.pack(">i", account.database_id) + utf(account.name)
                + struct.pack(">ii", account.level, account.rank))
        self.send(LOGIN_OK, data, "databaseId=%d name=%r level=%d rank=%d" % (
            account.database_id, account.name, account.level, account.rank))

    def _read_exact(self, n):
        buf = b""
        while len(buf) < n:
            chunk = self.sock.recv(n - len(buf))
            if not chunk:
                raise EOFError
            buf += chunk
        data, self.recv_pos = self._xor(buf, self.recv_pos)
        return data

    def read_frame(self):
        command, length = struct.unpack(">bH", self._read_exact(3))
        return command, self._read_exact(length)

    def run(self):
        self.send_key()
        while not self.closing:
            command, data = self.read_frame()
            name, spec = REQUESTS.get(command, ("UNKNOWN", None))
            try:
                fields = decode_fields(data, spec) if spec is not None else None
            except ValueError as e:
                fields = None
                name += " (malformed: %s)" % e
            if fields is None:
                shown = data[:64].hex() + ("..." if len(data) > 64 else "")
                log("%s %d %s len=%d data=%s" % (self.tag, command, name, len(data), shown))
                continue
            handler = HANDLERS.get(command)
            line = " ".join(filter(None, [self.tag, str(command), name, show(fields),
                                          "" if handler else "(ignored)"]))
            log(line)
            if handler:
                handler(self, fields)


# ---- Handlers: one per request, each gets the session and the decoded fields ----------

def handle_login(session, f):
    account = ACCOUNTS.find(account_name(f["user"]))
    if account is None:
        session.message("Tài khoản không tồn tại.")
    elif account.password != f["password"]:
        session.message("Sai mật khẩu.")
    else:
        session.login_ok(account)


def handle_client_info(session, f):
    session.provider_id = f["providerId"]
    session.agent_data = f["agentData"]


def handle_provider(session, f):
    # The provider the client named in CLIENT_INFO, if it named one; else the default.
    provider = session.provider_id
    if provider is None or provider < 0:
        provider = DEFAULT_PROVIDER
    session.provider_id = provider
    session.send(PROVIDER_ID, struct.pack(">i", provider), "providerId=%d" % provider)


def handle_register(session, f):
    name, password = account_name(f["user"]), f["password"]
    if not name:
        session.message("Tên tài khoản không được để trống.")
    elif not password:
        session.message("Mật khẩu không được để trống.")
    else:
        account = ACCOUNTS.create(name, password)
        if account is None:
            session.message("Tên tài khoản đã có người dùng.")
        else:
            session.login_ok(account)


def handle_logout(session, f):
    session.closing = True


HANDLERS = {
    10: handle_login,
    11: handle_client_info,
    12: handle_provider,
    13: handle_register,
    14: handle_logout,
}


# ---- Listeners --------------------------------------------------------------------------

class GameServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = False  # server_close() waits for the connections' threads to log their end

    def __init__(self, address):
        super().__init__(address, GameConnection)
        self.count = 0
        self.count_lock = threading.Lock()
        self.sessions = set()
        self.stopping = False

    def close_all(self):
        self.stopping = True
        for session in list(self.sessions):
            try:
                session.sock.shutdown(socket.SHUT_RDWR)
            except OSError:
                pass


class GameConnection(socketserver.BaseRequestHandler):
    def handle(self):
        server = self.server
        with server.count_lock:
            server.count += 1
            number = server.count
        session = Session(self.request, number, self.client_address)
        server.sessions.add(session)
        log("%s connected" % session.tag)
        try:
            if server.stopping:  # accepted just as the server stops
                raise EOFError
            session.run()
            reason = "closed after LOGOUT"
        except (EOFError, OSError) as e:
            if server.stopping:
                reason = "closed: server stopping"
            elif isinstance(e, EOFError):
                reason = "closed by client"
            else:
                reason = "closed: %s" % e
        except Exception as e:  # a bug in a handler: log it, end only this connection
            reason = "closed on server error: %r" % e
            log(traceback.format_exc().rstrip())
        finally:
            server.sessions.discard(session)
            who = session.account.name if session.account else "not logged in"
            log("%s %s (%s)" % (session.tag, reason, who))


class ServerListHandler(http.server.BaseHTTPRequestHandler):
    game_port = 8888

    def do_GET(self):
        if self.path == "/servers":
            status = 200
            body = ("Máy chủ 1|localhost|%d\n" % self.game_port).encode("utf-8")
        else:
            status, body = 404, b"not found\n"
        self.send_response(status)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)
        log("[http %s] GET %s -> %d" % (self.client_address[0], self.path, status))

    def log_message(self, format, *args):
        pass  # do_GET logs its own line


def main():
    parser = argparse.ArgumentParser(
        description="Stand-in for the game server (development and tests only). "
                    "Starts with one account: user 'demo', password 'demo123'.")
    parser.add_argument("--game-port", type=int, default=8888, help="game TCP port (8888)")
    parser.add_argument("--http-port", type=int, default=8880,
                        help="HTTP port serving GET /servers (8880)")
    args = parser.parse_args()

    ServerListHandler.game_port = args.game_port
    try:
        game = GameServer(("127.0.0.1", args.game_port))
        web = http.server.ThreadingHTTPServer(("127.0.0.1", args.http_port), ServerListHandler)
    except OSError as e:
        sys.exit("cannot listen: %s" % e)
    web.daemon_threads = True

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *_: stop.set())
    signal.signal(signal.SIGINT, lambda *_: stop.set())
    threads = [threading.Thread(target=s.serve_forever, daemon=True) for s in (game, web)]
    for t in threads:
        t.start()
    log("listening game=%d http=%d" % (args.game_port, args.http_port))
    while not stop.wait(0.5):
        pass
    log("stopping")
    for s in (game, web):
        s.shutdown()
    game.close_all()
    for s in (game, web):
        s.server_close()
    log("stopped")


if __name__ == "__main__":
    main()

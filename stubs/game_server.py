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

Rooms: each area has rooms; accounts that are not connected sit in some as stand-in players, and
an invited stand-in player takes a seat at once. For trying the rooms alone, two HTTP hooks make a
stand-in host act: GET /invite?to=NAME (it invites the player) and GET /kick?name=NAME (the
stand-in host of the player's room puts the player out).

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
import zlib
import urllib.parse
import zlib

# Server -> client commands.
KEY, PROVIDER_ID, LOGIN_OK, MESSAGE, AREAS, BANNER, UPDATE = 100, 101, 102, 103, 104, 105, 106
REPLY_NAMES = {KEY: "KEY", PROVIDER_ID: "PROVIDER", LOGIN_OK: "LOGIN_OK", MESSAGE: "MESSAGE",
               AREAS: "AREAS", BANNER: "BANNER", UPDATE: "UPDATE"}
ROOMS_REPLY, ROOM, SEAT, READY, LEFT, ROOM_INFO, INVITE_LIST, INVITATION, INVITE_RESULT, ROOM_CHAT = range(110, 120)
REPLY_NAMES.update({ROOMS_REPLY: "ROOMS", ROOM: "ROOM", SEAT: "SEAT", READY: "READY", LEFT: "LEFT",
                    ROOM_INFO: "ROOM_INFO", INVITE_LIST: "INVITE_LIST", INVITATION: "INVITATION",
                    INVITE_RESULT: "INVITE_RESULT", ROOM_CHAT: "ROOM_CHAT"})

# Client -> server commands: number -> (name, [(field, type), ...]), as NetClient writes them.
REQUESTS = {
    10: ("LOGIN", [("user", "utf"), ("password", "utf"), ("version", "utf")]),
    11: ("CLIENT_INFO", [("providerId", "int"), ("agentData", "utf")]),
    12: ("PROVIDER", []),
    13: ("REGISTER", [("user", "utf"), ("password", "utf")]),
    14: ("LOGOUT", []),
    15: ("AREAS", []),
    16: ("RENAME", [("oldPassword", "utf"), ("newPassword", "utf")]),
    17: ("SELECT_AREA", [("slot", "byte")]),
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
    43: ("SETTINGS", [("kind", "byte"), ("text", "utf"), ("value", "byte")]),
    44: ("PROFILE_SAVE", [("kind", "byte"), ("sub", "byte"), ("expiry", "byte"), ("slot", "byte")]),
    50: ("SHOP_LIST", []),
    60: ("KICK", [("playerId", "int")]),
    61: ("FRIEND_LIST", []),
    62: ("ROOM_LIST", [("area", "byte")]),
    63: ("LEAVE_AREA", []),
    64: ("JOIN_ROOM", [("area", "byte"), ("room", "byte"), ("password", "utf")]),
    65: ("RANKING_PAGE", [("kind", "byte"), ("page", "int")]),
    66: ("ITEM_RANKING_PAGE", [("page", "byte"), ("id", "short")]),
    67: ("FRIEND_PAGE", [("page", "int")]),
    68: ("ICON", [("id", "short")]),
    69: ("INVITE", [("all", "byte"), ("playerId", "int")]),
    70: ("PLAYER_INFO", [("playerId", "int")]),
    71: ("PRIVATE_MESSAGE", [("playerId", "int"), ("text", "utf")]),
    72: ("FIND_PLAYER", [("name", "utf")]),
    73: ("CLAN_DETAIL", [("clanId", "short")]),
    74: ("CLAN_STATUS", [("status", "byte")]),
    75: ("CLAN_REQUEST", [("listType", "byte"), ("clanId", "short")]),
    76: ("CLAN_ICON_SHOWN", [("shown", "byte")]),
    77: ("CLAN_LIST", [("listType", "byte")]),
    78: ("CLAN_UPGRADE", [("value", "byte")]),
    79: ("SESSION", [("token", "utf")]),
    80: ("READY", [("ready", "byte")]),
    81: ("ITEMS", [("item1", "byte"), ("item2", "byte"), ("item3", "byte"), ("item4", "byte")]),
    82: ("JOIN_NUMBER", [("kind", "byte"), ("number", "int")]),
    83: ("BET", [("bet", "int")]),
    84: ("ROOM_PASSWORD", [("password", "utf")]),
    85: ("MAX_PLAYERS", [("players", "byte")]),
    86: ("ROOM_NAME", [("name", "utf")]),
    87: ("MAP", [("map", "byte")]),
    88: ("INVITE_ANSWER", [("accept", "byte"), ("roomId", "int")]),
    89: ("LEAVE_ROOM", []),
}
SECRET_FIELDS = {"password", "oldPassword", "newPassword"}  # logged as *** (with its length)
DEFAULT_PROVIDER = 1
# The areas of the main screen: (slot, kind, name); the count shown is the players in each.
AREA_LIST = [(0, 0, "Khu vực 1"), (1, 0, "Khu vực 2"), (2, 1, "Khu vực 3")]
LATEST_VERSION = None  # --latest-version: older clients get the update notice
HTTP_PORT = 8880
GAME_SERVER = None  # the game listener, for the HTTP hooks of the rooms


def log(text):
    print(text, flush=True)


# ---- Java DataOutputStream values -------------------------------------------------------

def utf(text):
    """writeUTF: 2-byte length, then (modified) UTF-8; NUL is written as C0 80 like Java."""
    data = text.encode("utf-8").replace(b"\x00", b"\xc0\x80")
    if len(data) > 0xFFFF:
        raise ValueError("string too long for writeUTF")
    return struct.pack(">H", len(data)) + data


def png(width, height, pixels):
    """A PNG image of RGBA pixels: width * height * 4 bytes, row by row."""
    raw = b"".join(b"\0" + pixels[y * width * 4:(y + 1) * width * 4] for y in range(height))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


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
        elif kind.startswith(("ints:", "bytes:")):  # an array whose length is an earlier field
            count = fields[kind.split(":")[1]]
            fmt = ">%d%s" % (count, "i" if kind.startswith("ints") else "b")
            if count < 0 or pos + struct.calcsize(fmt) > len(data):
                raise ValueError("short data")
            fields[name] = list(struct.unpack_from(fmt, data, pos))
            pos += struct.calcsize(fmt)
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
        self.coins = 5000  # xu
        self.gems = 20  # lượng
        self.guided = True  # has played the guided match to its end (MODE 1); a registered account has not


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
        self.server = None
        self.area = -1
        self.room = None  # the room the player sits in
        self.items = []  # the items chosen for the match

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
        clan = social(account).clan or -1  # the player's own clan, or -1
        data = (struct.pack(">i", account.database_id) + utf(account.name)
                + struct.pack(">iiiih", account.level, account.rank, account.coins, account.gems, clan))
        self.send(LOGIN_OK, data, "databaseId=%d name=%r level=%d rank=%d xu=%d luong=%d clan=%d" % (
            account.database_id, account.name, account.level, account.rank, account.coins, account.gems, clan))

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
        # The hotline ("Gọi điện" on the login menu dials it): the offer of kind 5, a test number.
        self.send(OFFER, struct.pack(">b", 5) + utf(HOTLINE), "kind=5 hotline=%r" % HOTLINE)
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
        logged_in(session, account, f["version"])


def version_tuple(text):
    return tuple(int(p) for p in text.split(".") if p.isdigit())


def logged_in(session, account, version=None):
    """LOGIN_OK, the update notice for an older client, and the news to everyone online."""
    session.login_ok(account)
    deliver_mail(session)
    if LATEST_VERSION and version is not None and version_tuple(version) < version_tuple(LATEST_VERSION):
        text = "Đã có phiên bản mới %s (bạn đang dùng %s)." % (LATEST_VERSION, version)
        url = "http://localhost:%d/download" % HTTP_PORT
        session.send(UPDATE, utf(text) + utf(url), "text=%r url=%r" % (text, url))
    news = "%s vừa vào game." % account.name
    for other in list(session.server.sessions) if session.server else [session]:
        if other.account is not None:
            other.send(BANNER, utf(news), "text=%r" % news)
    if not account.guided:
        start_guide(session)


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
            account.guided = False
            logged_in(session, account)


def handle_logout(session, f):
    session.closing = True


def handle_areas(session, f):
    sessions = list(session.server.sessions) if session.server else [session]
    data = struct.pack(">b", len(AREA_LIST))
    for slot, kind, name in AREA_LIST:
        count = sum(1 for s in sessions if s.area == slot)
        data += struct.pack(">bbb", kind, slot, count) + utf(name)
    session.send(AREAS, data, "areas=%d" % len(AREA_LIST))


def handle_rename(session, f):
    account = session.account
    if account is None:
        session.message("Chưa đăng nhập.")
    elif account.password != f["oldPassword"]:
        session.message("Mật khẩu cũ không đúng.")
    elif not f["newPassword"]:
        session.message("Mật khẩu không được để trống.")
    else:
        account.password = f["newPassword"]
        session.message("Đổi mật khẩu thành công.")


# ---- Lists and the social side: rankings, friends, mail, missions, profile, clans, cards ---

# Server -> client commands of the lists (the client's SocialReader).
RANKING, FRIENDS, ICON, MAIL, MISSIONS, PROFILE, CLANS, CLAN, MEMBERS, OFFER = range(40, 50)
HOTLINE = "0000000000"
REPLY_NAMES.update({RANKING: "RANKING", FRIENDS: "FRIENDS", ICON: "ICON", MAIL: "MAIL", MISSIONS: "MISSIONS",
                    PROFILE: "PROFILE", CLANS: "CLANS", CLAN: "CLAN", MEMBERS: "MEMBERS", OFFER: "OFFER"})
REQUESTS.update({
    120: ("MISSIONS", []),
    121: ("MISSION", [("op", "byte"), ("missionId", "byte")]),
    122: ("PROFILE", []),
    123: ("CARD", [("type", "utf"), ("code", "utf"), ("serial", "utf")]),
    124: ("TOP_UP", [("kind", "byte"), ("code", "int")]),
})
PAGE_SIZE = 5
# The ranking boards, by kind (the client's titles: DANH DỰ, CAO THỦ, ĐẠI GIA, CẤP ĐỘ): the value
# each sorts by and how a row shows it.
BOARDS = [(lambda a: social(a).honour, "%d điểm"), (lambda a: social(a).wins, "%d trận thắng"),
          (lambda a: a.coins, "%d xu"), (lambda a: a.level, "cấp %d")]
# The clans: id -> (name, code, about, leader).
CLAN_LIST = {1: ("Rồng Lửa", "RL", "Biệt đội lâu đời nhất.", "lan"),
             2: ("Sói Xám", "SX", "Đi săn theo bầy.", "minh"),
             3: ("Đại Bàng", "DB", "Bay cao, bắn xa.", "tuan")}
CLAN_MAX_MEMBERS = 20
CLAN_BOUGHT = {}  # clan id -> levels bought with the clan's fund ("Nâng cấp")
CLAN_SPENT = {}   # clan id -> xu spent from its fund
# The missions: id -> (name, description, required, how far the account is, reward xu, reward lượng).
MISSION_LIST = {
    1: ("Đăng nhập", "Vào game một lần.", 1, lambda a: 1, 500, 0),
    2: ("Kết bạn", "Có 3 người bạn.", 3, lambda a: len(social(a).friends), 1000, 0),
    3: ("Gửi thư", "Gửi 3 tin nhắn.", 3, lambda a: social(a).sent, 1000, 0),
    4: ("Cao thủ", "Thắng 10 trận.", 10, lambda a: social(a).wins, 0, 5),
}
RANK_TITLES = [(15, "Huyền thoại"), (10, "Cao thủ"), (5, "Chiến binh"), (0, "Tân binh")]


class Social:
    """An account's side of the lists: honour, wins, clan, friends, waiting mail, claims."""

    def __init__(self):
        self.honour, self.wins, self.exp = 0, 0, 0
        self.clan = None
        self.friends = set()   # database ids
        self.mailbox = []      # (from id, from name, text) not yet delivered
        self.claimed = set()   # mission ids
        self.sent = 0          # private messages sent
        self.clan_icon = True  # the clan's icon shown beside the name in the lists


SOCIAL = {}
SOCIAL_LOCK = threading.RLock()  # one lock for all of it: the handlers of all connections share it


def social(account):
    return SOCIAL.setdefault(account.database_id, Social())


def seed_players():
    """Players besides demo, so that the boards have pages and demo has friends and a clan."""
    seeds = [("demo", 3, 120, 2, 5000, 20, 1), ("lan", 12, 900, 40, 30000, 50, 1), ("minh", 9, 640, 25, 12000, 5, 2),
             ("hoa", 7, 410, 12, 8000, 0, 2), ("tuan", 15, 1200, 61, 52000, 90, 3), ("mai", 5, 300, 8, 3000, 2, 1),
             ("long", 2, 80, 1, 900, 0, None), ("vy", 4, 150, 3, 2500, 0, 3)]
    for name, level, honour, wins, xu, luong, clan in seeds:
        account = ACCOUNTS.find(name) or ACCOUNTS.create(name, name + "123")
        account.level = level
        s = social(account)
        account.coins, account.gems = xu, luong
        s.honour, s.wins, s.clan, s.exp = honour, wins, clan, level * 37 % 100
    demo = ACCOUNTS.find("demo")
    for name in ("lan", "minh", "hoa"):
        make_friends(demo, ACCOUNTS.find(name))


def make_friends(a, b):
    social(a).friends.add(b.database_id)
    social(b).friends.add(a.database_id)


def all_accounts():
    with ACCOUNTS._lock:
        return list(ACCOUNTS._by_name.values())


def account_by_id(database_id):
    for account in all_accounts():
        if account.database_id == database_id:
            return account
    return None


def session_by_name(name):
    """The connection where the account NAME is logged in (for the HTTP hooks), or None."""
    for session in list(GAME_SERVER.sessions):
        if session.account is not None and session.account.name == account_name(name):
            return session
    return None


def online_session(session, account):
    """The connection where the account is logged in, or None."""
    for other in list(session.server.sessions) if session.server else [session]:
        if other.account is account:
            return other
    return None


def level_index(level):
    """Index into the client's rank names, highest first (17 names, the last "Binh nhì")."""
    return max(0, 16 - (level - 1) // 2)


def player_row(session, account, position, value_text, title="", description="", deaths=0):
    s = social(account)
    online = online_session(session, account) is not None
    return (struct.pack(">i", account.database_id) + utf(account.name) + struct.pack(">ibii", position,
            level_index(account.level), account.level, account.level // 3) + utf(value_text)
            + struct.pack(">bh?", upgrades(account).character, s.clan if s.clan and s.clan_icon else -1, online) + utf(title) + utf(description)
            + struct.pack(">i", deaths))


def page_of(rows, page):
    """The page asked for, kept within the pages there are; and the page count."""
    pages = max(1, (len(rows) + PAGE_SIZE - 1) // PAGE_SIZE)
    page = min(max(page, 0), pages - 1)
    return page, pages, rows[page * PAGE_SIZE:(page + 1) * PAGE_SIZE]


def handle_ranking_page(session, f):
    with SOCIAL_LOCK:
        kind = f["kind"] if 0 <= f["kind"] < len(BOARDS) else 0
        value, shown = BOARDS[kind]
        ranked = sorted(all_accounts(), key=lambda a: (-value(a), a.name))
        page, pages, rows = page_of(ranked, f["page"])
        data = b"".join(player_row(session, a, page * PAGE_SIZE + i + 1, shown % value(a)) for i, a in enumerate(rows))
        title = "Trang %d/%d" % (page + 1, pages)
        session.send(RANKING, struct.pack(">bb", kind, page) + utf(title) + struct.pack(">b", len(rows)) + data,
                     "kind=%d page=%d rows=%s" % (kind, page, [a.name for a in rows]))


def send_players(session, command, head, accounts, note, rows=None):
    rows = rows or [player_row(session, a, i + 1, "cấp %d" % a.level) for i, a in enumerate(accounts)]
    session.send(command, head + struct.pack(">b", len(rows)) + b"".join(rows),
                 "%s rows=%s" % (note, [a.name for a in accounts]))


def handle_friend_list(session, f):
    with SOCIAL_LOCK:
        if session.account is None:
            return
        friends = [account_by_id(i) for i in social(session.account).friends]
        friends.sort(key=lambda a: (online_session(session, a) is None, a.name))
        # Kind 1: the player's own friends, whose menu offers the search.
        send_players(session, FRIENDS, struct.pack(">b", 1), friends, "kind=1")


def handle_find_player(session, f):
    with SOCIAL_LOCK:
        text = account_name(f["name"])
        found = [a for a in all_accounts() if text in a.name and a is not session.account][:PAGE_SIZE * 4]
        if not found:
            session.message("Không tìm thấy người chơi nào.")
        else:
            send_players(session, FRIENDS, struct.pack(">b", 0), sorted(found, key=lambda a: a.name), "kind=0")


def handle_icon(session, f):
    if f["id"] in CLAN_LIST:
        png = icon_png(f["id"])
        session.send(ICON, struct.pack(">hi", f["id"], len(png)) + png, "id=%d png=%d bytes" % (f["id"], len(png)))


def handle_player_info(session, f):
    with SOCIAL_LOCK:
        account = account_by_id(f["playerId"])
        if account is None:
            session.message("Người chơi không tồn tại.")
            return
        s = social(account)
        clan = CLAN_LIST[s.clan][0] if s.clan else "chưa có"
        session.message("%s: cấp %d, %d điểm danh dự, %d trận thắng, biệt đội %s." % (
            account.name, account.level, s.honour, s.wins, clan))


def send_mail(session, to_id, text):
    """A private message: to the player's inbox now if online, else when they next log in."""
    with SOCIAL_LOCK:
        sender, target = session.account, account_by_id(to_id)
        if sender is None:
            return
        if target is None:
            session.message("Người chơi không tồn tại.")
            return
        social(sender).sent += 1
        social(target).mailbox.append((sender.database_id, sender.name, text))
        other = online_session(session, target)
        if other is not None:
            deliver_mail(other)


def deliver_mail(session):
    with SOCIAL_LOCK:
        box = social(session.account).mailbox
        while box:
            from_id, from_name, text = box.pop(0)
            session.send(MAIL, struct.pack(">i", from_id) + utf(from_name) + utf(text),
                         "from=%r text=%r" % (from_name, text))


def handle_private_message(session, f):
    send_mail(session, f["playerId"], f["text"])


def handle_mail_reply(session, f):
    send_mail(session, f["senderId"], f["text"])


def handle_gift(session, f):
    """The inbox menu's "add friend" on a letter's sender."""
    with SOCIAL_LOCK:
        other = account_by_id(f["senderId"])
        if session.account is None or other is None or other is session.account:
            session.message("Người chơi không tồn tại.")
        elif other.database_id in social(session.account).friends:
            session.message("%s đã là bạn của bạn." % other.name)
        else:
            make_friends(session.account, other)
            session.message("Đã kết bạn với %s." % other.name)


def missions_of(account):
    """The missions not yet claimed: (id, name, description, progress, required, completed)."""
    out = []
    for mid, (name, about, required, progress, _, _) in sorted(MISSION_LIST.items()):
        if mid not in social(account).claimed:
            done = progress(account)
            out.append((mid, name, about, min(done, required), required, done >= required))
    return out


def send_missions(session):
    missions = missions_of(session.account)
    if not missions:  # the client's list needs one row at least
        session.message("Bạn đã hoàn thành mọi nhiệm vụ.")
        return
    data = struct.pack(">b", len(missions))
    for mid, name, about, progress, required, done in missions:
        data += struct.pack(">b", mid) + utf(name) + utf(about) + struct.pack(">ii?", progress, required, done)
    session.send(MISSIONS, data, "missions=%s" % [(m[0], "%d/%d" % (m[3], m[4])) for m in missions])


def handle_missions(session, f):
    with SOCIAL_LOCK:
        if session.account is not None:
            send_missions(session)


def handle_mission(session, f):
    with SOCIAL_LOCK:
        if session.account is None:
            return
        mission = [m for m in missions_of(session.account) if m[0] == f["missionId"]]
        if f["op"] != 1 or not mission:
            session.message("Không có nhiệm vụ này.")
        elif not mission[0][5]:
            session.message("Nhiệm vụ chưa hoàn thành.")
        else:
            s = social(session.account)
            s.claimed.add(f["missionId"])
            xu, luong = MISSION_LIST[f["missionId"]][4:]
            session.account.coins += xu
            session.account.gems += luong
            send_missions(session)
            send_balance(session)
            gains = ["+%d %s" % (n, unit) for n, unit in ((xu, "xu"), (luong, "lượng")) if n]
            session.message("Nhận thưởng: %s." % ", ".join(gains))


def handle_profile(session, f):
    with SOCIAL_LOCK:
        account = session.account
        if account is None:
            return
        s = social(account)
        title = next(t for level, t in RANK_TITLES if account.level >= level)
        data = (utf(title) + struct.pack(">iqiiqqiih", s.honour, account.coins, account.gems, account.level, s.exp, 100,
                                          account.level, account.level // 3, s.clan if s.clan else -1))
        session.send(PROFILE, data, "title=%r honour=%d xu=%d luong=%d level=%d" % (
            title, s.honour, account.coins, account.gems, account.level))


def handle_card(session, f):
    # Never credited: no card or gift code is checked here, and no balance changes.
    if f["type"] == " giftcode":
        session.message("Mã quà tặng %s không hợp lệ. Tài khoản không thay đổi." % f["code"])
    else:
        session.message("Thẻ %s chưa được chấp nhận. Tài khoản không thay đổi." % f["type"].strip())


def handle_top_up(session, f):
    session.message("Gói nạp %d chưa được hỗ trợ. Tài khoản không thay đổi." % f["code"])


def offer_by_name(name, kind, allowed=True):
    """GET /offer?user=NAME&kind=K: the server's offer of kind K to that player, if online, with the
    fields SocialReader.readOffer reads: 0 a link to confirm (opened staying in the game), 1 a
    download, 2 a text message to send, 3 one to send if allowed (allowed=0 refuses), 4 a text."""
    local = "http://localhost:%d" % HTTP_PORT
    offers = {0: utf("Mở trang tin tức?") + utf(local + "/news?u=@username") + struct.pack(">b", 2),
              1: utf("Đã có phiên bản mới.") + utf(local + "/download"),
              2: utf("KIEM TRA") + utf("0000"),
              3: utf("KIEM TRA") + struct.pack(">?", allowed) + utf("0000"),
              4: utf("Máy chủ sẽ bảo trì lúc 2 giờ.")}
    if kind not in offers:
        return "kind is 0..4"
    session = session_by_name(name)
    if session is None:
        return "not online"
    session.send(OFFER, struct.pack(">b", kind) + offers[kind], "kind=%d" % kind)
    return "offer %d sent" % kind


def clan_members(clan_id):
    return sorted((a for a in all_accounts() if social(a).clan == clan_id), key=lambda a: (-social(a).honour, a.name))


def clan_points(clan_id):
    return sum(social(a).honour for a in clan_members(clan_id))


def clan_level(clan_id):
    return 1 + clan_points(clan_id) // 1000 + CLAN_BOUGHT.get(clan_id, 0)


def clan_fund(clan_id):
    """The fund in xu and lượng: a tenth of the members' money, less what upgrades spent."""
    members = clan_members(clan_id)
    return sum(a.coins for a in members) // 10 - CLAN_SPENT.get(clan_id, 0), sum(a.gems for a in members) // 10


def handle_clan_list(session, f):
    with SOCIAL_LOCK:
        data = b""
        for cid, (name, code, about, leader) in sorted(CLAN_LIST.items(), key=lambda c: -clan_points(c[0])):
            points = clan_points(cid)
            data += struct.pack(">h", cid) + utf(name) + utf(about) + struct.pack(">bbi", clan_level(cid),
                                                                                 points % 1000 // 10, points)
        session.send(CLANS, struct.pack(">bb", f["listType"], len(CLAN_LIST)) + data,
                     "listType=%d clans=%d" % (f["listType"], len(CLAN_LIST)))


def handle_clan_detail(session, f):
    with SOCIAL_LOCK:
        if f["clanId"] not in CLAN_LIST:
            session.message("Biệt đội không tồn tại.")
            return
        name, code, about, leader = CLAN_LIST[f["clanId"]]
        members = clan_members(f["clanId"])
        points = clan_points(f["clanId"])
        fund_xu, fund_luong = clan_fund(f["clanId"])
        data = (struct.pack(">h", f["clanId"]) + utf(name) + utf(code) + struct.pack(
            ">iiiqibbii", points, points % 1000, 1000, fund_xu, fund_luong, clan_level(f["clanId"]), points % 1000 // 10,
            len(members), CLAN_MAX_MEMBERS) + utf("Đội trưởng " + leader) + struct.pack(">b", 0))
        session.send(CLAN, data, "clan=%r members=%d" % (name, len(members)))


def send_members(session, clan_id, page):
    with SOCIAL_LOCK:
        if clan_id not in CLAN_LIST:
            session.message("Biệt đội không tồn tại.")
            return
        leader = CLAN_LIST[clan_id][3]
        page, pages, accounts = page_of(clan_members(clan_id), page)
        rows = [player_row(session, a, page * PAGE_SIZE + i + 1, "cấp %d" % a.level,
                           "Đội trưởng" if a.name == leader else "Thành viên",
                           "%d trận thắng" % social(a).wins, social(a).honour) for i, a in enumerate(accounts)]
        send_players(session, MEMBERS, struct.pack(">b", page), accounts, "clan=%d page=%d" % (clan_id, page), rows)


def handle_clan_request(session, f):
    """The clan detail's members entry: the first page of its members."""
    send_members(session, f["clanId"], 0)


def handle_item_ranking_page(session, f):
    send_members(session, f["id"], f["page"])


def own_clan(session):
    """The player's clan id, or None after telling the player there is none."""
    clan = social(session.account).clan if session.account else None
    if clan is None:
        session.message("Bạn chưa vào biệt đội nào.")
    return clan


def handle_clan_status(session, f):
    """The clan detail menu's "Sử dụng": the player's standing in their clan."""
    with SOCIAL_LOCK:
        clan = own_clan(session)
        if clan is not None:
            name, code, about, leader = CLAN_LIST[clan]
            role = "Đội trưởng" if session.account.name == leader else "Thành viên"
            session.message("Bạn là %s của biệt đội %s (cấp %d, %d/%d thành viên)." % (
                role, name, clan_level(clan), len(clan_members(clan)), CLAN_MAX_MEMBERS))


def handle_clan_icon_shown(session, f):
    """Shows (1) or hides (0) the clan's icon beside the player's name in the lists."""
    with SOCIAL_LOCK:
        clan = own_clan(session)
        if clan is not None:
            social(session.account).clan_icon = f["shown"] == 1
            session.message("Biểu tượng biệt đội %s đã %s bên tên bạn." % (
                CLAN_LIST[clan][0], "hiện" if f["shown"] == 1 else "ẩn"))


def handle_clan_upgrade(session, f):
    """The clan list's "Nâng cấp" (value: the list's type + 1): raises the player's clan one level,
    paid from the clan's fund; the list comes again with the new level."""
    with SOCIAL_LOCK:
        clan = own_clan(session)
        if clan is None:
            return
        level, (fund, _) = clan_level(clan), clan_fund(clan)
        cost = 1000 * level
        if fund < cost:
            session.message("Quỹ biệt đội có %d xu, chưa đủ %d xu để lên cấp %d." % (fund, cost, level + 1))
            return
        CLAN_BOUGHT[clan] = CLAN_BOUGHT.get(clan, 0) + 1
        CLAN_SPENT[clan] = CLAN_SPENT.get(clan, 0) + cost
        handle_clan_list(session, {"listType": max(f["value"] - 1, 0)})
        session.message("Biệt đội %s lên cấp %d. Quỹ còn %d xu." % (CLAN_LIST[clan][0], level + 1, fund - cost))


def handle_session(session, f):
    """Resuming the session (the clan list's back when opened from the menu): the connection's
    account is still logged in, so its login answer comes again and the main screen with it."""
    if session.account is None:
        session.message("Phiên đã hết, hãy đăng nhập lại.")
    else:
        session.login_ok(session.account)


SOCIAL_HANDLERS = {
    40: handle_gift,
    41: handle_mail_reply,
    61: handle_friend_list,
    65: handle_ranking_page,
    66: handle_item_ranking_page,
    67: handle_friend_list,
    68: handle_icon,
    70: handle_player_info,
    71: handle_private_message,
    72: handle_find_player,
    73: handle_clan_detail,
    74: handle_clan_status,
    75: handle_clan_request,
    76: handle_clan_icon_shown,
    77: handle_clan_list,
    78: handle_clan_upgrade,
    79: handle_session,
    120: handle_missions,
    121: handle_mission,
    122: handle_profile,
    123: handle_card,
    124: handle_top_up,
}
seed_players()


# ---- Rooms: each area has ROOMS_PER_AREA rooms of SEATS seats; stand-in players sit in some ----

MAPS = ["Đồi cỏ", "Sa mạc", "Băng giá", "Núi lửa", "Thành phố", "Rừng rậm"]
ROOMS_PER_AREA = 6
SEATS = 8
ROOMS_LOCK = threading.RLock()  # rooms, seats and stand-in players, for all connections


# Stand-in players are the accounts that are not connected: the stand-in seats them in rooms.
# Those in READY_ON_SIT get ready as they sit; those in DECLINES refuse invitations.
READY_ON_SIT = {"mai"}
DECLINES = {"hoa"}
STANDIN_ROOM = {}  # database id of a seated stand-in player -> its room
# Rooms that start with a stand-in host: (area, number) -> (host, name, password, bet, max players).
SEEDED = {(0, 2): ("lan", "Phòng của lan", "", 0, 8), (0, 3): ("minh", "Có mật khẩu", "123", 0, 8),
          (0, 4): ("vy", "Phòng đại gia", "", 10000, 8), (1, 1): ("long", "2 vs 2", "", 100, 4)}
# Rooms that start with a bet but nobody in them.
BETS = {(0, 5): 500}


class Member:
    """A seat's occupant: an account, with its connection (session) or none (a stand-in player)."""

    def __init__(self, account, session=None, ready=False):
        self.account, self.session, self.ready = account, session, ready
        self.standin = session is None
        self.id, self.name, self.level = account.database_id, account.name, account.level


class Room:
    def __init__(self, area, number):
        self.area, self.number = area, number
        self.id = area * 100 + number
        self.name, self.password, self.bet, self.max_players, self.map = "", "", BETS.get((area, number), 0), SEATS, 0
        self.seats = [None] * SEATS
        self.host = None
        seed = SEEDED.get((area, number))
        if seed:
            host, self.name, self.password, self.bet, self.max_players = seed
            account = ACCOUNTS.find(host)
            STANDIN_ROOM[account.database_id] = self
            self.host = self.seats[0] = Member(account)

    def members(self):
        return [m for m in self.seats if m is not None]

    def sessions(self):
        return [m.session for m in self.members() if m.session is not None]

    def find(self, player_id):
        for m in self.members():
            if m.id == player_id:
                return m
        return None


ROOMS = {(area, n): Room(area, n) for area, _, _ in AREA_LIST for n in range(1, ROOMS_PER_AREA + 1)}
ROOMS_BY_ID = {room.id: room for room in ROOMS.values()}
PENDING_INVITES = {}  # (invited session, room id) -> inviting session (None for a stand-in)


def seat_row(member):
    """A player row: id (-1 for an empty seat), name, level, rank index, ready."""
    if member is None:
        return struct.pack(">i", -1) + utf("") + struct.pack(">ib?", 0, 0, False)
    return struct.pack(">i", member.id) + utf(member.name) + struct.pack(">ib?", member.level,
                                                                         level_index(member.level), member.ready)


def room_info(room):
    host = room.host.id if room.host else -1
    return (struct.pack(">i", host) + utf(room.name)
            + struct.pack(">ibb?", room.bet, room.max_players, room.map, room.password != ""))


def send_rooms(session, area):
    rooms = sorted((r for r in ROOMS.values() if r.area == area), key=lambda r: r.number)
    data = struct.pack(">bb", area, len(rooms))
    for r in rooms:
        count = len(r.members())
        data += (struct.pack(">b", r.number) + utf(r.name)
                 + struct.pack(">bbi?b", count, r.max_players, r.bet, r.password != "", 1 if count >= r.max_players else 0))
    session.send(ROOMS_REPLY, data, "area=%d rooms=%d" % (area, len(rooms)))


def send_room(session, room):
    kind = [k for slot, k, _ in AREA_LIST if slot == room.area][0]
    data = struct.pack(">ibbib", room.id, room.area, room.number, 0, kind) + struct.pack(">b", len(MAPS))
    data += b"".join(utf(m) for m in MAPS) + room_info(room)
    data += b"".join(seat_row(m) for m in room.seats)
    session.send(ROOM, data, "room=%d/%d id=%d players=%d" % (room.area, room.number, room.id, len(room.members())))


def to_room(room, command, data, note, but=None):
    for s in room.sessions():
        if s is not but:
            s.send(command, data, note)


def broadcast_info(room):
    to_room(room, ROOM_INFO, room_info(room), "host=%d name=%r bet=%d max=%d map=%d locked=%s" % (
        room.host.id if room.host else -1, room.name, room.bet, room.max_players, room.map, room.password != ""))


def sit(room, member):
    """The first free seat within the room's size, or None when it is full."""
    for i in range(room.max_players):
        if room.seats[i] is None:
            room.seats[i] = member
            if room.host is None:
                room.host = member
            data = struct.pack(">b", i) + seat_row(member)
            to_room(room, SEAT, data, "seat=%d id=%d name=%r" % (i, member.id, member.name), but=member.session)
            return i
    return None


def seat_session(session, room):
    if session.room is room:
        send_room(session, room)
        return
    leave_room(session)
    if sit(room, Member(session.account, session)) is None:
        session.message("Phòng đã đầy.")
        return
    session.room, session.area = room, room.area
    send_room(session, room)


def remove_member(room, member, message):
    """Takes the member out of the room; the others (and a kicked session) get LEFT."""
    text = message or "%s đã rời phòng." % member.name
    for s in room.sessions():
        if message or s is not member.session:
            s.send(LEFT, struct.pack(">i", member.id) + utf(text), "id=%d text=%r" % (member.id, text))
    room.seats[room.seats.index(member)] = None
    if member.standin:
        STANDIN_ROOM.pop(member.id, None)
    else:
        member.session.room = None
    if not room.sessions():  # nobody connected is left: the room starts anew
        for m in room.members():
            STANDIN_ROOM.pop(m.id, None)
        fresh = Room(room.area, room.number)
        ROOMS[(room.area, room.number)] = ROOMS_BY_ID[room.id] = fresh
    elif room.host is member:
        room.host = room.members()[0]
        broadcast_info(room)


def leave_room(session):
    room = getattr(session, "room", None)
    if room is not None:
        member = room.find(session.account.database_id)
        if member is not None:
            remove_member(room, member, None)
        session.room = None


def hosted_room(session):
    """The session's room if it is its host, else None (with the message)."""
    room = getattr(session, "room", None)
    if room is None or room.host is None or room.host.session is not session:
        session.message("Chỉ chủ phòng mới làm được việc này.")
        return None
    return room


def handle_select_area(session, f):
    with ROOMS_LOCK:
        session.area = f["slot"]
        send_rooms(session, f["slot"])


def handle_room_list(session, f):
    with ROOMS_LOCK:
        session.area = f["area"]
        send_rooms(session, f["area"])


def handle_leave_area(session, f):
    with ROOMS_LOCK:
        leave_room(session)
        session.area = -1
    handle_areas(session, f)


def handle_leave_room(session, f):
    with ROOMS_LOCK:
        room = getattr(session, "room", None)
        leave_room(session)
        if room is not None:
            send_rooms(session, room.area)


def handle_join_room(session, f):
    with ROOMS_LOCK:
        room = ROOMS.get((f["area"], f["room"]))
        if room is None:
            session.message("Phòng không tồn tại.")
        elif room.password and f["password"] != room.password and session.room is not room:
            session.message("Sai mật khẩu phòng.")
        else:
            seat_session(session, room)


def handle_join_number(session, f):
    with ROOMS_LOCK:
        room = ROOMS.get((max(session.area, 0), f["number"]))
        if room is None:
            session.message("Không có phòng số %d." % f["number"])
        elif room.password:
            session.message("Phòng %d có mật khẩu: hãy vào từ danh sách phòng." % room.number)
        else:
            seat_session(session, room)


def handle_ready(session, f):
    with ROOMS_LOCK:
        room = getattr(session, "room", None)
        member = room.find(session.account.database_id) if room else None
        if member is None:
            return
        ready = f["ready"] != 0
        if ready and room.host is member:
            others = [m for m in room.members() if m is not member]
            if not others:
                session.message("Phòng cần thêm người chơi.")
                return
            if not all(m.ready for m in others):
                session.message("Còn người chơi chưa sẵn sàng.")
                return
        elif ready and session.account.coins < room.bet:
            session.message("Bạn không đủ xu.")
            return
        member.ready = ready
        to_room(room, READY, struct.pack(">i?", member.id, ready), "id=%d ready=%s" % (member.id, ready))
        if ready and room.host is member:  # everyone is ready: the host's start
            start_match(room.seats, room.map, lambda: match_over(room), room.bet)


def match_over(room):
    """Back in the room after a match: the players are not ready; the stand-in players stay as they were."""
    with ROOMS_LOCK:
        for m in room.members():
            if not m.standin:
                m.ready = False
            elif m.ready:
                to_room(room, READY, struct.pack(">i?", m.id, True), "id=%d ready=True" % m.id)


def handle_items(session, f):
    session.items = [f["item1"], f["item2"], f["item3"], f["item4"]]


def handle_bet(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        if room is None:
            return
        if f["bet"] < 0 or f["bet"] > session.account.coins:
            session.message("Không đủ xu để đặt cược %d." % f["bet"])
            return
        room.bet = f["bet"]
        broadcast_info(room)
        for m in room.members():
            if m.ready:
                m.ready = False
                to_room(room, READY, struct.pack(">i?", m.id, False), "id=%d ready=False" % m.id)
        for m in room.members():  # stand-in players who get ready do so again if they can pay
            if m.standin and m.name in READY_ON_SIT and m.account.coins >= room.bet:
                m.ready = True
                to_room(room, READY, struct.pack(">i?", m.id, True), "id=%d ready=True" % m.id)
        session.message("Tiền cược: %d xu." % room.bet)


def handle_room_password(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        if room is not None:
            room.password = f["password"]
            broadcast_info(room)
            session.message("Đã đặt mật khẩu phòng." if room.password else "Phòng không còn mật khẩu.")


def handle_max_players(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        n = f["players"]
        if room is None:
            return
        if n not in (2, 4, 6, 8):
            session.message("Số người không hợp lệ.")
        elif any(room.seats[i] is not None for i in range(n, SEATS)):
            session.message("Phòng đang có người ở chỗ %d trở đi." % (n + 1))
        else:
            room.max_players = n
            broadcast_info(room)
            session.message("Phòng %d vs %d." % (n // 2, n // 2))


def handle_room_name(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        if room is not None:
            room.name = f["name"].strip()[:20]
            broadcast_info(room)
            session.message("Đã đổi tên phòng.")


def handle_map(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        if room is None:
            return
        if not 0 <= f["map"] < len(MAPS):
            session.message("Không có bản đồ này.")
        else:
            room.map = f["map"]
            broadcast_info(room)
            session.message("Bản đồ: %s." % MAPS[room.map])


def handle_kick(session, f):
    with ROOMS_LOCK:
        room = hosted_room(session)
        target = room.find(f["playerId"]) if room else None
        if target is None or target.session is session:
            return
        if target.ready:
            session.message("Không thể mời người chơi đã sẵn sàng ra khỏi phòng.")
            return
        remove_member(room, target, "%s đã bị chủ phòng mời ra khỏi phòng." % target.name)


def free_players(session):
    """Who can be invited: the accounts in no room (online or stand-in players), but the inviter."""
    players = []
    for account in sorted(all_accounts(), key=lambda a: a.name):
        online = online_session(session, account)
        room = online.room if online else STANDIN_ROOM.get(account.database_id)
        if account is not session.account and room is None:
            players.append(account)
    return players


def handle_invite(session, f):
    with ROOMS_LOCK:
        if f["all"]:
            players = free_players(session)
            data = struct.pack(">b", len(players))
            for a in players:
                data += struct.pack(">i", a.database_id) + utf(a.name) + struct.pack(">ib?", a.level, level_index(a.level), False)
            session.send(INVITE_LIST, data, "players=%s" % [a.name for a in players])
            return
        room = getattr(session, "room", None)
        if room is None:
            session.message("Bạn chưa ở trong phòng.")
            return
        account = account_by_id(f["playerId"])
        online = online_session(session, account) if account else None
        if account is None:
            session.message("Người chơi không tồn tại.")
        elif online is not None:
            if online.room is None:
                invite(online, room, session.account.name, session)
            else:
                session.send(INVITE_RESULT, struct.pack(">b", 2), "result=2 busy")
        elif account.database_id in STANDIN_ROOM:
            session.send(INVITE_RESULT, struct.pack(">b", 2), "result=2 busy")
        elif account.name in DECLINES:
            session.send(INVITE_RESULT, struct.pack(">b", 0), "result=0 declined")
        elif sit(room, Member(account, ready=account.name in READY_ON_SIT)) is None:
            session.message("Phòng đã đầy.")
        else:
            STANDIN_ROOM[account.database_id] = room
            session.message("%s đã vào phòng." % account.name)


def invite(target, room, from_name, inviter):
    PENDING_INVITES[(target, room.id)] = inviter
    target.send(INVITATION, utf(from_name) + struct.pack(">ibi", room.id, room.number, 0),
                "from=%r room=%d" % (from_name, room.id))


def handle_invite_answer(session, f):
    with ROOMS_LOCK:
        inviter = PENDING_INVITES.pop((session, f["roomId"]), None)
        room = ROOMS_BY_ID.get(f["roomId"])
        if not f["accept"]:
            if inviter is not None:
                inviter.send(INVITE_RESULT, struct.pack(">b", 0), "result=0 declined")
        elif room is None:
            session.message("Phòng không tồn tại.")
        else:
            seat_session(session, room)
            if inviter is not None and session.room is room:
                inviter.message("%s đã vào phòng." % session.account.name)


def handle_chat(session, f):
    with ROOMS_LOCK:
        room = getattr(session, "room", None)
        if room is None:
            return
        me = session.account.database_id
        to_room(room, ROOM_CHAT, struct.pack(">i", me) + utf(f["text"]), "id=%d text=%r" % (me, f["text"]), but=session)
        # A stand-in player answers a line that names it.
        for m in room.members():
            if m.standin and m.name in f["text"].lower():
                reply = "%s ơi, mình đây!" % session.account.name
                to_room(room, ROOM_CHAT, struct.pack(">i", m.id) + utf(reply), "id=%d text=%r" % (m.id, reply))


def standin_invites(name):
    """A stand-in host invites the player NAME (HTTP /invite?to=NAME); the answer says what happened."""
    with ROOMS_LOCK:
        target = [s for s in list(GAME_SERVER.sessions) if s.account is not None and s.account.name == name]
        if not target or getattr(target[0], "room", None) is not None:
            return "not online or in a room"
        room = [r for r in ROOMS.values() if r.host and r.host.standin and None in r.seats[:r.max_players]][0]
        invite(target[0], room, room.host.name, None)
        return "invited to room %d/%d by %s" % (room.area, room.number, room.host.name)


def standin_kicks(name):
    """The stand-in host of NAME's room puts NAME out (HTTP /kick?name=NAME)."""
    with ROOMS_LOCK:
        for room in list(ROOMS.values()):
            target = [m for m in room.members() if m.name == name and m.session is not None]
            if target and room.host and room.host.standin:
                if target[0].ready:
                    return "ready: not kicked"
                remove_member(room, target[0], "%s đã bị chủ phòng mời ra khỏi phòng." % name)
                return "kicked"
        return "not in a room with a stand-in host"


# ---- The shop and the bag: a catalogue with prices, each account's bag, xu and lượng -----

# Server -> client commands of the shop and bag (the client's ShopReader).
SHOP, BAG, BALANCE, SAVED, CATALOGUE = 20, 21, 22, 23, 24
REPLY_NAMES.update({SHOP: "SHOP", BAG: "BAG", BALANCE: "BALANCE", SAVED: "SAVED", CATALOGUE: "CATALOGUE"})
REQUESTS.update({
    51: ("INVENTORY", []),
    52: ("BUY", [("kind", "byte"), ("currency", "byte"), ("count", "byte"), ("itemId", "byte")]),
    53: ("PURCHASE", [("kind", "byte"), ("text", "utf"), ("itemId", "short"), ("count", "byte")]),
    54: ("ITEM_OP", [("templateId", "byte"), ("count", "byte"), ("extra", "byte")]),
    56: ("RENEW", [("kind", "byte"), ("value", "int")]),
    57: ("DROP", [("value", "int")]),
    58: ("ITEM_BATCH", [("kind", "byte"), ("count", "byte"), ("ids", "ints:count"), ("quantities", "bytes:count")]),
    59: ("ITEM_SINGLE", [("kind", "byte"), ("count", "byte"), ("values", "ints:count"), ("extra", "short"),
                         ("last", "byte")]),
    100: ("SAVE_EQUIPMENT", [("count", "byte"), ("ids", "ints:count")]),
    117: ("ITEM_ICON", [("type", "byte"), ("id", "short"), ("extra", "byte")]),
})
ITEM_ICON_REPLY = 33  # the image reply of the upgrades (the client's UpgradeReader fills ItemIcons)
REPLY_NAMES.setdefault(ITEM_ICON_REPLY, "ITEM_ICON")
MAX_STACK = 99


class Template:
    """A catalogue item. flat/pct: the bonuses in the client's order (Máu, Sức mạnh, Phòng thủ, May mắn,
    Đồng đội). xu/luong: prices, -1 = not sold for it; part: 0..4 for equipment, -1 for a
    stackable item; days: how long a bought one lasts, 0 = for ever; icon: the equipment icon index."""

    def __init__(self, tid, name, text, xu, luong, part=-1, days=0, icon=0, flat=(0,) * 5, pct=(0,) * 5,
                 sold=True):
        self.id, self.name, self.text, self.xu, self.luong = tid, name, text, xu, luong
        self.part, self.days, self.icon, self.flat, self.pct, self.sold = part, days, icon, flat, pct, sold

    @property
    def stackable(self):
        return self.part < 0


TEMPLATES = {t.id: t for t in [
    Template(1, "Mũ sắt", "Mũ giáp dày.", 800, 8, part=0, days=7, icon=1, flat=(0, 0, 20, 0, 0)),
    Template(2, "Áo giáp", "Giáp che thân.", 1200, -1, part=1, days=7, icon=2, flat=(0, 0, 30, 0, 0), pct=(0, 0, 5, 0, 0)),
    Template(3, "Găng lửa", "Găng tay tăng sức công.", -1, 15, part=2, days=30, icon=3, flat=(0, 25, 0, 0, 0)),
    Template(4, "Giày gió", "Giày nhẹ, bền sức.", 600, -1, part=3, days=7, icon=4, flat=(10, 0, 0, 0, 0)),
    Template(5, "Kính ngắm", "Kính giúp bắn trúng chỗ hiểm.", 500, 5, part=4, days=0, icon=5, flat=(0, 0, 0, 15, 0)),
    Template(6, "Mũ gỗ", "Mũ của tân binh.", -1, -1, part=0, icon=6, flat=(0, 0, 5, 0, 0), sold=False),
    Template(7, "Áo vải", "Áo của tân binh.", -1, -1, part=1, days=7, icon=7, flat=(0, 0, 8, 0, 0), sold=False),
    Template(10, "Bình máu", "Dùng để hồi 200 máu trong trận.", 100, 1),
    Template(11, "Tiếp sức", "Dùng để bắn thêm một lượt.", 250, 2),
    Template(12, "Ngọc đỏ", "Ngọc khảm vào lỗ trang bị, tăng sức công.", -1, 3),
    Template(13, "Đá đục lỗ", "Đá để đục lỗ khảm ngọc vào trang bị.", 300, 2),
]}


class BagItem:
    def __init__(self, value, template, count=1, days=None):
        self.value, self.template, self.count = value, template, count
        self.days = template.days if days is None else days  # days left; 0 = expired (if it expires)
        self.gems = []  # gem sockets punched (Upgrades): -1 empty, else the gem's template id


class Bag:
    """An account's items and what it wears (instance ids per part, 0 = none)."""

    def __init__(self):
        self.items = []
        self.worn = [0] * 5
        self.next_value = 1
        # A new account starts with a cap and a shirt worn, a worn-out armour, potions and gems.
        cap, shirt = self.add(TEMPLATES[6]), self.add(TEMPLATES[7])
        self.worn[0], self.worn[1] = cap.value, shirt.value
        self.add(TEMPLATES[2], days=0)
        self.add(TEMPLATES[10], 3)
        self.add(TEMPLATES[12], 2)
        self.add(TEMPLATES[13], 2)

    def add(self, template, count=1, days=None):
        if template.stackable:
            for item in self.items:
                if item.template is template:
                    item.count += count
                    return item
        item = BagItem(self.next_value, template, count, days)
        self.next_value += 1
        self.items.append(item)
        return item

    def find(self, value):
        return next((i for i in self.items if i.value == value), None)

    def stack(self, template_id):
        return next((i for i in self.items if i.template.id == template_id and i.template.stackable), None)

    def remove(self, item):
        self.items.remove(item)
        self.worn = [0 if v == item.value else v for v in self.worn]


BAGS = {}


def bag(account):
    return BAGS.setdefault(account.database_id, Bag())


def item_record(t, value=0, count=1, days=None, gems=()):
    """ItemList.readItem: one item, from the shop (value 0) or the bag."""
    days = t.days if days is None else days
    expires = not t.stackable and t.days > 0
    data = struct.pack(">hi", t.id, value) + utf(t.name) + utf(t.text)
    data += struct.pack(">iib??hbbi?", t.xu if t.sold else -1, t.luong if t.sold else -1, days if expires else -1,
                        not expires, t.stackable, t.icon, t.part, 0, count, False)
    data += struct.pack(">5h", *t.flat) + struct.pack(">5h", *t.pct) + struct.pack(">B", len(gems))
    data += b"".join(struct.pack(">h", g) for g in gems)
    return data


def send_balance(session):
    a = session.account
    session.send(BALANCE, struct.pack(">ii", a.coins, a.gems), "xu=%d luong=%d" % (a.coins, a.gems))


def send_bag(session, open_it=False):
    b = bag(session.account)
    data = struct.pack(">?B", open_it, len(b.items))
    for item in b.items:
        data += item_record(item.template, item.value, item.count, item.days, item.gems)
    data += struct.pack(">5i", *b.worn)
    shown = ", ".join("%s%s" % (i.template.name, " x%d" % i.count if i.template.stackable else "") for i in b.items)
    session.send(BAG, data, "open=%s items=[%s] worn=%s" % (open_it, shown, b.worn))


def send_catalogue(session):
    """ItemList.readCatalogue: character 0's parts and their items (sprite frames all 0 here)."""
    parts = [[t for t in TEMPLATES.values() if t.part == p] for p in range(5)]
    data = struct.pack(">BbB", 1, 0, 5)
    for p, items in enumerate(parts):
        data += struct.pack(">bB", p, len(items))
        for t in items:
            data += struct.pack(">h", t.id) + utf(t.name) + struct.pack(">h", t.icon) + b"\x00" * (6 * 8)
    session.send(CATALOGUE, data, "parts=%s" % [len(i) for i in parts])


def logged(session):
    if session.account is None:
        session.message("Chưa đăng nhập.")
        return False
    return True


def handle_shop_list(session, f):
    if not logged(session):
        return
    shop = [t for t in TEMPLATES.values() if t.sold]
    data = struct.pack(">B", len(shop)) + b"".join(item_record(t) for t in shop)
    session.send(SHOP, data, "items=%d" % len(shop))


def handle_inventory(session, f):
    if logged(session):
        send_catalogue(session)
        send_bag(session, True)


def buy(session, template_id, count, luong):
    """Buys count of a shop item with xu or lượng: checks the price, the count and the money."""
    a = session.account
    t = TEMPLATES.get(template_id)
    price = None if t is None or not t.sold else (t.luong if luong else t.xu)
    unit = "lượng" if luong else "xu"
    if price is None:
        session.message("Vật phẩm không có trong cửa hàng.")
        return
    if price < 0:
        session.message("Vật phẩm này không bán bằng %s." % unit)
        return
    if not t.stackable:
        count = 1
    if count < 1 or count > MAX_STACK:
        session.message("Số lượng không hợp lệ.")
        return
    cost = price * count
    have = a.gems if luong else a.coins
    if have < cost:
        session.message("Không đủ %s. Cần %d %s, bạn có %d %s." % (unit, cost, unit, have, unit))
        return
    if luong:
        a.gems -= cost
    else:
        a.coins -= cost
    bag(a).add(t, count)
    send_balance(session)
    send_bag(session)
    session.message("Mua thành công %s%s với giá %d %s." % (t.name, " x%d" % count if t.stackable else "", cost, unit))


def handle_buy(session, f):
    if logged(session):
        if f["kind"] != 1 or f["currency"] not in (0, 1):
            session.message("Yêu cầu mua không hợp lệ.")
        else:
            buy(session, f["itemId"], f["count"], f["currency"] == 1)


def handle_purchase(session, f):
    if logged(session):
        if f["kind"] != 0:
            session.message("Yêu cầu mua không hợp lệ.")
        else:
            buy(session, f["itemId"], f["count"], True)


def use(session, uses):
    """Uses (template id, count) pairs of stackable items: all are checked before any is used."""
    b = bag(session.account)
    for tid, count in uses:
        item = b.stack(tid)
        if item is None:
            session.message("Bạn không có vật phẩm này.")
            return
        if not item.template.text.startswith("Dùng"):
            session.message("Không dùng được %s." % item.template.name)
            return
        if count < 1 or count > item.count:
            session.message("Không đủ %s." % item.template.name)
            return
    done = []
    for tid, count in uses:
        item = b.stack(tid)
        item.count -= count
        if item.count == 0:
            b.remove(item)
        done.append("%s x%d" % (item.template.name, count))
    send_bag(session)
    session.message("Đã dùng %s." % ", ".join(done))


def handle_item_op(session, f):
    if logged(session):
        use(session, [(f["templateId"], f["count"])])


def handle_item_batch(session, f):
    if logged(session):
        if f["kind"] != 0 or f["count"] < 1:
            session.message("Chưa chọn vật phẩm nào.")
        else:
            use(session, list(zip(f["ids"], f["quantities"])))


def handle_item_single(session, f):
    """The bag's send when no stackable item is chosen: the chosen items by instance id, one each."""
    if logged(session):
        items = [bag(session.account).find(v) for v in f["values"]]
        if f["kind"] != 1 or not items or None in items:
            session.message("Bạn không có vật phẩm này.")
        elif not all(i.template.stackable for i in items):
            session.message("Không dùng được %s." % ", ".join(i.template.name for i in items if not i.template.stackable))
        else:
            use(session, [(i.template.id, 1) for i in items])


def handle_renew(session, f):
    """Renews an expired bag item for another spell, paid at its shop price (xu, else lượng)."""
    if not logged(session):
        return
    a = session.account
    item = bag(a).find(f["value"])
    t = item.template if item else None
    if item is None or f["kind"] != 0:
        session.message("Không tìm thấy vật phẩm.")
    elif t.stackable or t.days == 0:
        session.message("Vật phẩm này không có hạn dùng.")
    elif item.days > 0:
        session.message("%s còn %d ngày, chưa cần gia hạn." % (t.name, item.days))
    elif t.xu < 0 and t.luong < 0:
        session.message("Không gia hạn được %s." % t.name)
    else:
        luong = t.xu < 0
        cost, have = (t.luong, a.gems) if luong else (t.xu, a.coins)
        unit = "lượng" if luong else "xu"
        if have < cost:
            session.message("Không đủ %s. Gia hạn cần %d %s." % (unit, cost, unit))
            return
        if luong:
            a.gems -= cost
        else:
            a.coins -= cost
        item.days = t.days
        send_balance(session)
        send_bag(session)
        session.message("Đã gia hạn %s thêm %d ngày với giá %d %s." % (t.name, t.days, cost, unit))


def handle_drop(session, f):
    if not logged(session):
        return
    b = bag(session.account)
    item = b.find(f["value"])
    if item is None:
        session.message("Không tìm thấy vật phẩm.")
    else:
        b.remove(item)
        send_bag(session)
        session.message("Đã vứt bỏ %s." % item.template.name)


def handle_save_equipment(session, f):
    """Wears the bag items given per part (0 = none), if each is the player's and fits its part."""
    if not logged(session):
        return
    b = bag(session.account)
    ids = f["ids"]
    if len(ids) != 5:
        session.message("Trang bị không hợp lệ.")
        return
    for part, value in enumerate(ids):
        item = b.find(value) if value else None
        if value and (item is None or item.template.part != part):
            session.message("Trang bị không hợp lệ.")
            return
    b.worn = list(ids)
    session.send(SAVED, struct.pack(">5i", *b.worn), "worn=%s" % b.worn)
    session.message("Đã lưu trang bị.")


def icon_png(tid):
    """A 16x16 icon: a square in a colour of its own for each template id."""
    r, g, bl = (tid * 97) % 200 + 40, (tid * 53) % 200 + 40, (tid * 29) % 200 + 40
    return png(16, 16, bytes([r, g, bl, 255]) * 256)


def handle_item_icon(session, f):
    if f["type"] != 1:
        return
    png = icon_png(f["id"])
    session.send(ITEM_ICON_REPLY, struct.pack(">bhi", 1, f["id"], len(png)) + png, "id=%d png=%d" % (f["id"], len(png)))


SHOP_HANDLERS = {
    50: handle_shop_list,
    51: handle_inventory,
    52: handle_buy,
    53: handle_purchase,
    54: handle_item_op,
    56: handle_renew,
    57: handle_drop,
    58: handle_item_batch,
    59: handle_item_single,
    100: handle_save_equipment,
    117: handle_item_icon,
}


# ---- Upgrades: characters, the lucky wheel, ability points, gem slots, collections, the card pick

# Server -> client commands of the upgrades (the client's UpgradeReader; 33 is the item icon above).
CHARACTERS, WHEEL, ABILITY, SLOT_COST, SLOT_RESULT, COLLECTIONS, UPGRADE_COST, CARD_PICK, CARD = (
    30, 31, 32, 34, 35, 36, 37, 38, 39)
REPLY_NAMES.update({CHARACTERS: "CHARACTERS", WHEEL: "WHEEL", ABILITY: "ABILITY", SLOT_COST: "SLOT_COST",
                    SLOT_RESULT: "SLOT_RESULT", COLLECTIONS: "COLLECTIONS", UPGRADE_COST: "UPGRADE_COST",
                    CARD_PICK: "CARD_PICK", CARD: "CARD"})
LEVELS = 29  # the level rewards (ScrollMenuScreen)
REPLY_NAMES[LEVELS] = "LEVELS"
REQUESTS.update({
    -2: ("CARD_DONE", []),
    55: ("COLLECTIONS", [("sub", "byte"), ("id", "int")]),
    110: ("OPEN_UPGRADES", [("what", "byte")]),
    111: ("CHOOSE_CHARACTER", [("index", "byte")]),
    112: ("BUY_CHARACTER", [("index", "byte"), ("currency", "byte")]),
    113: ("SPIN", [("bet", "byte")]),
    114: ("SPEND_POINTS", [("p%d" % i, "short") for i in range(5)]),
    115: ("SLOT_COST", [("item", "int")]),
    116: ("PUNCH_SLOT", [("item", "int")]),
    118: ("SELECT_HERO", [("slot", "byte"), ("kind", "byte"), ("index", "byte")]),
})

CHARACTER_NAMES = ["Pháo thủ", "Cung thủ", "Thợ mỏ", "Phi công", "Kỹ sư", "Lính thủy",
                   "Thợ săn", "Hiệp sĩ", "Pháp sư", "Robot"]  # as Battle.slotNames
FREE_CHARACTERS = 3  # SlotSelectScreen.visibleSlots: these are owned from the start
# Price of each character in xu and in lượng (-1: not sold for it); the first three are free.
CHARACTER_XU = [0, 0, 0, 1000, 3000, 5000, 8000, 12000, 20000, 50000]
CHARACTER_LUONG = [-1, -1, -1, 5, 8, -1, 12, 15, 20, 40]
WHEEL_BETS = [("coins", 1000), ("gems", 1)]  # sendSpin(0) bets 1000 xu, sendSpin(1) bets 1 lượng
# The wheel's ten prizes: (kind 0 item / 1 xu / 2 XP, item row, amount); the odds are the weights.
WHEEL_PRIZES = [(1, 0, 500), (2, 0, 100), (1, 0, 1000), (0, 1, 1), (1, 0, 2000),
                (2, 0, 300), (0, 2, 2), (1, 0, 5000), (0, 0, 3), (1, 0, 10000)]
WHEEL_WEIGHTS = [20, 15, 15, 10, 10, 10, 8, 6, 4, 2]
ITEM_NAMES = ["Thuốc hồi máu", "Bom khói", "Tên lửa"]
# Gem slots: for the n-th slot (0-based) the fee in xu, in lượng, the success rate in per cent and
# the drill stones it uses up; an item has at most SLOT_MAX of them.
SLOT_MAX = 3
SLOT_XU = [500, 1000, 2000]
SLOT_LUONG = [0, 0, 2]
SLOT_RATE = [100, 50, 30]
SLOT_STONES = [1, 1, 2]
DRILL_STONE = 13  # the material's template id (a stackable bag item)
POINTS_PER_LEVEL = 5
# Level rewards: the level each needs, its text, the item it gives (template id), the xu and lượng,
# and an item shown at its top that it gives too (template id, or None).
LEVEL_REWARDS = [(1, "Quà cho tân binh.", 10, 500, 0, None), (3, "Quà khi đạt cấp 3.", 11, 1000, 1, None),
                 (5, "Quà khi đạt cấp 5.", 13, 2000, 2, None), (10, "Quà khi đạt cấp 10.", 12, 5000, 5, 5)]
# Card pick: what a turned card may hold: (state, icon id, xu, label); state 0 text, 3 an item icon.
CARD_PRIZES = [(0, -1, 100, "+100 xu"), (0, -1, 500, "+500 xu"), (0, -1, 1000, "+1000 xu"),
               (3, 1, 0, "x1"), (3, 2, 0, "x2"), (0, -1, 0, "Chúc may mắn")]
CARD_PICKS = 3  # cards one pick may turn


class Upgrades:
    """One account's characters, ability points, collections and card pick (the stand-in's state)."""

    def __init__(self):
        self.owned = [i < FREE_CHARACTERS for i in range(10)]
        self.character = 0
        self.points = 10  # free ability points
        self.stats = [10, 10, 10, 10, 10]
        self.exp = 40
        self.items = {}  # battle items won on the wheel: row -> count
        self.luck = {}  # gem slots: item instance id -> luck carried over from failed punches
        # Collections: id, title, rarity, level (0..10), cards as (template id, owned, stars, name).
        self.collections = [
            {"id": 1, "title": "Rồng lửa", "rarity": 3, "level": 0,
             "cards": [(11, True, 1, "Vảy rồng"), (12, True, 2, "Nanh rồng"), (13, True, 3, "Mắt rồng")]},
            {"id": 2, "title": "Hổ trắng", "rarity": 2, "level": 0,
             "cards": [(21, True, 1, "Vuốt hổ"), (22, False, 1, "Da hổ"), (23, False, 2, "Đuôi hổ"),
                       (24, True, 2, "Răng hổ")]},
            {"id": 3, "title": "Phượng hoàng", "rarity": 5, "level": 10,
             "cards": [(31, True, 3, "Lông phượng"), (32, True, 3, "Tro phượng")]},
        ]
        self.picks_left = 0  # cards the open card pick may still turn
        self.levels_taken = set()  # the level rewards taken (their index in LEVEL_REWARDS)


UPGRADES = {}
UPGRADES_LOCK = threading.Lock()


def upgrades(account):
    with UPGRADES_LOCK:
        return UPGRADES.setdefault(account.name, Upgrades())


def exp_needed(level):
    return 100 * level


def money(session):
    """The balances that follow a purchase: xu, then lượng."""
    return struct.pack(">ii", session.account.coins, session.account.gems)


def send_characters(session, chosen=-1):
    up = upgrades(session.account)
    data = struct.pack(">b", chosen) + money(session)
    for i in range(10):
        data += struct.pack(">biibb", 1 if up.owned[i] else 0, CHARACTER_XU[i], CHARACTER_LUONG[i],
                            session.account.level, 10 + i)
    session.send(CHARACTERS, data, "chosen=%d owned=%s xu=%d luong=%d" % (
        chosen, "".join("1" if o else "0" for o in up.owned), session.account.coins, session.account.gems))


def send_ability(session, opening):
    account, up = session.account, upgrades(session.account)
    need = exp_needed(account.level)
    data = (struct.pack(">?h", opening, up.points) + struct.pack(">5h", *up.stats)
            + struct.pack(">iiii", account.level, up.exp * 100 // need, up.exp, need))
    session.send(ABILITY, data, "open=%s points=%d stats=%s level=%d" % (opening, up.points, up.stats, account.level))


def handle_open_upgrades(session, f):
    if session.account is None:
        return
    if f["what"] == 0:
        send_characters(session)
    elif f["what"] == 1:
        session.send(WHEEL, struct.pack(">b", 0) + money(session), "open xu=%d luong=%d" % (
            session.account.coins, session.account.gems))
    elif f["what"] == 2:
        send_ability(session, True)


def handle_choose_character(session, f):
    up, index = upgrades(session.account), f["index"]
    if not 0 <= index < 10 or not up.owned[index]:
        session.message("Bạn chưa có nhân vật này.")
        return
    up.character = index
    send_characters(session, index)


def handle_buy_character(session, f):
    account, up = session.account, upgrades(session.account)
    index = f["index"] + FREE_CHARACTERS
    if not FREE_CHARACTERS <= index < 10:
        session.message("Nhân vật không hợp lệ.")
    elif up.owned[index]:
        session.message("Bạn đã có nhân vật này.")
    elif f["currency"] == 0:
        if account.coins < CHARACTER_XU[index]:
            session.message("Không đủ xu!")
        else:
            account.coins -= CHARACTER_XU[index]
            up.owned[index] = True
            send_characters(session)
            session.message("Bạn đã mua %s với giá %d xu." % (CHARACTER_NAMES[index], CHARACTER_XU[index]))
    elif CHARACTER_LUONG[index] < 0:
        session.message("Nhân vật này không bán bằng lượng.")
    elif account.gems < CHARACTER_LUONG[index]:
        session.message("Không đủ lượng!")
    else:
        account.gems -= CHARACTER_LUONG[index]
        up.owned[index] = True
        send_characters(session)
        session.message("Bạn đã mua %s với giá %d lượng." % (CHARACTER_NAMES[index], CHARACTER_LUONG[index]))


def send_levels(session):
    up = upgrades(session.account)
    data = struct.pack(">b", len(LEVEL_REWARDS))
    for i, (level, text, tid, xu, luong, top) in enumerate(LEVEL_REWARDS):
        taken = i in up.levels_taken
        lines = [text, "Nhận %d xu, %d lượng." % (xu, luong)]
        data += struct.pack(">bi??b", i, level, not taken, taken, len(lines)) + b"".join(utf(t) for t in lines)
        data += struct.pack(">h", tid) + utf(TEMPLATES[tid].name)
        data += struct.pack(">?", top is not None) + (b"" if top is None else struct.pack(">h", top) + utf(TEMPLATES[top].name))
        rows = [(0, "Xu", "+%d" % xu), (0, "Lượng", "+%d" % luong)]
        data += struct.pack(">b", len(rows)) + b"".join(struct.pack(">h", r[0]) + utf(r[1]) + utf(r[2]) for r in rows)
    session.send(LEVELS, data, "level=%d taken=%s" % (session.account.level, sorted(up.levels_taken)))


def handle_select_hero(session, f):
    """Kind 0 asks for the level rewards; kind 2 takes the reward of the entry f["slot"]."""
    account, up, index = session.account, upgrades(session.account), f["slot"]
    if f["kind"] == 0:
        send_levels(session)
        return
    if f["kind"] != 2 or not 0 <= index < len(LEVEL_REWARDS):
        session.message("Phần thưởng không hợp lệ.")
        return
    level, _, tid, xu, luong, top = LEVEL_REWARDS[index]
    if index in up.levels_taken:
        session.message("Bạn đã nhận phần thưởng này.")
    elif account.level < level:
        session.message("Bạn cần đạt cấp %d để nhận phần thưởng này." % level)
    else:
        up.levels_taken.add(index)
        account.coins += xu
        account.gems += luong
        bag(account).add(TEMPLATES[tid])
        if top is not None:
            bag(account).add(TEMPLATES[top])
        send_balance(session)
        send_levels(session)
        session.message("Bạn đã nhận phần thưởng cấp %d." % level)


def add_exp(account, amount):
    up = upgrades(account)
    up.exp += amount
    while up.exp >= exp_needed(account.level):
        up.exp -= exp_needed(account.level)
        account.level += 1
        up.points += POINTS_PER_LEVEL


def handle_spin(session, f):
    account, up = session.account, upgrades(session.account)
    if f["bet"] not in (0, 1):
        return
    currency, bet = WHEEL_BETS[f["bet"]]
    if getattr(account, currency) < bet:
        text = "Không đủ %s để quay." % ("xu" if currency == "coins" else "lượng")
        session.send(WHEEL, struct.pack(">b", 2) + utf(text), "refused %r" % text)
        return
    setattr(account, currency, getattr(account, currency) - bet)
    prize = random.choices(range(10), WHEEL_WEIGHTS)[0]
    kind, row, amount = WHEEL_PRIZES[prize]
    if kind == 1:
        account.coins += amount
    elif kind == 2:
        add_exp(account, amount)
    else:
        up.items[row] = up.items.get(row, 0) + amount
    data = struct.pack(">b", 1) + money(session)
    for i, (k, r, a) in enumerate(WHEEL_PRIZES):
        text = ("Bạn nhận được %d xu." % a if k == 1 else "Bạn nhận được %d kinh nghiệm." % a if k == 2
                else "Bạn nhận được %d %s." % (a, ITEM_NAMES[r]))
        data += struct.pack(">bbi", k, r, a) + utf(text)
    data += struct.pack(">b", prize)
    session.send(WHEEL, data, "spin bet=%d %s prize=%d xu=%d luong=%d" % (
        bet, currency, prize, account.coins, account.gems))


def handle_spend_points(session, f):
    up = upgrades(session.account)
    spent = [f["p%d" % i] for i in range(5)]
    if min(spent) < 0 or sum(spent) > up.points:
        session.message("Không đủ điểm.")
    else:
        up.points -= sum(spent)
        up.stats = [s + p for s, p in zip(up.stats, spent)]
    send_ability(session, False)


def slot_item(session, value):
    """The bag's equipment item with this instance id, or None."""
    item = bag(session.account).find(value)
    return item if item is not None and not item.template.stackable else None


def handle_slot_cost(session, f):
    item = slot_item(session, f["item"])
    if item is None:
        session.message("Không tìm thấy vật phẩm.")
        return
    n = len(item.gems)
    if n >= SLOT_MAX:
        data = struct.pack(">iiibbb", f["item"], 0, 0, 0, SLOT_MAX, 0)
    else:
        stone = TEMPLATES[DRILL_STONE]
        data = (struct.pack(">iiibb", f["item"], SLOT_XU[n], SLOT_LUONG[n], SLOT_RATE[n], SLOT_MAX)
                + struct.pack(">bi", 1, stone.id) + utf(stone.name) + struct.pack(">h", SLOT_STONES[n]))
    session.send(SLOT_COST, data, "item=%d slots=%d" % (f["item"], n))


def handle_punch_slot(session, f):
    """A punch succeeds by its rate: each try adds the rate to the item's luck, and it succeeds once
    the luck reaches 100 (so 50% succeeds every second try). The fee and the stones go either way."""
    account, up, b = session.account, upgrades(session.account), bag(session.account)
    item = slot_item(session, f["item"])
    n = len(item.gems) if item else SLOT_MAX
    stones = b.stack(DRILL_STONE)
    if item is None or n >= SLOT_MAX:
        ok, text = False, "Không thể đục thêm lỗ."
    elif account.coins < SLOT_XU[n]:
        ok, text = False, "Không đủ xu!"
    elif account.gems < SLOT_LUONG[n]:
        ok, text = False, "Không đủ lượng!"
    elif stones is None or stones.count < SLOT_STONES[n]:
        ok, text = False, "Không đủ %s!" % TEMPLATES[DRILL_STONE].name
    else:
        account.coins -= SLOT_XU[n]
        account.gems -= SLOT_LUONG[n]
        stones.count -= SLOT_STONES[n]
        if stones.count == 0:
            b.remove(stones)
        luck = up.luck.get(item.value, 0) + SLOT_RATE[n]
        ok = luck >= 100
        up.luck[item.value] = luck - 100 if ok else luck
        if ok:
            item.gems.append(-1)
            text = "Đục lỗ thành công! Vật phẩm có %d lỗ." % len(item.gems)
        else:
            text = "Đục lỗ thất bại!"
    session.send(SLOT_RESULT, struct.pack(">i?", f["item"], ok) + utf(text) + money(session),
                 "ok=%s text=%r xu=%d luong=%d" % (ok, text, account.coins, account.gems))
    send_bag(session)


def collection_cost(col):
    """The next level's price: xu, lượng (from level 5 on), no materials."""
    return 500 * (col["level"] + 1), (col["level"] - 4 if col["level"] >= 5 else 0)


def send_collections(session):
    up = upgrades(session.account)
    data = struct.pack(">b", len(up.collections))
    for col in up.collections:
        cards, level = col["cards"], col["level"]
        owned = sum(1 for c in cards if c[1])
        data += struct.pack(">i", col["id"]) + utf(col["title"])
        data += struct.pack(">bbbb?", len(cards), owned, col["rarity"], level, owned == len(cards))
        for template, has, stars, name in cards:
            data += struct.pack(">?hb", has, template, stars) + utf(name)
        for s in range(5):
            data += struct.pack(">hh", (s + 1) * (level + 1), level)
        labels = ["Hoàn thành bộ để nhận thưởng.", "Mỗi cấp tăng thêm chỉ số."]
        data += struct.pack(">b", len(labels)) + b"".join(utf(t) for t in labels)
    session.send(COLLECTIONS, data, "collections=%s" % [(c["id"], c["level"]) for c in up.collections])


def handle_collections(session, f):
    account, up = session.account, upgrades(session.account)
    col = next((c for c in up.collections if c["id"] == f["id"]), None)
    if f["sub"] == 0:
        send_collections(session)
    elif col is None:
        session.message("Không có bộ sưu tập này.")
    elif f["sub"] == 2:
        xu, luong = collection_cost(col)
        session.send(UPGRADE_COST, struct.pack(">iiib", col["id"], xu, luong, 0),
                     "id=%d xu=%d luong=%d" % (col["id"], xu, luong))
    elif f["sub"] == 1:
        xu, luong = collection_cost(col)
        if not all(c[1] for c in col["cards"]):
            session.message("Bộ sưu tập chưa đủ thẻ.")
        elif col["level"] >= 10:
            session.message("Bộ sưu tập đã đạt cấp tối đa.")
        elif account.coins < xu:
            session.message("Không đủ xu!")
        elif account.gems < luong:
            session.message("Không đủ lượng!")
        else:
            account.coins -= xu
            account.gems -= luong
            col["level"] += 1
            send_collections(session)
            send_balance(session)
            session.message("Nâng cấp %s lên +%d thành công." % (col["title"], col["level"]))


def start_card_pick(session, seconds=30):
    """Opens the card pick on this client (a winner, after a match; also GET /cardpick?user=NAME)."""
    upgrades(session.account).picks_left = CARD_PICKS
    labels = ["CHỌN THẺ", "Được lật %d thẻ" % CARD_PICKS]
    session.send(CARD_PICK, struct.pack(">?bb", True, seconds, len(labels)) + b"".join(utf(t) for t in labels),
                 "open seconds=%d" % seconds)


def handle_open_gift(session, f):
    account, up = session.account, upgrades(session.account)
    if up.picks_left <= 0 or not 0 <= f["index"] < 12:
        session.message("Bạn đã hết lượt lật thẻ.")
        return
    up.picks_left -= 1
    state, icon, xu, label = random.choice(CARD_PRIZES)
    account.coins += xu
    session.send(CARD, struct.pack(">bbh", f["index"], state, icon) + utf(label) + money(session),
                 "index=%d %r xu=%d" % (f["index"], label, account.coins))


def handle_card_done(session, f):
    upgrades(session.account).picks_left = 0
    session.send(CARD_PICK, struct.pack(">?", False), "close")


def card_pick_by_name(name):
    """GET /cardpick?user=NAME: opens the card pick for that player, if online."""
    session = session_by_name(name)
    if session is None:
        return "not online"
    start_card_pick(session)
    return "card pick opened"


UPGRADE_HANDLERS = {
    42: handle_open_gift,
    -2: handle_card_done,
    55: handle_collections,
    110: handle_open_upgrades,
    111: handle_choose_character,
    112: handle_buy_character,
    113: handle_spin,
    114: handle_spend_points,
    115: handle_slot_cost,
    116: handle_punch_slot,
    118: handle_select_hero,
}


HANDLERS = {
    10: handle_login,
    11: handle_client_info,
    12: handle_provider,
    13: handle_register,
    14: handle_logout,
    15: handle_areas,
    16: handle_rename,
    17: handle_select_area,
    20: handle_chat,
    60: handle_kick,
    62: handle_room_list,
    63: handle_leave_area,
    64: handle_join_room,
    69: handle_invite,
    80: handle_ready,
    81: handle_items,
    82: handle_join_number,
    83: handle_bet,
    84: handle_room_password,
    85: handle_max_players,
    86: handle_room_name,
    87: handle_map,
    88: handle_invite_answer,
    89: handle_leave_room,
}
HANDLERS.update(SOCIAL_HANDLERS)
HANDLERS.update(SHOP_HANDLERS)
HANDLERS.update(UPGRADE_HANDLERS)


# ---- The match ----------------------------------------------------------------------------
# The stand-in runs the match: it sends the map and the start, passes the turns, relays shots and
# moves, plays its own players' turns, and works out where each shot lands with the client's own
# integer physics (Bullet, MapObject.explode, MapManager.placeAt, Player.update), so the damage it
# sends matches what the players see.

MATCH_MAP, MATCH_IMAGE, MATCH_START, MATCH_TURN, MATCH_SHOT, MATCH_MOVE, MATCH_HP, MATCH_RESULT = range(120, 128)
MATCH_MINE = 128 - 256  # 128 as the signed command byte
REPLY_NAMES.update({MATCH_MAP: "MAP", MATCH_IMAGE: "MAP_IMAGE", MATCH_START: "START", MATCH_TURN: "TURN",
                    MATCH_SHOT: "SHOT", MATCH_MOVE: "MOVE", MATCH_HP: "HP", MATCH_RESULT: "RESULT", MATCH_MINE: "MINE"})
MAP_W, MAP_H = 640, 400
GROUND_TYPE, GROUND_W, GROUND_H = 1, 160, 160  # a map's ground piece (type GROUND_TYPE + map id), laid four times across it
TURN_SECONDS, START_HP, WIN_HONOUR = 30, 100, 10  # WIN_HONOUR: the honour points a win adds
GRAVITY, BLAST = 96, 40  # Bullet.GRAVITY; damage at the centre of a blast, less 1 a pixel
HEAL_ITEM, MINE_ITEM, SHOT_BLAST, MINE_BLAST = 0, 19, 30, 57  # items (Strings.itemNames); crater widths
SEAT_X = (60, 580, 140, 500, 220, 420, 300, 360)  # even seats (team 1) on the left
SIN = (0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
       350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
       658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
       887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
       1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024)  # GameUtil's sine table


def sin(a):
    a %= 360
    return SIN[a] if a <= 90 else SIN[180 - a] if a < 180 else -sin(a - 180)


def cos(a):
    return sin(a + 90)


def tdiv(a, b):
    """Java's int division (towards zero)."""
    q = abs(a) // abs(b)
    return q if (a < 0) == (b < 0) else -q


# Each map's ground, by map id (MAPS): the surface's depth below the piece's top at x, and the colours
# (RGBA) of its top strip and of the earth under it.
GROUNDS = ((lambda x: 40 + (x - 80) ** 2 // 320, b"\x3c\xb4\x3c\xff", b"\x8b\x5a\x2b\xff"),  # hills: a hump
           (lambda x: 60 + sin(x * 9 // 4) // 128, b"\xf0\xd8\x90\xff", b"\xc8\xa0\x50\xff"),  # desert: dunes
           (lambda x: 70 - (x - 80) ** 2 // 320, b"\xf4\xfa\xff\xff", b"\x90\xb8\xd8\xff"),  # ice: a hollow
           (lambda x: 20 + abs(x - 80) // 2, b"\xd0\x40\x20\xff", b"\x40\x30\x30\xff"),  # volcano: a peak
           (lambda x: 50, b"\x90\x90\x90\xff", b"\x60\x60\x68\xff"),  # city: flat
           (lambda x: 45 + sin(x * 9 // 2) // 100, b"\x20\x80\x20\xff", b"\x50\x38\x20\xff"))  # forest: waves


def ground_top(x, kind):
    """The surface of map KIND's ground piece, in px below the piece's top."""
    return GROUNDS[kind][0](x)


def ground_png(kind):
    """Map KIND's ground piece: clear above its surface, a strip of its top colour, then earth."""
    _, top, earth = GROUNDS[kind]
    return png(GROUND_W, GROUND_H, b"".join(
        b"\0\0\0\0" if y < ground_top(x, kind) else top if y < ground_top(x, kind) + 6 else earth
        for y in range(GROUND_H) for x in range(GROUND_W)))


def tell(session, command, data, note):
    """Sends to one player; a player whose connection is gone is left to its own thread's end."""
    try:
        session.send(command, data, note)
    except OSError:
        pass


class Piece:
    """A piece of ground: its place and its mask (the PNG's alpha), which shots cut craters into."""

    def __init__(self, x, y, kind):
        self.x, self.y, self.w, self.h = x, y, GROUND_W, GROUND_H
        self.mask = bytearray(1 if y >= ground_top(x, kind) else 0 for y in range(self.h) for x in range(self.w))

    def solid(self, x, y):
        lx, ly = x - self.x, y - self.y
        return 0 <= lx < self.w and 0 <= ly < self.h and self.mask[ly * self.w + lx] == 1

    def cut(self, cx, cy, a, b):
        """MapObject.explode: an elliptic crater of half-axes a, b."""
        for py in range(max(0, cy - self.y - b), min(self.h, cy - self.y + b)):
            for px in range(max(0, cx - self.x - a), min(self.w, cx - self.x + a)):
                dx, dy = px + self.x - cx, py + self.y - cy
                if dx * dx * b * b + dy * dy * a * a <= a * a * b * b:
                    self.mask[py * self.w + px] = 0


class Seat:
    def __init__(self, number, member):
        self.number, self.session, self.name, self.id = number, member.session, member.name, member.id
        self.account, self.character = member.account, upgrades(member.account).character
        self.x, self.y, self.hp = SEAT_X[number], 0, START_HP

    def row(self):
        """The seat's row in the match start: id, name, character, stand-in, position, hit points."""
        return struct.pack(">i", self.id) + utf(self.name) + struct.pack(
            ">bbhhi", self.character, self.session is None, self.x, self.y, self.hp)

    @property
    def alive(self):
        return self.hp > 0

    @property
    def team(self):
        return self.number % 2


class Match:
    height = MAP_H  # the map's height: a player below it is out

    def __init__(self, seats, kind, on_end, bet=0):
        """seats: the room's eight seats, each None or a Member (a stand-in player has no session)."""
        self.lock = threading.RLock()
        self.kind, self.on_end, self.bet = kind, on_end, bet
        self.pieces = [Piece(x, MAP_H - GROUND_H, kind) for x in range(0, MAP_W, GROUND_W)]
        self.seats = [Seat(i, m) for i, m in enumerate(seats) if m is not None]
        for seat in self.seats:
            if seat.session is not None:
                seat.session.match, seat.session.seat = self, seat
            self.settle(seat)
        self.ready, self.turn, self.wind, self.fired, self.over = set(), None, (0, 0), False, False
        self.mines, self.mine_ids = {}, 0  # seat number -> (id, x, y) of the mine under that player

    def humans(self):
        """The players' sessions still in the match."""
        return [s.session for s in self.seats if s.session is not None and s.session.match is self]

    def send_all(self, command, data, note, but=None):
        for session in self.humans():
            if session is not but:
                tell(session, command, data, note)

    # -- physics, as the client does it --
    def solid(self, x, y):
        return any(p.solid(x, y) for p in self.pieces)

    def settle(self, seat):
        """Player.update: falls until it stands on the ground; below the map it is out."""
        while seat.y <= self.height and not self.solid(seat.x, seat.y + 1):
            seat.y += 1
        if seat.y > self.height:
            seat.hp = 0

    def fly(self, shooter, angle, power):
        """Bullet.update until it hits: the blast point, or None when it leaves the map."""
        fx, fy = shooter.x << 8, (shooter.y - 12) << 8
        vx, vy = tdiv(cos(angle) * power, 8), tdiv(-sin(angle) * power, 8)
        for age in range(1, 3000):
            ox, oy = fx, fy
            vx += self.wind[0]
            vy += GRAVITY + self.wind[1]
            fx += vx
            fy += vy
            n = max(abs(fx - ox), abs(fy - oy)) // 1024 + 1
            for i in range(1, n + 1):
                px, py = (ox + tdiv((fx - ox) * i, n)) >> 8, (oy + tdiv((fy - oy) * i, n)) >> 8
                if self.solid(px, py) or any(s.alive and (s is not shooter or age > 10) and abs(px - s.x) < 10
                                             and s.y - 20 < py <= s.y for s in self.seats):
                    return px, py
            if fy >> 8 > self.height or not -200 <= fx >> 8 <= MAP_W + 200:
                return None
        return None

    def blast(self, x, y, w):
        """Damage, then MapManager.placeAt (a crater w wide, 4/5 as high, and the knock-back), then falls."""
        for s in self.seats:
            if s.alive:
                d = int(((s.x - x) ** 2 + (s.y - 12 - y) ** 2) ** 0.5)
                s.hp = max(0, s.hp - max(0, BLAST - d))
        h = w * 4 // 5
        left, top = x - w // 2, y - h // 2
        for p in self.pieces:
            if left + w >= p.x and left <= p.x + p.w and top + h >= p.y and top <= p.y + p.h:
                p.cut(x, y, w // 2, h // 2)
        for s in self.seats:
            if left <= s.x < left + w and top <= s.y - 12 < top + h:
                s.x += 8 if x <= s.x else -8
        for s in self.seats:
            if s.alive:
                self.settle(s)

    def shoot(self, seat, angle, power):
        hit = self.fly(seat, angle, power)
        if hit:
            self.blast(hit[0], hit[1], SHOT_BLAST)
        return hit

    # -- the match's course --
    def send_map(self, session):
        data = struct.pack(">hhb", MAP_W, self.height, len(self.pieces))
        for p in self.pieces:
            data += struct.pack(">bhh", GROUND_TYPE + self.kind, p.x, p.y)
        # kind, speed, level, extra, boundary (-1 unset), no indestructible types, the data
        session.send(MATCH_MAP, struct.pack(">b5hbh", self.kind, self.kind, -1, -1, -1, -1, 0, len(data)) + data,
                     "map=%d objects=%d" % (self.kind, len(self.pieces)))

    def maybe_begin(self):
        """The start, once every player still in the match has its map ready."""
        if self.turn is None and all(session.seat.number in self.ready for session in self.humans()):
            self.begin()

    def begin(self):
        for session in self.humans():
            data = struct.pack(">bb", TURN_SECONDS, 8)
            for i in range(8):
                s = next((s for s in self.seats if s.number == i), None)
                if s is None:
                    data += struct.pack(">i", -1) + utf("") + struct.pack(">bbhhi", 0, 0, -1, -1, 0)
                else:
                    data += s.row()
            items = [i for i in getattr(session, "items", ()) if i >= 0]
            data += struct.pack(">bb", 0, len(items)) + bytes(items)
            tell(session, MATCH_START, data, "seats=%s" % ",".join(
                "%d:%s(%d,%d)" % (s.number, s.name, s.x, s.y) for s in self.seats))
        self.next_turn()

    def next_turn(self):
        if self.check_end():
            return
        order = sorted(self.seats, key=lambda s: s.number)
        start = order.index(self.turn) + 1 if self.turn in order else 0
        self.turn = next(s for s in order[start:] + order[:start] if s.alive)
        mine = self.mines.pop(self.turn.number, None)
        if mine:  # the mine under this player goes off as its turn comes
            number, x, y = mine
            while y <= self.height and not self.solid(x, y + 1):  # Target.update: it settles
                y += 1
            before = {s.number: s.hp for s in self.seats}
            self.send_all(MATCH_MINE, struct.pack(">bbhh", 1, number, x, y), "off id=%d x=%d y=%d" % (number, x, y))
            self.blast(x, y, MINE_BLAST)
            self.send_hp(before)
            if not self.turn.alive:
                self.next_turn()
                return
        self.fired = False
        self.wind = (random.randint(-8, 8), random.randint(-4, 4))
        self.send_all(MATCH_TURN, struct.pack(">bhh", self.turn.number, *self.wind),
                      "seat=%d wind=%s" % (self.turn.number, self.wind))
        if self.turn.session is None:
            threading.Timer(1.0, self.play_stand_in, (self.turn,)).start()

    def play_stand_in(self, seat):
        """A stand-in player's turn: the shot that lands nearest its closest enemy."""
        with self.lock:
            if self.over or self.turn is not seat:
                return
            targets = [s for s in self.seats if s.alive and s.team != seat.team]
            target = min(targets, key=lambda s: abs(s.x - seat.x))
            best = (1 << 30, 45, 20)
            for up in range(20, 81, 5):
                angle = up if target.x >= seat.x else 180 - up
                for power in range(8, 31):
                    hit = self.fly(seat, angle, power)
                    if hit:
                        best = min(best, (abs(hit[0] - target.x) + abs(hit[1] - target.y + 12), angle, power))
            self.relay_shot(seat, seat.x, seat.y, best[1], best[2], 0, None)
            self.end_turn()

    def relay_shot(self, seat, x, y, angle, power, second, but):
        """A shot, and the second one of a dual shot (second power above 0)."""
        seat.x, seat.y, self.fired = x, y, True
        self.send_all(MATCH_SHOT, struct.pack(">bhhhbb", seat.number, x, y, angle, power, second),
                      "seat=%d angle=%d power=%d second=%d" % (seat.number, angle, power, second), but)
        self.before = {s.number: s.hp for s in self.seats}
        self.shoot(seat, angle, power)
        if second > 0:
            self.shoot(seat, angle, second)

    def send_hp(self, before):
        for s in self.seats:
            if s.hp != before.get(s.number, s.hp):
                self.send_all(MATCH_HP, struct.pack(">bi", s.number, s.hp), "seat=%d hp=%d" % (s.number, s.hp))

    def end_turn(self):
        self.send_hp(self.before)
        self.next_turn()

    def check_end(self):
        alive = set(s.team for s in self.seats if s.alive)
        if len(alive) > 1:
            return False
        self.over = True
        result = 0 if not alive else 1 if 0 in alive else 2
        # The winning side's players still in the match (none in a draw); the others lose.
        winners = [s for s in self.seats if s.team in alive and (s.session is None or s.session.match is self)]
        losers = [s for s in self.seats if s not in winners] if winners else []
        with SOCIAL_LOCK:  # each loser pays the bet (what is left of it), shared among the winners
            pot = 0
            for s in losers:
                paid = min(self.bet, s.account.coins)
                s.account.coins -= paid
                pot += paid
            for s in winners:
                s.account.coins += pot // len(winners)
                social(s.account).wins += 1
                social(s.account).honour += WIN_HONOUR
        for session in self.humans():
            reward = pot // len(winners) if session.seat in winners else 0
            tell(session, MATCH_RESULT, struct.pack(">bi", result, reward), "result=%d reward=%d" % (result, reward))
            session.match = None
            try:
                send_balance(session)
                if session.seat in winners:  # the card pick, for the winners
                    start_card_pick(session)
            except OSError:
                pass
        self.on_end()
        return True


def start_match(seats, kind, on_end, bet=0):
    """Starts a match on map KIND (the Renderer's theme): seats are the room's eight seats (None or
    a Member); ON_END runs when it is over; each loser pays BET xu to the winners. Every player
    gets the map; the start follows once all have said map-ready."""
    match = Match(seats, kind, on_end, bet)
    with match.lock:
        for session in match.humans():
            match.send_map(session)
    return match


def in_match(handler):
    """A match request: runs under the match's lock, and only for a player of a running match."""
    def run(session, f):
        match = getattr(session, "match", None)
        if match is not None:
            with match.lock:
                if not match.over:
                    handler(match, session.seat, f)
    return run


def handle_map_image(session, f):
    if 0 <= f["id"] - GROUND_TYPE < len(GROUNDS):
        image = ground_png(f["id"] - GROUND_TYPE)
        session.send(MATCH_IMAGE, struct.pack(">bi", f["id"], len(image)) + image, "id=%d bytes=%d" % (f["id"], len(image)))


@in_match
def handle_map_ready(match, seat, f):
    match.ready.add(seat.number)
    match.maybe_begin()


@in_match
def handle_shot(match, seat, f):
    if match.turn is seat and not match.fired:
        match.relay_shot(seat, f["x"], f["y"], f["angle"], f["power"], f["secondPower"], seat.session)


@in_match
def handle_turn_end(match, seat, f):
    if match.turn is seat and match.fired:
        match.end_turn()


@in_match
def handle_timeout(match, seat, f):
    if match.turn is seat and not match.fired:
        match.next_turn()


@in_match
def handle_position(match, seat, f):
    seat.x, seat.y = f["x"], f["y"]
    match.send_all(MATCH_MOVE, struct.pack(">bhh", seat.number, seat.x, seat.y),
                   "seat=%d x=%d y=%d" % (seat.number, seat.x, seat.y), seat.session)


@in_match
def handle_use_item(match, seat, f):
    if match.turn is not seat:
        return
    if f["itemId"] == HEAL_ITEM:  # 30 hit points
        seat.hp = min(START_HP, seat.hp + 30)
        match.send_all(MATCH_HP, struct.pack(">bi", seat.number, seat.hp), "seat=%d hp=%d" % (seat.number, seat.hp))
    elif f["itemId"] == MINE_ITEM:  # a mine under the nearest enemy; it goes off as that enemy's turn comes
        enemies = [s for s in match.seats if s.alive and s.team != seat.team and s.number not in match.mines]
        if enemies:
            target = min(enemies, key=lambda s: abs(s.x - seat.x))
            match.mine_ids += 1
            mine = match.mines[target.number] = (match.mine_ids, target.x, target.y)
            match.send_all(MATCH_MINE, struct.pack(">bbhh", 0, *mine), "on id=%d x=%d y=%d" % mine)


@in_match
def handle_reset(match, seat, f):
    """The match menu's "Hồi đầy máu" (ResetPlayerAction): the player's hit points become the value sent."""
    seat.hp = f["value"]
    match.send_all(MATCH_HP, struct.pack(">bi", seat.number, seat.hp), "seat=%d hp=%d" % (seat.number, seat.hp))


def handle_mode(session, f):
    """The give-up (ResetModeAction): the player goes to the main screen, out of the match and its
    room; the others go on. MODE 1 after the guided match means the guide is done."""
    if f["mode"] == 1 and isinstance(getattr(session, "match", None), GuidedMatch):
        session.account.guided = True
    with ROOMS_LOCK:
        leave_room(session)
    leave_match(session)


def leave_match(session):
    """A player who leaves the match (or loses the connection) is out of it."""
    match = getattr(session, "match", None)
    if match is not None:
        with match.lock:
            session.match = None
            session.seat.hp = 0
            match.send_all(MATCH_HP, struct.pack(">bi", session.seat.number, 0), "seat=%d hp=0" % session.seat.number)
            if match.turn is None:
                match.maybe_begin()
            elif match.turn is session.seat:
                match.next_turn()
            else:
                match.check_end()


HANDLERS.update({30: handle_map_ready, 31: handle_map_image, 32: handle_shot, 33: handle_use_item,
                 34: handle_turn_end, 35: handle_position, 36: handle_timeout, 37: handle_reset, 38: handle_mode})


# ---- The guided match -----------------------------------------------------------------------
# A registered account plays it after its login until it has played it to the end (GameScreen.itemMode):
# GUIDE tells the client (game type 7: its one seat, then the target as the boss after it, players[1]),
# then the map and the start come as in any match. The target never shoots and there is no wind; the
# ground ends at x 320 over a drop, and the map is taller than the others, so the target knocked off
# its edge falls past y 514, where the guide's third notice waits. The client ends it: MODE 1 once the
# guide is done (it is not served again), command 1 (ExitAction3) when the player leaves it.

GUIDE, GUIDE_EXIT = 109, 1
REPLY_NAMES[GUIDE] = "GUIDE"
REQUESTS[GUIDE_EXIT] = ("GUIDE_EXIT", [])
GUIDE_ITEMS = (HEAL_ITEM, MINE_ITEM)


class GuidedMatch(Match):
    height = 600
    wind = property(lambda self: (0, 0), lambda self, wind: None)

    def __init__(self, session):
        target = Seat(1, Member(session.account))
        target.name, target.id, target.x, target.character = "Bia tập", 0, 316, 0  # 4 px from the edge: a blast at its left pushes it off
        super().__init__([Member(session.account, session)], 0, lambda: None)
        del self.pieces[2:]
        self.seats.append(target)
        self.settle(target)

    def begin(self):
        me, target = self.seats
        data = struct.pack(">bb", TURN_SECONDS, 1) + me.row() + struct.pack(">b", 1) + target.row()  # the target: the one boss
        tell(me.session, MATCH_START, data + struct.pack(">b", len(GUIDE_ITEMS)) + bytes(GUIDE_ITEMS), "guided")
        self.next_turn()

    def play_stand_in(self, seat):
        with self.lock:
            if self.turn is seat and not self.over:
                self.next_turn()

    def check_end(self):
        """No result: it goes on until its player is out or has left it."""
        self.over = not any(s.alive for s in self.seats if s.session is not None and s.session.match is self)
        return self.over


def start_guide(session):
    unlocked = bytes(1 if i < len(GUIDE_ITEMS) else 0 for i in range(8))
    session.send(GUIDE, unlocked, "unlocked=%s" % list(unlocked))
    match = GuidedMatch(session)
    with match.lock:
        match.send_map(session)


def handle_guide_exit(session, f):
    leave_match(session)


HANDLERS.update({GUIDE_EXIT: handle_guide_exit})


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
        session.server = server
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
            if session.account is not None:
                with ROOMS_LOCK:
                    leave_room(session)
            leave_match(session)
            server.sessions.discard(session)
            who = session.account.name if session.account else "not logged in"
            log("%s %s (%s)" % (session.tag, reason, who))


class ServerListHandler(http.server.BaseHTTPRequestHandler):
    game_port = 8888

    def do_GET(self):
        if self.path == "/servers":
            status = 200
            body = ("Máy chủ 1|localhost|%d\n" % self.game_port).encode("utf-8")
        elif self.path.startswith(("/invite?", "/kick?")):
            # For trying the rooms alone: a stand-in host invites (to=NAME) or puts out (name=NAME) a player.
            query = urllib.parse.parse_qs(self.path.split("?", 1)[1])
            if self.path.startswith("/invite?"):
                answer = standin_invites(query.get("to", [""])[0])
            else:
                answer = standin_kicks(query.get("name", [""])[0])
            status, body = 200, (answer + "\n").encode("utf-8")
        elif self.path.startswith("/offer?"):
            # For trying the server's offers: sends offer kind=K (0..4) to the player user=NAME.
            query = urllib.parse.parse_qs(self.path.split("?", 1)[1])
            kind = query.get("kind", ["-1"])[0]
            answer = offer_by_name(query.get("user", [""])[0], int(kind) if kind.isdigit() else -1,
                                   query.get("allowed", ["1"])[0] != "0")
            status, body = 200, (answer + "\n").encode("utf-8")
        elif self.path.startswith("/cardpick?"):
            # For trying the card pick without a match: opens it for the player user=NAME.
            answer = card_pick_by_name(urllib.parse.parse_qs(self.path.split("?", 1)[1]).get("user", [""])[0])
            status, body = 200, (answer + "\n").encode("utf-8")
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
    parser.add_argument("--latest-version", help="clients older than this get the update notice")
    args = parser.parse_args()
    global LATEST_VERSION, HTTP_PORT
    LATEST_VERSION, HTTP_PORT = args.latest_version, args.http_port

    ServerListHandler.game_port = args.game_port
    try:
        game = GameServer(("127.0.0.1", args.game_port))
        web = http.server.ThreadingHTTPServer(("127.0.0.1", args.http_port), ServerListHandler)
    except OSError as e:
        sys.exit("cannot listen: %s" % e)
    web.daemon_threads = True
    global GAME_SERVER
    GAME_SERVER = game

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

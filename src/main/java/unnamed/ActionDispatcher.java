/*
 * Turns incoming game events into changes on screen: messages and dialogs go through GameCanvas,
 * player and room state goes to the shared Battle, PlayerManager, DialogScreen and list-screen
 * singletons, and login data is saved through GameUtil. One shared dispatcher is created lazily by
 * getInstance. Several handlers first create DialogScreen.instance or ItemListScreen2.instance
 * when it is absent, then call GameCanvas.resetScreens and enter a dialog from whichever screen is
 * current, so their results depend on GameCanvas.currentScreen at call time. Handlers that read
 * Battle.instance directly expect a battle to exist already.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ActionDispatcher implements Callbacks {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static ActionDispatcher instance;
    /**
     * Only showConnecting sets this, and it is private and never cleared here, so the connecting
     * message appears once per run.
     */
    private static boolean busy;

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }

        return instance;
    }

    public static String readStoredString() {
        byte[] bytes;
        // Returns null when no record is stored; otherwise the raw bytes become a String in the
        // platform default encoding.
        return (bytes = GameUtil.loadRecord("vtAMRY2")) == null ? null : new String(bytes);
    }

    public final void showConnecting() {
        if (!busy) {
            busy = true;
            GameCanvas.showMessage(Strings.getConnecting());
        }

    }

    public final void showPrompt() {
        GameCanvas.showNotice(Strings.connectionLostText());
    }

    public final void resetState() {
        GameCanvas.showMessage(Strings.leftServerText());
        // Lists are cleared only when an ItemList is current; in either case the login screen is
        // entered again.
        if (ItemList.current != null) {
            ItemList.pending.removeAllElements();
            ItemList.current.entries.removeAllElements();
        }

        LoginScreen.instance.onEnter();
    }

    public final void showMessage(String message) {
        GameCanvas.showMessage(message);
    }

    public final void saveAndShowMain() {
        // A remember choice of 1 stores both username and password. Any other value overwrites the
        // stored pair with empty strings. The in-memory username is set in both cases.
        if (LoginScreen.rememberChoice == 1) {
            TerrainMidlet.myInfo.username = LoginScreen.instance.userField.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.userField.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passField.getText());
        } else {
            TerrainMidlet.myInfo.username = LoginScreen.instance.userField.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }

        GameCanvas.resetScreens();
        (Engine.instance = new Engine()).show();
        // When the list screen already holds entries, it is shown at once and handed the new
        // Engine.
        if (!ListScreen.instance.menuItems.isEmpty()) {
            ListScreen.instance.show(Engine.instance);
        }

    }

    public final void setPlayerReady(int playerId, boolean ready) {
        // A readiness change for the local player also resets open screens. Every list entry with
        // a matching database id is updated, and an unknown id changes nothing.
        if (playerId == TerrainMidlet.myInfo.databaseId) {
            GameCanvas.resetScreens();
        }

        Battle battle = Battle.instance;

        for (int i = 0; i < battle.playerList.size(); ++i) {
            PlayerData player;
            if ((player = (PlayerData) battle.playerList.elementAt(i)).databaseId == playerId) {
                player.ready = ready;
            }
        }

    }

    public final void showRoomChat(String text, int playerId) {
        // Chat goes to Battle unless the game type is 7, where it is dropped. It also goes to
        // GameScreen. On any other screen it is ignored.
        if (GameCanvas.currentScreen == Battle.instance) {
            if (Battle.gameType != 7) {
                Battle.instance.addChatLine(playerId, text);
                return;
            }
        } else if (GameCanvas.currentScreen == GameScreen.instance) {
            GameScreen.instance.addChatLine(playerId, text);
        }

    }

    public final void showPlayerLeft(int playerId, String message) {
        // The player is removed from the battle first. What follows depends on game type 7 and on
        // whether the leaving player is the local one.
        Battle.instance.clearPlayer(playerId);
        if (Battle.gameType != 7) {
            if (playerId == TerrainMidlet.myInfo.databaseId) {
                // When the local player leaves, the message appears in a dialog whose only button,
                // OK, runs ContinueAction.
                GameCanvas.messageDialog.setup(message, null, new MenuButton("OK", new ContinueAction()), null);
                GameCanvas.currentDialog = GameCanvas.messageDialog;
            } else if (PlayerManager.players != null && PlayerManager.findPlayerById(playerId) != null) {
                // For other players, a known player's position is reset to -1 and its status text
                // is cleared. Unknown ids and a null player table are skipped.
                PlayerManager.findPlayerById(playerId).lastPos = -1;
                PlayerManager.findPlayerById(playerId).statusText = "";
            }

        } else {
            if (playerId == TerrainMidlet.myInfo.databaseId) {
                // In game type 7 the local player returns to the room list screen instead of
                // seeing a dialog.
                ItemListScreen2.instance.show();
            } else if (PlayerManager.players != null && PlayerManager.findPlayerById(playerId) != null) {
                PlayerManager.findPlayerById(playerId).lastPos = -1;
                PlayerManager.findPlayerById(playerId).statusText = "";
            }

        }
    }

    /**
     * An invitation to a room. While invitations are blocked (option blockInvite) it is refused at
     * once; otherwise the player is asked, and accepting joins the room (CheckLevelAction).
     */
    public final void showInvitation(String from, final int roomId, byte number, int requiredLevel) {
        if (GameUtil.loadByte("blockInvite") == 1) {
            NetClient.getInstance().declineInvite(roomId);
            return;
        }
        if (Battle.instance == null) {
            // The lines below read Battle.instance, so this constructor is expected to register
            // itself there.
            new Battle();
        }
        // Room and level are stored before asking, so CheckLevelAction can use them if the player
        // accepts.
        Battle.instance.roomId = roomId;
        Battle.instance.requiredLevel = requiredLevel;
        GameCanvas.confirm(from + " mời bạn vào phòng " + number + ".", new CheckLevelAction(Battle.instance), new Action() {
            public void run() {
                // Declining closes the dialog and declines using the roomId captured through the
                // final parameter.
                GameCanvas.closeDialog();
                NetClient.getInstance().declineInvite(roomId);
            }
        });
    }

    public final void showGroupDialog(byte mode, byte position, Vector items, String title) {
        if (DialogScreen.instance == null) {
            DialogScreen.instance = new DialogScreen();
        }

        // The page comes from the position argument. The dialog is entered with Engine.instance
        // whatever the current screen is.
        GameCanvas.resetScreens();
        DialogScreen.instance.title = title;
        DialogScreen.instance.page = position;
        DialogScreen.instance.open(mode, items);
        DialogScreen.instance.enter(Engine.instance);
    }

    public final void sendSmsIfAllowed(String content, boolean allowed, String number) {
        if (!allowed) {
            GameCanvas.showMessage(Strings.getSmsDisabled());
        } else {
            TerrainMidlet.executeAsync(content, (new StringBuffer("sms://")).append(number).toString(), new ShowMessageAction2(), new ShowHelpCommand());
        }

    }

    public final void sendSms(String content, String number) {
        // Sends the same way as sendSmsIfAllowed, without the permission check.
        TerrainMidlet.executeAsync(content, (new StringBuffer("sms://")).append(number).toString(), new ShowMessageAction2(), new ShowHelpCommand());
    }

    public final void showListDialog(Vector items) {
        if (DialogScreen.instance == null) {
            DialogScreen.instance = new DialogScreen();
        }

        GameCanvas.resetScreens();
        // Mode 2 is the mode that showInviteResult checks before requesting the friend list again.
        DialogScreen.instance.open(2, items);
        // The dialog is entered from Battle, GameScreen or Engine, whichever is current. On any
        // other screen it is opened but not entered.
        if (GameCanvas.currentScreen == Battle.instance) {
            DialogScreen.instance.enter(Battle.instance);
        } else if (GameCanvas.currentScreen == GameScreen.instance) {
            DialogScreen.instance.enter(GameScreen.instance);
        } else if (GameCanvas.currentScreen == Engine.instance) {
            DialogScreen.instance.enter(Engine.instance);
        }

    }

    public static void showInviteList(Vector items) {
        if (DialogScreen.instance == null) {
            DialogScreen.instance = new DialogScreen();
        }

        GameCanvas.resetScreens();
        DialogScreen.instance.showItems(items);
        // Unlike showListDialog, only Battle and Engine are handled here.
        if (GameCanvas.currentScreen == Battle.instance) {
            DialogScreen.instance.enter(Battle.instance);
        } else if (GameCanvas.currentScreen == Engine.instance) {
            DialogScreen.instance.enter(Engine.instance);
        }

    }

    public final void notifyPlayers(Vector players) {
        // An empty vector shows the no-players message. Otherwise each entry whose name equals the
        // local player's name produces a notice and a kick request for that entry's database id.
        if (players.size() > 0) {
            for (int i = 0; i < players.size(); ++i) {
                PlayerData player;
                if ((player = (PlayerData) players.elementAt(i)).name.equals(TerrainMidlet.myInfo.name)) {
                    GameCanvas.showNotice((new StringBuffer()).append(Strings.getKickedPrefix()).append(" ").append(player.name).append(" ").append(Strings.getKickedSuffix()).toString());
                    NetClient.getInstance().kickPlayer(player.databaseId);
                }
            }
        } else {
            GameCanvas.showMessage(Strings.getNoPlayers());
        }

    }

    public final void showInviteResult(byte result) {
        // Created here so the mode check below never reads a null dialog.
        if (DialogScreen.instance == null) {
            DialogScreen.instance = new DialogScreen();
        }

        if (result == 0) {
            GameCanvas.showMessage(Strings.getDeclined());
            // A decline that arrives while the mode-2 list dialog is open requests the friend list
            // again.
            if (GameCanvas.currentScreen == DialogScreen.instance && DialogScreen.instance.mode == 2) {
                NetClient.getInstance().requestFriendList();
            }

        } else if (result == 2) {
            GameCanvas.showMessage(Strings.getBusyReply());
        } else {
            // Any other result, including 1, is reported as an unknown error.
            GameCanvas.showMessage(Strings.getUnknownError());
        }
    }

    public final void addEntry(Reward entry) {
        // The counter is incremented and refreshed only when the list screen is not showing.
        if (GameCanvas.currentScreen != ListScreen.instance) {
            CoinCounter.instance.count++;
            CoinCounter.instance.refresh();
        }

        ListScreen.instance.menuItems.insertElementAt(entry, 0);
        // New entries go to the front. Each entry counts 40 pixels and 100 pixels of screen height
        // are left out, so 10 entries on a 320-pixel screen give 400 - 220 = 180. Short lists give
        // a negative limit.
        ListScreen.instance.maxScroll = ListScreen.instance.menuItems.size() * 40 - (GameCanvas.height - 100);
    }

    public final void showRoomList(Vector entries) {
        GameCanvas.resetScreens();
        if (ItemListScreen2.instance == null) {
            ItemListScreen2.instance = new ItemListScreen2();
        }

        ItemListScreen2.instance.setEntries(entries);
        ItemListScreen2.instance.show();
    }

    public final void showTextInfo(String text) {
        InfoScreen.instance.setText(text);
        InfoScreen.instance.show();
    }

    public final void showText(String text) {
        GameCanvas.showMessage(text);
    }

    public final void offerDownload(String message, String url) {
        // Both the Download button and the unlabeled middle button open the URL. The third button
        // runs RefreshAction2.
        OpenUrlAction openAction = new OpenUrlAction(url);
        GameCanvas.messageDialog.setup(message, new MenuButton("Download", openAction), new MenuButton("", openAction), new MenuButton(Strings.downloadLaterLabel(), new RefreshAction2()));
        GameCanvas.currentDialog = GameCanvas.messageDialog;
    }

    public final void showConfirm(String message, String content, byte type) {
        if (TerrainMidlet.myInfo != null && TerrainMidlet.myInfo.username != null) {
            // When a username is known, it is filled into the @username placeholder of the
            // content.
            content = Fonts.replacePlaceholder(content, "@username", TerrainMidlet.myInfo.username);
        }

        // One PurchaseAction serves both the OK button and the unlabeled middle button. Cancel
        // only dismisses.
        PurchaseAction purchaseAction = new PurchaseAction(type, content);
        GameCanvas.messageDialog.setup(message, new MenuButton("OK", purchaseAction), new MenuButton("", purchaseAction), new MenuButton(Strings.getCancel(), new DismissAction()));
        GameCanvas.currentDialog = GameCanvas.messageDialog;
    }

    public final void showAlert(String message) {
        GameCanvas.showMessage(message);
    }

    public final void setStatus(int playerId, byte status) {
        // Screens are reset before the battle updates the player's status, and Battle.instance
        // must exist.
        GameCanvas.resetScreens();
        Battle.instance.setStatus(playerId, status);
    }

    public final void showSelectionDialog(byte position, Vector items) {
        if (DialogScreen.instance == null) {
            DialogScreen.instance = new DialogScreen();
        }

        GameCanvas.resetScreens();
        DialogScreen.instance.page = position;
        DialogScreen.instance.open(5, items);
        // Opens in mode 5 and is entered with ItemListScreen.pendingInstance rather than the
        // current screen.
        DialogScreen.instance.enter(ItemListScreen.pendingInstance);
    }

    public static void updateImage(short id, Image image) {
        // The image is applied only to the screen currently shown. If that screen is none of those
        // below, the image is not stored anywhere here.
        if (GameCanvas.currentScreen == ItemListScreen.instance) {
            ItemData found = null;
            ItemListScreen screen = ItemListScreen.instance;

            for (int i = 0; i < screen.items.size(); ++i) {
                ItemData item;
                // Only the first item with the id receives the icon.
                if ((item = (ItemData) screen.items.elementAt(i)).id == id) {
                    found = item;
                    break;
                }
            }

            if (found != null) {
                found.icon = image;
            }
        }

        if (GameCanvas.currentScreen == ItemListScreen.pendingInstance) {
            // The pending screen's detail item takes the image without any id check.
            ItemListScreen.pendingInstance.detailItem.icon = image;
        }

        if (GameCanvas.currentScreen == DialogScreen.instance) {
            Vector items = DialogScreen.instance.items;

            for (int i = 0; i < items.size(); ++i) {
                PlayerData player;
                // On the dialog and battle screens, every player whose accessoryId matches gets
                // the portrait. Dialog items are cast to PlayerData, so the dialog must hold
                // PlayerData entries at that point.
                if ((player = (PlayerData) items.elementAt(i)).accessoryId == id) {
                    player.portrait = image;
                }
            }
        }

        if (GameCanvas.currentScreen == Battle.instance) {
            Battle battle = Battle.instance;

            for (int i = 0; i < battle.playerList.size(); ++i) {
                PlayerData player;
                if ((player = (PlayerData) battle.playerList.elementAt(i)).accessoryId == id) {
                    player.portrait = image;
                }
            }
        }

        if (GameCanvas.currentScreen == AchievementScreen.instance) {
            // The achievement avatar is replaced without any id check.
            AchievementScreen.instance.avatarImage = image;
        }

    }
}

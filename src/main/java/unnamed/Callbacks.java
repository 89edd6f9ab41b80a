/*
 * Declares the calls that turn incoming server messages into screen work: status and dialog
 * screens, room and player changes, SMS sending and downloads. List and group data arrive as
 * untyped Vectors, so the implementer must cast their elements. Player ids are ints, while modes,
 * positions, results, types and statuses are bytes.
 */
package unnamed;

import java.util.Vector;

/** What the message reader tells the screens: ActionDispatcher answers each. */
public interface Callbacks {
    void showConnecting();

    void showPrompt();

    void resetState();

    void showMessage(String message);

    void saveAndShowMain();

    void setPlayerReady(int playerId, boolean ready);

    void showRoomChat(String text, int playerId);

    void showPlayerLeft(int playerId, String message);

    void showGroupDialog(byte mode, byte position, Vector items, String title);

    /**
     * Unlike sendSms, this also takes the permission as a flag.
     */
    void sendSmsIfAllowed(String content, boolean allowed, String number);

    void sendSms(String content, String number);

    void showListDialog(Vector items);

    void notifyPlayers(Vector players);

    void showInviteResult(byte result);

    void addEntry(Reward entry);

    void showRoomList(Vector entries);

    void showTextInfo(String text);

    void showText(String text);

    void offerDownload(String message, String url);

    void showConfirm(String message, String content, byte type);

    void showAlert(String message);

    void setStatus(int playerId, byte status);

    void showSelectionDialog(byte position, Vector items);
}

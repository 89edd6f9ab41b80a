/*
 * Fetches and saves the server list while a loading dialog shows. It then puts the login screen
 * into state 4 with login, exit and back buttons. An exception from any step is dropped, and the
 * steps after it do not run.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.TerrainMidlet;

final class ConnectTask implements Runnable {

    ConnectTask(LoginScreen loginScreen) {
        this.loginScreen = loginScreen;
        
    }

    public final void run() {
        try {
            GameCanvas.showLoading(Strings.getConnecting());
            TerrainMidlet.fetchAndSaveServerList();
            GameCanvas.closeDialog();
            loginScreen.state = 4;
            loginScreen.leftButton = new MenuButton(Strings.getLoginLabel(), new ConnectServerAction(this.loginScreen));
            loginScreen.centerButton = new MenuButton(Strings.getExitLabel(), new FetchServerListAction());
            loginScreen.rightButton = new MenuButton(Strings.getBackLabel(), new ApplySettingsAction(this.loginScreen));
        } catch (Exception e) {
        }
    }
    private LoginScreen loginScreen;
}

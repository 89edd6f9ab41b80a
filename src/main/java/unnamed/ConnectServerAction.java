/*
 * Copies the host and port of the server chosen on the login screen into the midlet, enters the
 * game, then saves the chosen index.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class ConnectServerAction implements Action {

    private LoginScreen owner;

    ConnectServerAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // With no server names loaded nothing happens; serverIndex must also fit the host and port
        // arrays.
        if (ServerList.names != null && ServerList.names.length != 0) {
            TerrainMidlet.serverHost = ServerList.hosts[owner.serverIndex];
            TerrainMidlet.serverPort = ServerList.ports[owner.serverIndex];
            System.out.println(new StringBuffer("[lb] IP= ").append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort).toString());
            owner.enterGame();
            GameUtil.saveByte("mcntn_data", owner.serverIndex);
        }
    }
}

/*
 * Asks the platform to dial the login screen's status text as a "tel:" request; empty text does
 * nothing, and a failing request is only printed.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class DialPhoneAction implements Action {
	private LoginScreen owner;

	DialPhoneAction(LoginScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
        // statusText must be non-null here, because equals is called on it directly.
        if(!owner.statusText.equals(""))
            try
            {
                TerrainMidlet.instance.platformRequest((new StringBuffer()).append("tel:").append(owner.statusText).toString());
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }
}

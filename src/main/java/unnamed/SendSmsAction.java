package unnamed;

import coreLG.TerrainMidlet;

final class SendSmsAction implements Action {
	private final String message;
	private final String number;

    SendSmsAction(String message, String number) {
        this.message = message;
        this.number = number;
    }

    public final void perform() {
        // Sending runs through the midlet asynchronously; the outcome is reported only through the
        // two callbacks.
        TerrainMidlet.executeAsync(message, (new StringBuffer()).append("sms://").append(number).toString(), new ShowMessageAction2(), new ShowHelpCommand());
    }
}

/*
 * Flips Player.loudSpeaker, then calls applySound so the change takes effect.
 */
package unnamed;

final class ToggleSoundCommand implements Action
{
    public final void execute()
    {
        Player.loudSpeaker = !Player.loudSpeaker;
        Player.applySound();
    }
}

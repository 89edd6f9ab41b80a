package unnamed;

import coreLG.GameCore;

/**
 * Shows the item-choosing guide notice with a SetModeCommand attached.
 */
final class OpenPageAction implements Action {
    public void perform() {
        GameCore.showNotice(Strings.guideChooseItems(), new SetModeCommand());
    }
}

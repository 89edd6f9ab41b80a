/*
 * Runs when an upgrade is confirmed on UpgradeScreen. It checks coins, gems and each required item
 * for the selected item, in that order. The first shortfall clears the busy flag, hides the
 * dialog, shows a not-enough message and refreshes the screen. If every check passes, it sends a
 * type-55 message, then clears busy and closes the screen.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class PurchaseAction2 implements Action {
    private UpgradeScreen screen;

    PurchaseAction2(UpgradeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        ItemDef item;
        // With no selected item nothing happens at all: the busy flag and the dialog stay as they
        // are.
        if ((item = this.screen.getSelectedItem()) != null) {
            int cost = this.screen.getCost();
            int requiredCount = this.screen.getRequiredCount();
            ItemRequirement[] requirements = this.screen.getRequirements();
            // A cost or count of 0 skips that check. Cost 500 with 300 coins stops here.
            if (cost > 0 && TerrainMidlet.myInfo.coins < cost) {
                UpgradeScreen.setBusy(this.screen, false);
                UpgradeScreen.getDialog(this.screen).hide();
                UpgradeScreen.getMessageBox(this.screen).show("Không đủ xu!");
                UpgradeScreen.setMessageVisible(this.screen, true);
                UpgradeScreen.refresh(this.screen);
            } else {
                if (requiredCount > 0 && TerrainMidlet.myInfo.gems < requiredCount) {
                    UpgradeScreen.setBusy(this.screen, false);
                    UpgradeScreen.getDialog(this.screen).hide();
                    UpgradeScreen.getMessageBox(this.screen).show("Không đủ lượng!");
                    UpgradeScreen.setMessageVisible(this.screen, true);
                    UpgradeScreen.refresh(this.screen);
                } else {
                    if (requirements != null && requirements.length > 0) {
                        for (int i = 0; i < requirements.length; ++i) {
                            ItemRequirement requirement = requirements[i];
                            // Each requirement compares the owned count reported by the screen
                            // with the count it needs. The message names the first item that falls
                            // short, and the method returns.
                            int owned = UpgradeScreen.getOwned(this.screen, requirement.getId());
                            if (owned < requirement.getCount()) {
                                UpgradeScreen.setBusy(this.screen, false);
                                UpgradeScreen.getDialog(this.screen).hide();
                                UpgradeScreen.getMessageBox(this.screen).show("Không đủ " + requirement.getName() + "!");
                                UpgradeScreen.setMessageVisible(this.screen, true);
                                UpgradeScreen.refresh(this.screen);
                                return;
                            }
                        }
                    }

                    UpgradeScreen.getDialog(this.screen).hide();
                    Message message = new Message((byte) 55);
                    try {
                        // The payload is the byte 1 followed by the item id as an int.
                        message.getOutput().writeByte(1);
                        message.getOutput().writeInt(item.id);
                        ConnectionManager.getInstance().send(message);
                        message.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UpgradeScreen.setBusy(this.screen, false);
                    this.screen.close();
                }
            }
        }

    }
}

/*
 * An Action that, when run, hands the host list's selected item to the item info screen and makes
 * that screen the current dialog; with no selection or a simpleView item nothing happens.
 */
package unnamed;

import coreLG.GameCore;

public final class WorldUpdater implements Action
{
        private ItemList host;

        public WorldUpdater(final ItemList host)
        {
                this.host = host;
        }

        public final void run()
        {
                // 아이템이 선택된 상태면
                ItemData2 item;
                if ((item = host.getSelectedItem()) != null)
                {
                        if (!item.simpleView)
                        {
                                ScreenRegistry.itemInfo.setItem(item);
                                // setItem runs first, so the dialog already holds this item when
                                // it becomes current.
                                GameCore.currentDialog = ScreenRegistry.itemInfo;
                        }
                }
        }
}

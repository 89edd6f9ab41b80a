package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 아이템 세트 저장 클래스. 장착 아이템 슬롯을 관리한다. */
public final class ItemSet {
  /** 아이템 아이콘 이미지 배열. */
  public static Image[] itemIcons = new Image[10];

  /** 상태 아이콘 이미지 배열. */
  public static Image[] statusIcons = new Image[10];

  /** 보유 장비 그룹 목록. */
  public static Vector groups;

  /** 5개 아이템 슬롯 참조. */
  public ItemData2[] slots = new ItemData2[5];

  /** The kind (character) whose body sprite is drawn, kept even when slot 0 finds no item. */
  private byte kind;

  public ItemSet() {
  }

  /** 각 슬롯의 (종류, 부위, ID)로 아이템을 복사해 채운다. */
  public ItemSet(final short[][] indices) {
    // Each row is {kind, part, templateId}. A slot ends up null when no matching item is found in
    // the groups.
    kind = (byte) indices[0][0];
    slots[0] = copyItem((byte) indices[0][0], (byte) indices[0][1], indices[0][2]);
    slots[1] = copyItem((byte) indices[1][0], (byte) indices[1][1], indices[1][2]);
    slots[2] = copyItem((byte) indices[2][0], (byte) indices[2][1], indices[2][2]);
    slots[3] = copyItem((byte) indices[3][0], (byte) indices[3][1], indices[3][2]);
    slots[4] = copyItem((byte) indices[4][0], (byte) indices[4][1], indices[4][2]);
  }

  /** 아이템 그룹 설정. */
  public static void setGroups(final Vector g) {
    groups = g;
  }

  /** 그룹 종류로 아이템 그룹 찾기. */
  public static EntryList findGroup(final byte kind) {
    // Returns the first group whose kind matches; groups must already be set, or this throws.
    for (int i = 0; i < groups.size(); i++) {
      EntryList group = (EntryList) groups.elementAt(i);
      if (group != null && group.kind == kind) {
        return group;
      }
    }
    return null;
  }

  /** 그룹과 아이템으로 아이템 찾기. */
  public static ItemData2 findItem(final byte entryKind, final byte itemKind, final short templateId) {
    ItemData2 result = null;
    EntryList group = findGroup(entryKind);
    if (group != null) {
      for (int k = 0; k < group.entries.size(); k++) {
        ItemEntry entry = (ItemEntry) group.entries.elementAt(k);
        if (entry != null && entry.kind == itemKind) {
          for (int j = 0; j < entry.items.size(); j++) {
            ItemData2 ent = (ItemData2) entry.items.elementAt(j);
            if (ent != null && ent.templateId == templateId) {
              result = ent;
              break;
            }
          }
          // Searching stops at the first entry of the matching kind, even when the template is not
          // in it.
          break;
        }
      }
      if (result != null) {
        // 그룹 종류 기록
        result.kind = entryKind;
      } else {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }

  /** 그룹과 아이템으로 아이템 복사. */
  public static ItemData2 copyItem(final byte kind, final byte id, final short server_id) {
    // This is a field-by-field copy, so the clone can be changed without touching the group's
    // stored item. The iconIds and quantities references are shared with the source, not
    // duplicated.
    ItemData2 copy = new ItemData2();
    ItemData2 slot = findItem(kind, id, server_id);
    if (slot != null) {
      // 속성 복사
      copy.kind = slot.kind;
      copy.quality = slot.quality;
      copy.templateId = slot.templateId;
      copy.name = slot.name;
      copy.daysLeft = slot.daysLeft;
      copy.iconIds = slot.iconIds;
      copy.quantities = slot.quantities;
      copy.offsetX = slot.offsetX;
      copy.offsetY = slot.offsetY;
      copy.pivotX = slot.pivotX;
      copy.pivotY = slot.pivotY;
      copy.itemType = slot.itemType;
      copy.level = slot.level;
      copy.price = slot.price;
      copy.sellPrice = slot.sellPrice;
      copy.category = slot.category;
      copy.durability = slot.durability;
      copy.enhanceLevel = slot.enhanceLevel;
      copy.permanent = slot.permanent;
      copy.title = slot.title;
    } else {
      copy = null;
    }
    return copy;
  }

  /**
   * Draw order sets the layering: slots 0 and 4 go below the body sprite and slots 1 to 3 above
   * it. frame picks the frame row, for example frame 3 of a 200px-tall sheet starts at y 60.
   */
  public final void paint(final Graphics viewport, final int transform, final int frame, final int x, final int y) {
    // Any exception ends the paint without notice. The body sprite is drawn even when slot 0 is
    // empty.
    try {
      if (slots[0] != null)
        slots[0].drawFrame(viewport, transform, frame, x, y);
      if (slots[4] != null)
        slots[4].drawFrame(viewport, transform, frame, x, y);
      Image sprite = Player.icons[kind];
      int actual_w = sprite.getWidth();
      int actual_h = sprite.getHeight();
      int part_h = actual_h / 10; // 세로 10프레임 중 한 칸 높이
      GameUtil.drawRegionClamped(viewport, sprite, 0, frame * part_h, actual_w, part_h, transform, x, y, 33);
      if (slots[1] != null)
        slots[1].drawFrame(viewport, transform, frame, x, y);
      if (slots[2] != null)
        slots[2].drawFrame(viewport, transform, frame, x, y);
      if (slots[3] != null)
        slots[3].drawFrame(viewport, transform, frame, x, y);
    } catch (Exception e) {
    }
  }
}

/*
 * Groups an ItemDef with arrays of names, values, amounts and labels.
 */
package unnamed;

/**
 * Item aggregation entry.
 *
 */
public final
class ItemTable {

  public ItemDef def;
  public String[] names;
  public short values[];
  public short amounts[];
  public String[] labels;
}

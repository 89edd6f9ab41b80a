package unnamed;

/**
 * Item definition.
 *
 */
public final
class ItemDef {
  /**
   * Plain data holder; all fields are public and no defaults are set here.
   */
  public String title;

  public int count;

  public boolean[] flags;
  public boolean enabled;

  public int cost;

  public byte[] payload;

  public short[] offsets;

  public byte kind;

  public byte level;
  public byte slot;
}

package unnamed;

/**
 * A collection as the list shows it: its id, title, stars and level, and its cards.
 *
 */
public final
class ItemDef {
  /**
   * Plain data holder; all fields are public and no defaults are set here.
   */
  public String title;

  public int id;

  public boolean[] owned;
  public boolean enabled;

  public int level;

  public byte[] cardStars;

  public short[] templateIds;

  public byte cardCount;

  public byte ownedCount;
  public byte stars;
}

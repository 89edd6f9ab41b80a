package unnamed;

/**
 * A message of the inbox (ListScreen): the sender's database id, a title, the text, and whether
 * it has been answered.
 */
public final
class Reward {
    public int senderId;
    public String title;
    public String text;
    public boolean replied;
}

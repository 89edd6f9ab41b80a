/*
 * Plain record of one room's type, name, score, level, team and rank.
 */
package unnamed;

public final class RoomInfo
{
    public byte type;
    public String name;
    public int score;
    public int level;
    public byte team;
    public byte rank;
}

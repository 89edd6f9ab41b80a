package unnamed;

/**
 * 좌표 또는 경계 정보를 담는 클래스.
 */
public final class Bounds {
  /** x 좌표 */
  public int x;
  /** y 좌표 */
  public int y;
  /** 좌측 경계 */
  public int left;
  /** 상단 경계 */
  public int top;
  /** 우측 경계 */
  public int right;
  /** 하단 경계 */
  public int bottom;

  /**
   * Only x and y are set here; the edge fields stay 0.
   */
  public Bounds(final int x, final int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Only the four edges are set here; x and y stay 0.
   */
  public Bounds(final int left, final int top, final int right, final int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}

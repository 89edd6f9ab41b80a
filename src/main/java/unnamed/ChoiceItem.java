package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

/**
 * 선택 항목 추상 클래스. String 배열 중 하나를 선택할 수 있는 메뉴 항목 구현.
 */
public abstract class ChoiceItem extends MenuItem
{
	/** 현재 선택된 인덱스. */
	protected int selectedIndex;
	/** 선택 가능한 옵션 문자열 배열. */
	private String[] options;

	/**
	 * 생성자. 레이블, 초기 선택 인덱스, 옵션 배열을 받아 인스턴스 생성.
	 */
	public ChoiceItem(final String name, final int selectedIndex, final String[] options)
	{
		super(name);
		this.selectedIndex = selectedIndex;
		this.options = options;
	}

	/** 레이블과 선택된 옵션을 지정된 좌표에 그림. */
	public final void paint(final Graphics g, final int x, final int y)
	{
		Fonts.smallFont.drawText(g, label + ":", x, y, 0);
		Fonts.smallFont.drawText(g, options[selectedIndex], GameCore.centerX, y + 16, 2);
	}

	/** 터치 이벤트 처리 - 좌측 50px 영역 터치 시 이전 선택, 우측은 다음 선택. */
	public final boolean isPressed(final int touchX, final int touchY, final int x, final int y)
	{
		if (super.isPressed(touchX, touchY, x, y))
		{
			// The 50px boundary is measured from the item's x, not from the screen edge.
			if (touchX < (x + 50))
			{
				adjust(-1);
			}
			else
			{
				adjust(1);
			}
			activate();
			return true;
		}
		else
		{
			return false;
		}
	}

	/** 선택 인덱스를 dir만큼 순환 이동. */
	public final boolean adjust(final int dir)
	{
		// Assumes dir is -1 or 1. Stepping past either end wraps to the other end, for example
		// index 0 minus 1 gives options.length - 1. The method always returns true.
		selectedIndex += dir;
		if (selectedIndex < 0)
		{
			selectedIndex = options.length - 1;
		}
		if (selectedIndex >= options.length)
		{
			selectedIndex = 0;
		}
		return true;
	}
}

package unnamed;

import coreLG.TerrainMidlet;

/**
 * 플레이어 관리자. 플레이어 객체 배열과 턴 상태를 관리한다(턴 순서 관리).
 */
public final class PlayerManager {
	public static int slotCount;

	/** 보스 슬롯 수 */
	public static int bossSlotCount;
	public static Player[] players;
	public static int[] playerOrder;
	public static byte currentPlayer;

	// X,Y 포지션 저장
	public static short[] playerPosX;
	public static short[] playerPosY;

	/** The bobbing marker over the current player: pulseTick counts frames, pulseValue is the height (GameScreen.tick). */
	public static int pulseValue;

	public static int pulseTick;
	private int seatCount;
	private int totalSeatCount;

	/** 플레이어 객체 생성. */
	public final void spawnPlayers(final short[] posX, final short[] posY, final int[] hp) {
		// Both counters restart at zero, so repeated spawning does not add to an earlier round's
		// seat totals.
		seatCount = 0;
		totalSeatCount = 0;
		int count = Battle.SEATS;

		// Mode 7 limits the loop to bossSlotCount; every other mode always walks eight slots, so
		// posX, posY, hp and playerList must hold at least that many entries.
		if (Battle.gameType == 7) {
			count = bossSlotCount;
		}

		for (int i = 0; i < count; i++) {
			players[i] = null;
			// A position of -1 marks an empty seat, and that slot stays null.
			if (posX[i] != -1) {
				PlayerData skeleton = (PlayerData) Battle.instance.playerList.elementAt(i);

				System.out.println("[cp] IDDB= " + skeleton.databaseId + " my IDDB= " + TerrainMidlet.myInfo.databaseId + " i=" + i);

				// A player counts as remote when its databaseId differs from the local user's;
				// only the local seat gets a dataSource and sets GameScreen.currentPlayerIndex.
				boolean isRemote = (TerrainMidlet.myInfo.databaseId != skeleton.databaseId);
			
				if (!skeleton.isBot) {
					// Odd seat indices pass 0 and even ones pass 2 for the same argument, so the
					// value alternates by seat parity.
					players[i] = new Player(skeleton.databaseId, (byte)i, posX[i],
								posY[i], isRemote, (i % 2 != 0) ? 0 : 2,
								skeleton.characterType, skeleton.equipment, hp[i]);
					players[i].portrait = skeleton.portrait;
				} else {
					players[i] = new BotPlayer(skeleton.databaseId, (byte)i, posX[i],
								posY[i], isRemote, (i % 2 != 0) ? 0 : 2,
								skeleton.characterType, hp[i]);
				}
				players[i].name = skeleton.name;
				players[i].levelIndex = skeleton.levelIndex;

				if (!isRemote) {
					// 로컬 플레이어
					players[i].dataSource = Battle.instance.getLocalSlot();
					GameScreen.currentPlayerIndex = (byte)i;
				}
			}
			// Counts every walked slot, empty seats included; spawnBosses places hp starting
			// at this total.
			seatCount++;
		}
		System.out.println("[cp] PLAYER COUNT= " + seatCount);

		totalSeatCount = seatCount;
		// 턴 순서 초기화
		for (int k = 0; k < count; k++)
			playerOrder[k] = k;
	}

	/**
	 * Returns an empty string rather than null when no player has this id.
	 */
	public static String findPlayerName(final int databaseId) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].id == databaseId) {
				return players[i].name;
			}
		}
		return "";
	}

	/** 보스 플레이어 객체 생성. */
	public final void spawnBosses(final short[] bossX, final short[] bossY)
	{
		System.out.println("[cp] BOSS NUMBER SEND= " + bossX.length);
		System.out.println("[cp] ALL COUNT = " + totalSeatCount);

		// Bosses fill players starting at totalSeatCount, so spawnPlayers must run first and
		// players must have room for totalSeatCount plus every boss.
		for (int i = 0; i < bossX.length; i++)
		{
			players[totalSeatCount+i] = null;
			if (bossX[i] != -1)
				{

					PlayerData bossData = (PlayerData)Battle.instance.bossList.elementAt(i);
			
					boolean isRemote = (TerrainMidlet.myInfo.databaseId != bossData.databaseId);

					// Every boss is created with seat index 1 whatever array slot it occupies.
					BotPlayer boss = new BotPlayer(bossData.databaseId, (byte)1, bossX[i],
							bossY[i], isRemote, 2,
							bossData.characterType, bossData.hp);

					boss.name = bossData.name;
					boss.hp = bossData.hp;
					boss.maxHp = bossData.hp;
					boss.hasShield = false;
					boss.tag = bossData.team;
					boss.enabled = bossData.isEnabled;
					boss.facing = bossData.facing;
					boss.weight = bossData.weight;

					players[totalSeatCount+i] = boss;

					System.out.println("[ca] Name:" + bossData.name + " HP=" + bossData.hp
							+ " X= " + bossX[i] + " Y= " + bossY[i] + " size: " + players.length);	
			}

		}
		
		// Advances by the bossList size, not by the number actually placed, so hp skipped at
		// -1 still use a slot. The list is then emptied, so a second call finds no boss data.
		totalSeatCount += Battle.instance.bossList.size();
		Battle.instance.bossList.removeAllElements();

		for (int i = 0; i < players.length; i++)
		{
			if (players[i] != null)
			{
				System.out.println("[cp] i player= " + i);
			}
		}
	}




	/** 플레이어 위치 저장. */
	public static void syncPositions() {
		// Empty slots are written as -1, matching the empty-seat marker used when spawning.
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				playerPosX[i] = (short) players[i].posX;
				playerPosY[i] = (short) players[i].posY;
			} else {
				playerPosX[i] = -1;
				playerPosY[i] = -1;
			}
		}
	}

  /** 현재 플레이어 객체 반환. */
  public static Player getCurrentPlayer() {
    // Throws if currentPlayer is outside the players array; returns null for an empty seat.
    Player p = players[currentPlayer];

    if (p != null) {
      return players[currentPlayer];
    } else
      return null;
  }

  /** id로 플레이어 찾기. */
  public static Player findPlayerById(final int id) {
    Player found = null;
    for (int i = 0; i < players.length; i++) {
      if (players[i] != null && players[i].id == id) {
        found = players[i];
        break;
      }
    }
    return found;
  }

  /** tag로 플레이어 찾기. */
  public static Player findPlayerByTag(final int tag) {
    Player found = null;
    for (int i = 0; i < players.length; i++) {
      if (players[i] != null && players[i].tag == tag) {
        found = players[i];
        break;
      }
    }
    return found;
  }

  /** 현재 턴 여부 확인. */
  public static boolean isCurrentTurn() {
    if (currentPlayer == GameScreen.currentPlayerIndex) {
      return true;
    }
    return false;
  }

  /** 다음 플레이어 설정. */
  public static void setNextPlayer(final byte nextPlayerIndex) {
    System.out.println("[cp] SET NEXT PLAYER " + nextPlayerIndex);

    // The whole turn switch is skipped while a status message is showing; no field changes then,
    // currentPlayer included.
    if (GameScreen.statusMessage.equals("")) {
      players[nextPlayerIndex].turnActive = true;

      // State 8 is kept across the turn change; any other state is reset to 0.
      if (players[nextPlayerIndex].state != 8) {
        players[nextPlayerIndex].state = 0;
        players[nextPlayerIndex].resetState();
      }

      players[nextPlayerIndex].turnCounter = 0;
      players[nextPlayerIndex].aimDx = -1;

      if (players[nextPlayerIndex].skipTurn) {
        players[nextPlayerIndex].skipTurn = false;
      }

      if (players[nextPlayerIndex].weaponType != 15) {
        players[nextPlayerIndex].dirty = true;
      }

      // 모든 플레이어 초기화
      for (int i = 0; i < players.length; i++) {
        if (players[i] != null) {
          players[i].fired = false;

          // Players in state 5 keep their canMove flag; everyone else has movement turned off.
          if (players[i].state != 5) {
            players[i].canMove = false;
          }

          DialogManager.state = 0;

          if (i == GameScreen.currentPlayerIndex) {
            Player cur = players[i];
            // 턴 시작 위치로 되돌림
            if (cur.posX != cur.turnStartX) {
              cur.posX = cur.turnStartX;
            }
            if (cur.posY != cur.turnStartY) {
              cur.posY = cur.turnStartY;
            }

            if (!players[i].positionSent) {
              NetClient.getInstance().sendPosition((short) players[i].posX,
                  (short) players[i].posY);
              players[i].positionSent = true; // 이번 턴에 전송 완료
            }
          }
        }
      }

      GameScreen.turnTimer.restart();

      // currentPlayer changes only after the reset loop, so isCurrentTurn still reflects the old
      // turn during the loop.
      currentPlayer = nextPlayerIndex;
      GameScreen.camera.focusOn(nextPlayerIndex);
    }
  }

  /** 플레이어 마지막 위치 저장. */
  public static void setLastPosition(int pIndex, short x, short y) {
	  System.out.println("[cp] LAST X= " + players[pIndex].posX + "nexx=  " + x + " Last y= " + players[pIndex].posY
		 + "next y= " + y );
		 players[pIndex].nextX = x;
		 players[pIndex].nextY = y;

		 players[pIndex].moving = true;
		 players[pIndex].moveStep = 0;

		 // Only the local player is positioned at once; other players are marked moving toward
		 // nextX/nextY starting at step 0.
		 if(pIndex == GameScreen.currentPlayerIndex)
		 {
			players[pIndex].setPosition(x, y);
		 }
  }

  /** 플레이어 이동. */
  public static void movePlayer(int pIndex, short x, short y) {
    players[pIndex].move(x, y);
  }

  /** 플레이어 순간이동 - 즉시 위치 변경 */
  public static void teleportPlayer(int pIndex, short x, short y) {
    // Unlike setLastPosition, this sets the position directly and does not start a move.
    players[pIndex].posX = x;
    players[pIndex].posY = y;
    players[pIndex].anchorX = x;
    players[pIndex].nextX = x;
    players[pIndex].nextY = y;
    if (pIndex == GameScreen.currentPlayerIndex) {
      players[pIndex].setPosition(x, y);
    }
  }
}

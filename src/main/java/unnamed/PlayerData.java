package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 플레이어 공통 데이터 클래스 */
public final class PlayerData {
	/** 데이터베이스 플레이어 ID. */
	public int databaseId = -1;
	/** The login name, as typed on the login form (myInfo only). */
	public String username;
	/** The session token from the login reply, to resume the session (myInfo only). */
	public String token;
	/** The player's status in the room, as the server sends it (Battle.setStatus). */
	public byte status;
	/** 플레이어 이름. */
	public String name;
	/** 만료 시간. */
	public long expiry;
	/** 플레이어 레벨. */
	public int level;
	public int score;
	/** 마지막 접속 시간(타임스탬프). */
	public long lastSeen = 0;
	/** 스프라이트 프레임 번호. */
	public short spriteFrame;
	/** 사망 횟수. */
	public int deaths;
	/** 캐릭터 타입. */
	public byte characterType;

	/** 액세서리 아이템 ID. */
	public short accessoryId;
	/** 캐릭터 타입별 장착 장비 아이템 ID. */
	public short[][] equipSlots = new short[10][5];

	/** 캐릭터 타입별 대기 중인 장비 아이템 ID. */
	public short[][] pendingSlots = new short[10][5];

	/** Lượng, the same as gems (the shop, balance and gift screens read it here). */
	public int rank;
	/** Xu, the first currency (myInfo only). */
	public int coins;
	/** Lượng, the second currency (myInfo only). */
	public int gems;
	/** 5개 스탯의 기본값. */
	public short[] baseStats = new short[5];
	/** Percent per stat that the item bonuses are scaled by; set at login. */
	public int[] statMultipliers = new int[5];
	/** 장착 아이템 세트. */
	public ItemSet equipment;
	/** 대기 중인 장비 세트. */
	public ItemSet pendingEquipment;
	/** 플레이어 스킨 이름. */
	public String skinName;
	/** 등급. */
	public int rankIndex;
	/** 5개 스탯의 현재 값. */
	public short[] currentStats = new short[5];
	/** 5개 스탯의 쿨다운. */
	public byte[] cooldowns = new byte[5];
	/** 5개 스탯의 충전 값. */
	public byte[] charges = new byte[5];
	/** 5개 스탯의 라운드 누적 데미지 (가한 값). */
	public int[] damageDealt = new int[5];
	/** 5개 스탯의 라운드 누적 데미지 (받은 값). */
	public int[] damageTaken = new int[5];
	/** 레벨 테이블 인덱스. */
	public int levelIndex;
	/** 봇 플레이어 여부. */
	public boolean isBot;

	/** HP (보스 생성 시 사용). */
	public int hp;
	/** 5개 스탯의 임계값. */
	public int[] thresholds = new int[5];

	/** 레벨 이름 배열. */
	public static String[] levelNames;
	/** 레벨 임계값 배열. */
	public static int[] levelThresholds;
	/** 선택된 레벨 인덱스. */
	public static int selectedLevel;

	static {
		// The ranks by levelIndex, highest first like levelThresholds; the server may replace them.
		levelNames = new String[] { "Đại tướng", "Thượng tướng", "Trung tướng", "Thiếu tướng", "Đại tá", "Thượng tá",
				"Trung tá", "Thiếu tá", "Đại úy", "Thượng úy", "Trung úy", "Thiếu úy", "Thượng sĩ", "Trung sĩ", "Hạ sĩ",
				"Binh nhất", "Binh nhì" };
	}

	// --- 멤버 변수 ---
	/** 플레이어 포트레이트. */
	public Image portrait;

	/** 캐릭터 이름. */
	public String title;
	/** 캐릭터 설명. */
	public String description;
	/** 팀 할당. */
	public byte team;
	/** 준비 여부. */
	public boolean ready;
	/** 활성 여부. */
	public boolean isEnabled;
	/** 방향. */
	public byte facing;
	/** 무게. */
	public int weight;

	/** 애니메이터 */
	public EffectManager animator = new EffectManager();

	/** Sets xu and lượng, and rank, the other name of lượng. */
	public final void setMoney(int coins, int gems) {
		this.coins = coins;
		this.gems = gems;
		rank = gems;
	}

	/** 각 스탯의 기본값을 현재 값으로 복사하고 라운드 누적 데미지를 초기화. */
	public final void resetStats() {
		// Loops over baseStats.length while clearDamage uses a fixed 5; all these arrays are
		// created with length 5.
		for (int i = 0; i < baseStats.length; i++) {
			currentStats[i] = baseStats[i];
			damageDealt[i] = 0;
			damageTaken[i] = 0;
		}
	}

	/** 캐릭터 타입 기반 장착 아이템 세트 빌드. */
	public final void buildEquipment() {
		// characterType picks the row of equipSlots, so it must be between 0 and 9. The five parts
		// are always 0 to 4.
		equipment = new ItemSet(new short[][] { { this.characterType, 0, this.equipSlots[this.characterType][0] },
				{ this.characterType, 1, this.equipSlots[this.characterType][1] },
				{ this.characterType, 2, this.equipSlots[this.characterType][2] },
				{ this.characterType, 3, this.equipSlots[this.characterType][3] },
				{ this.characterType, 4, this.equipSlots[this.characterType][4] } });
	}

	/** 대기 중인 장비 세트 빌드. */
	public final void buildPendingEquipment() {
		pendingEquipment = new ItemSet(new short[][] { { characterType, 0, pendingSlots[characterType][0] },
				{ characterType, 1, pendingSlots[characterType][1] },
				{ characterType, 2, pendingSlots[characterType][2] },
				{ characterType, 3, pendingSlots[characterType][3] },
				{ characterType, 4, pendingSlots[characterType][4] } });
	}

	/** 라운드 누적 데미지 초기화. */
	public final void clearDamage() {
		for (int i = 0; i < 5; i++) {
			damageDealt[i] = 0;
			damageTaken[i] = 0;
		}
	}

	/** 라운드 상태 완전 초기화. */
	public final void clearRoundState() {
		for (int i = 0; i < 5; i++) {
			damageDealt[i] = 0;
			damageTaken[i] = 0;
			cooldowns[i] = 0;
			charges[i] = 0;
		}
	}

	/** 레벨 임계값 테이블에 따라 levelIndex 업데이트. */
	public final void updateLevelIndex() {
		// The first threshold that level meets or exceeds wins, so the table must be ordered from
		// highest to lowest. If no threshold matches, levelIndex keeps its old value.
		for (int i = 0; i < levelThresholds.length; i++) {
			if (level >= levelThresholds[i]) {
				levelIndex = i;
				return;
			}
		}
	}

	/** 애니메이터 그리기. */
	public final void paint(final Graphics graphics, final int w, final int h, final int divWidth) {
		animator.draw(graphics, w, h, divWidth);
	}
}

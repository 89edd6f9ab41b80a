/*
 * Runs the pre-login settings pages and the login form. States 0, 1 and 2 let the player step game
 * speed, graphics quality and sound volume with left/right keys or taps. State 3 plays an intro
 * where the camera rises while a hook is carried in, caught and dropped onto the form, and then
 * enables username/password entry. State 4 draws a server list over the form. update moves the
 * shared position fields that paint draws from, and enterGame connects and sends a login or
 * register with the typed credentials. Settings and credentials are read from and saved through
 * GameUtil keys.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends Screen {

	public static LoginScreen instance;
	public TextBox userField;
	public TextBox passField;
	/**
	 * Form row in focus: 0 is the username field, 1 the password field, 2 the remember button;
	 * handleInput wraps it within 0..2.
	 */
	int selectedOption;
	/**
	 * Horizontal distance positionFields uses to park the two fields outside the screen edges.
	 */
	private int slideOffset;
	private int fieldWidth;
	private static Image playerImage;
	private static Image characterImage;
	private static Image iconSheet;
	private int playerX;
	private int playerY;
	private int hookY;
	private int hookX;
	private int limitY;
	private int lineEndX;
	private int lineEndY;
	/**
	 * While set, update raises progress by 2 per frame up to maxProgress, and paint shows it as a
	 * percentage in the message dialog.
	 */
	public static boolean isDownloading;
	public static int progress = 0;
	public static int maxProgress = 15;
	/**
	 * Screen page: 0 speed, 1 graphics quality, 2 volume, 3 login form with intro, 4 server choice
	 * over the form.
	 */
	public byte state;
	/**
	 * True while the intro animation is playing; update clears it when the hook lands, which also
	 * sets gameStarted and enables the form.
	 */
	public boolean running;
	/**
	 * When set, update makes scrollBoost 15, which speeds every intro movement and suppresses some
	 * particle bursts.
	 */
	public boolean fastForward;
	private boolean gameStarted;
	public static boolean loaded = false;
	String statusText = "";
	private int panelX;
	private int panelY;
	/**
	 * World y of the camera. It starts at -1500 and rises toward 0 during the intro, and update
	 * and the fall step clamp it so it never passes 0.
	 */
	private int cameraY = -1500;
	MenuButton loginButton;
	MenuButton menuButton;
	private MenuButton rememberButton;
	int serverIndex;
	/** Set while the server choice is for a register (ConfirmLoginTask): enterGame then registers. */
	boolean registering;
	private int velocityY;
	private int fallSpeed = 0;
	private int bounceStep = 17;
	private int swayOffset;
	private int swayTimer;
	private boolean leftCaught;
	private boolean rightCaught;
	private boolean introDone;
	/**
	 * Two items that slide in from the right edge; index 0 is the one the hook catches, index 1
	 * the one caught near the player.
	 */
	private int[] ropeX;
	private int[] ropeY;
	private int scrollBoost;
	private int introTimer;
	private int[] cloudX;
	private int[] bushX;
	private int[] hillX;
	/**
	 * 0 or 1. It selects the remember or forget label, and the 16-pixel row of rememberIcon that
	 * paint draws.
	 */
	public static int rememberChoice;
	private boolean showHint;
	/**
	 * Four drifting sky sprites; even indices move at twice their listed speed in update.
	 */
	private int[] driftX;
	private int[] driftY;
	private int[] driftSpeedX;
	private int[] driftSpeedY;
	/**
	 * Volume percentage, stepped by 10 between 0 and 100 on page 2.
	 */
	public static int soundVolume;
	private static Image rememberIcon;
	private static Image logoImage;
	private static String agentData;

	public LoginScreen() {
		ropeX = new int[] { GameCore.screenWidth + 15, GameCore.screenWidth + 15 };
		ropeY = new int[2];
		cloudX = new int[] { -50, 0, 30, GameCore.screenWidth / 2, GameCore.screenWidth - 10, GameCore.screenWidth + 20, 100 };
		bushX = new int[] { GameCore.screenWidth / 2 - 20, 50, GameCore.screenWidth / 2 + 40, 100, GameCore.screenWidth - 40, GameCore.screenWidth - 10, 100 };
		hillX = new int[] { GameCore.screenWidth - 80, GameCore.screenWidth / 2, GameCore.screenWidth / 2 - 50, 30 };
		showHint = true;
		driftX = new int[] { GameCore.screenWidth, GameCore.screenWidth + 100, GameCore.screenWidth - 10, GameCore.screenWidth + 50 };
		driftY = new int[] { 40, 70, 90, 160 };
		driftSpeedX = new int[] { -5, -3, -4, -3 };
		driftSpeedY = new int[4];
		// A missing key (-1) falls back to 50% but the
		// volume is still set from soundVolume just after, so the setVolume(0) call is immediately
		// overridden.
		if ((soundVolume = GameUtil.loadByte("sound")) < 0) {
			soundVolume = 50;
			SoundControl.setVolume(0);
		}
		SoundControl.setVolume(soundVolume);
		state = 0;
		running = true;
		playerImage = GameScreen.playerSprite;
		if (GameScreen.effectPool == null) {
			GameScreen.effectPool = new EffectPool();
		}
		// The effect pool gets one effect and a particle effect is created at (-100,-100), outside
		// the visible area.
		GameScreen.effectPool.addEffect(-100, -100, (byte) 19);
		GameScreen.particles = new Vector();
		new Effect(-100, -100, (byte) 0);
		// A missing graphic key (-1) falls back to quality mode 0.
		if ((GameScreen.gameMode = (byte) GameUtil.loadByte("graphic")) == -1) {
			GameScreen.gameMode = 0;
		}
		// Direct RGB drawing is on only when the stored drawRGB byte is exactly 0; a missing key
		// (-1) leaves it off.
		MapObject.useDrawRGB = GameUtil.loadByte("drawRGB") == 0;
		// On screens narrower than 200 pixels the panel ignores the bottom bar height.
		panelY = GameCore.screenWidth < 200 ? GameCore.screenHeight - 125 : GameCore.screenHeight - Screen.barHeight - 125;
		playerX = -100;
		playerY = cameraY + 60;
		hookX = -100;
		hookY = playerY + 120;
		ropeY[0] = hookY - 39;
		ropeY[1] = -1450;
		MapManager.viewHeight = GameCore.screenHeight;
		// Field width is the screen width minus 30, clamped to 70..99 and forced to 70 below 200
		// pixels; e.g. width 240 gives 210, clamped to 99.
		fieldWidth = GameCore.screenWidth - 30;
		if (fieldWidth < 70) {
			fieldWidth = 70;
		}
		if (fieldWidth > 99) {
			fieldWidth = 99;
		}
		if (GameCore.screenWidth < 200) {
			fieldWidth = 70;
		}
		// Half the gap between screen width and field width, plus 29; e.g. width 176 gives
		// fieldWidth 70 and slideOffset (106 >> 1) + 29 = 82.
		slideOffset = (GameCore.screenWidth - fieldWidth >> 1) + 29;
		userField = new TextBox();
		userField.y = GameCore.centerY - Screen.itemHeight - 9;
		userField.width = fieldWidth;
		userField.height = Screen.itemHeight + 2;
		userField.focused = true;
		userField.active = true;
		userField.setInputType(3);
		passField = new TextBox();
		passField.y = GameCore.centerY - 4;
		passField.width = fieldWidth;
		passField.height = Screen.itemHeight + 2;
		passField.focused = false;
		passField.active = true;
		passField.setInputType(2);
		userField.setText(GameUtil.loadString("caroun"));
		passField.setText(GameUtil.loadString("caropass"));
		// A missing remember key (-1) is treated as 0, not remembering.
		if ((rememberChoice = GameUtil.loadByte("remember")) == -1) {
			rememberChoice = 0;
		}
		// Parks both fields off-screen before the intro.
		positionFields();
		// Height at which the falling hook lands and bounces: just above the username field on
		// narrow screens, otherwise 40 pixels above the panel.
		limitY = GameCore.screenWidth < 200 ? userField.y - 40 : panelY - 40;
		selectedOption = 0;
		loginButton = new MenuButton(Strings.login(), new SubmitCommand(this));
		menuButton = new MenuButton("Menu", new OptionsMenuCommand(this));
		rememberButton = new MenuButton(Strings.remember(), new ReloadCommand(this));
		if (rememberChoice == 1) {
			rememberButton.label = Strings.forget();
		}
		centerButton = new MenuButton(Strings.confirm(), new SpeedSelectCommand(this));
	}

	/**
	 * Reloads the server list and parks the fields off-screen again each time the screen is shown.
	 */
	public final void onEnter() {
		TerrainMidlet.loadServerList();
		positionFields();
		super.onEnter();
	}

	/**
	 * Opens the connection to the configured host and port. It then sends the provider id, the
	 * agent data read at class load and the client info, in that order, before showing the
	 * connecting message.
	 */
	public static void connectServer() {
		ConnectionManager.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
		NetClient.getInstance().setProviderId(TerrainMidlet.providerId);
		System.out.println(new StringBuffer("[gi] DATA= ").append(agentData).toString());
		NetClient.getInstance().setAgentData(agentData);
		NetClient.getInstance().sendClientInfo();
		GameCore.showLoading(Strings.connecting());
	}

	/**
	 * Switches to the form state and restores its soft buttons. It connects only when no
	 * connection is open and asks for a provider first when none is known (-1).
	 */
	public final void enterGame() {
		state = 3;
		rightButton = userField.command;
		centerButton = loginButton;
		leftButton = menuButton;
		if (!ConnectionManager.getInstance().connected) {
			connectServer();
		} else {
			GameCore.showLoading(Strings.loggingIn());
		}
		if (TerrainMidlet.providerId == -1) {
			NetClient.getInstance().requestProvider();
		}
		// The user name is lowercased; the password is sent exactly as typed (lowercased for a register).
		if (registering) {
			registering = false;
			NetClient.getInstance().register(userField.getText().toLowerCase(), passField.getText().toLowerCase());
			return;
		}
		NetClient.getInstance().login(userField.getText().toLowerCase(), passField.getText(), TerrainMidlet.version);
	}

	/**
	 * Advances one frame of the current page. Pages 0 to 2 only scroll the splash backdrop. In
	 * states 3 and 4 the running branch ends with break, so the landing bounce, the post-landing
	 * effects and the field updates run only after the intro has stopped.
	 */
	public final void update() {
		if (cameraY > 0) {
			cameraY = 0;
		}
		if (fastForward) {
			scrollBoost = 15;
		} else {
			scrollBoost = 0;
		}
		switch (state) {
		case 0:
			SplashScene.updateScroll();
			break;
		case 1:
			SplashScene.updateScroll();
			break;
		case 2:
			SplashScene.updateScroll();
			break;
		case 3:
		case 4:
			if (running) {
				for (int i = 0; i < 4; i++) {
					// The factor 2 - i % 2 is 2 for even and 1 for odd indices; e.g. sprite 0 with
					// speed -5 moves 10 pixels left per frame plus scrollBoost.
					driftX[i] += driftSpeedX[i] * (2 - i % 2) - scrollBoost;
					driftY[i] += driftSpeedY[i] * (2 - i % 2);
					// A sprite that has fully left the screen on the left re-enters just past the
					// right edge.
					if (driftX[i] + SplashScene.sprites[i % 2].getWidth() < 0) {
						driftX[i] = GameCore.screenWidth + 50;
					}
				}
				playerX += 2 + scrollBoost;
				// The first item starts sliding once the player reaches just left of center,
				// trailing effects until it is caught.
				if (playerX >= GameCore.screenWidth / 2 - 10) {
					ropeX[0] -= 10 + scrollBoost;
					if (!leftCaught) {
						GameScreen.effectPool.addEffect(ropeX[0] + 20, ropeY[0] + 5, (byte) 19);
					}
				}
				// The second item starts once the player passes a third of the width and stops
				// moving at x -15.
				if (ropeX[1] > -15 && playerX > GameCore.screenWidth / 3) {
					ropeX[1] -= 12 + scrollBoost;
					if (!rightCaught && scrollBoost == 0) {
						GameScreen.effectPool.addEffect(ropeX[1] + 20, ropeY[1] + 5, (byte) 19);
					}
				}
				if (!leftCaught) {
					hookX = playerX + swayOffset;
					lineEndX = hookX - 1;
					lineEndY = hookY - 40;
					// swayTimer cycles 0..29. On even frames the offset falls during ticks 0..15
					// and rises for the rest, so the hook swings left and right around the player.
					swayTimer++;
					if (swayTimer == 30) {
						swayTimer = 0;
					}
					if (GameCore.frameCount % 2 == 0) {
						if (swayTimer <= 15) {
							--swayOffset;
						} else {
							++swayOffset;
						}
					}
				}
				// The second item counts as caught once it comes within 80 pixels right of the
				// player's x; this happens only once per screen.
				if (ropeX[1] <= GameCore.screenWidth && playerX >= 0 && ropeX[1] <= playerX + 80 && !rightCaught) {
					rightCaught = true;
					new Effect(playerX + 80, playerY, (byte) 0);
					if (scrollBoost == 0) {
						for (int i = 0; i < 6; i++) {
							int vx = GameUtil.randomInt(i + 1);
							int vy = GameUtil.randomRange(-8, -5);
							GameScreen.effectPool.addParticle(playerX + 80, playerY, vx, vy, (byte) 3);
						}
					}
				}
				// The first item is caught when it passes 12 pixels left of the player. From then
				// on the hook slides toward center and falls each frame.
				if (ropeX[0] <= GameCore.screenWidth && playerX >= 0 && ropeX[0] <= playerX - 12) {
					if (!leftCaught) {
						leftCaught = true;
						new Effect(lineEndX, lineEndY, (byte) 0);
						if (scrollBoost == 0) {
							for (int i = 0; i < 6; i++) {
								int vx = GameUtil.randomInt(i + 1);
								int vy = GameUtil.randomRange(-8, -5);
								GameScreen.effectPool.addParticle(lineEndX, lineEndY, vx, vy, (byte) 3);
							}
						}
					}
					if (leftCaught) {
						hookX -= 2 + scrollBoost / 3;
					}
					// The hook stops sliding at 10 pixels left of the screen center.
					if (hookX <= GameCore.screenWidth / 2 - 10) {
						hookX = GameCore.screenWidth / 2 - 10;
					}
					// Gravity: velocityY grows by 1 (plus boost) per frame and the hook drops by
					// half of it, so the fall accelerates.
					velocityY += 1 + scrollBoost;
					hookY += velocityY / 2 + scrollBoost;
					for (int i = 0; i < this.driftY.length; i++) {
						this.driftY[i] -= 2 + scrollBoost;
					}
					// The camera follows only when no particle effects are alive or when
					// fast-forwarding, so bursts play out before the view moves.
					if (GameScreen.particles.size() == 0 || scrollBoost != 0) {
						cameraY += velocityY / 2 + 2 + scrollBoost;
					}
					if (cameraY > 0) {
						cameraY = 0;
					}
					lineEndX = playerX + swayOffset - 1;
					// Landing: the hook is clamped 10 pixels below limitY and bounces upward at
					// speed 17, the next bounce gets 13, and the form's buttons are installed.
					if (hookY > limitY + 10) {
						hookY = limitY + 10;
						fallSpeed = -bounceStep;
						bounceStep -= 4;
						running = false;
						gameStarted = true;
						fastForward = false;
						introDone = true;
						cameraY = 0;
						rightButton = userField.command;
						leftButton = menuButton;
						centerButton = loginButton;
					}
				}
				break;
			}
			// Twenty frames after landing, one beam and the bursts are spawned once and the hint
			// images are hidden.
			if (introDone) {
				introTimer++;
				if (introTimer == 20) {
					introTimer = 0;
					introDone = false;
					GameScreen.effectPool.addBeam(GameCore.screenWidth, 0, GameCore.screenWidth / 2 + 45, userField.y - 50, 0);
					if (!fastForward) {
						new Effect(GameCore.screenWidth / 2 + 40, userField.y - 80, (byte) 0);
						new Effect(GameCore.screenWidth / 2 + 40, userField.y - 50, (byte) 0);
						new Effect(GameCore.screenWidth / 2 + 40, userField.y - 20, (byte) 0);
					}
					for (int i = 0; i < 6; i++) {
						GameScreen.effectPool.addParticle(GameCore.screenWidth / 2 + 40, userField.y - 50, GameUtil.randomInt(i + 1),
								GameUtil.randomRange(-8, -5), (byte) 3);
					}
					for (int i = 0; i < 6; i++) {
						GameScreen.effectPool.addParticle(GameCore.screenWidth / 2 + 40, userField.y - 50, -GameUtil.randomInt(i + 1),
								GameUtil.randomRange(-8, -5), (byte) 2);
					}
					showHint = false;
				}
			}
			// Bounce after landing: gravity 3 per frame, and each pass below limitY reverses with
			// the current bounceStep, which shrinks by 4 (17, 13, 9, 5, 1). Once bounceStep turns
			// negative the hook stays clamped at limitY.
			if (gameStarted) {
				fallSpeed += 3;
				hookY += fallSpeed;
				if (hookY > limitY) {
					hookY = limitY;
					fallSpeed = -bounceStep;
					bounceStep -= 4;
				}
			}
			SplashScene.updateScroll();
			SplashScene.updateClouds();
			userField.update();
			passField.update();
			if (isDownloading && (progress += 2) > maxProgress) {
				progress = maxProgress;
			}
			break;
		}
		// The effect pool and particles advance on every page, not only during the intro.
		GameScreen.effectPool.update();
		for (int i = 0; i < GameScreen.particles.size(); i++) {
			((Effect) GameScreen.particles.elementAt(i)).update();
		}
	}

	/**
	 * Key presses go to the username field when option 0 is selected, otherwise to the password
	 * field, and are ignored while a dialog or the menu is open and off the login form.
	 */
	public final void handleKey(final int key) {
		if (GameCore.currentDialog == null && !GameCore.popupMenu.active && state == 3) {
			if (this.selectedOption == 0) {
				this.userField.keyPressed(key);
				return;
			}
			this.passField.keyPressed(key);
		}
	}

	/**
	 * Flips the remember choice between 0 and 1, swaps the button label and saves the value
	 * immediately under the remember key.
	 */
	public final void toggleRemember() {
		if (rememberChoice == 0) {
			rememberChoice = 1;
			rememberButton.label = Strings.forget();
		} else {
			rememberChoice = 0;
			rememberButton.label = Strings.remember();
		}
		GameUtil.saveByte("remember", rememberChoice);
	}

	/**
	 * Draws the current page. The panel is 184 pixels wide, or 152 when the screen is not wider
	 * than 184, and both fields are placed relative to it on every frame.
	 */
	public final void paint(final Graphics g) {
		int panelWidth = 184;
		if (184 >= GameCore.screenWidth) {
			panelWidth = 152;
		}
		panelX = (GameCore.screenWidth / 2 - panelWidth / 2);
		userField.x = panelX + 70;
		userField.y = panelY + 25;
		passField.x = panelX + 70;
		passField.y = panelY + 50;
		if (GameCore.isTouchScreen) {
			passField.y = panelY + 60;
		}
		switch (state) {
		case 0:
			Assets.paintSky(g);
			Screen.paintBackground(g);
			int speedTextY = GameCore.centerY - 38;
			Fonts.normal.drawString(g, "Tốc độ (Speed Game)", GameCore.centerX, speedTextY, 2);
			Fonts.normal.drawString(g, String.valueOf(GameCore.speedLevel + 1), GameCore.centerX, speedTextY + 18, 2);
			// The two arrows wiggle by frameCount % 3 pixels toward and away from the center
			// value.
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 4, GameCore.centerX - 30 + GameCore.frameCount % 3,
					speedTextY + 27, 3);
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 7, GameCore.centerX + 30 - GameCore.frameCount % 3,
					speedTextY + 27, 3);
			Fonts.small.drawString(g, "Có thể chỉnh sửa sau trong cài đặt cấu hình", GameCore.centerX, speedTextY + 45, 2);
			break;
		case 1:
			Assets.paintSky(g);
			Screen.paintBackground(g);
			int qualityTextY = GameCore.centerY - 38;
			Fonts.normal.drawString(g, Strings.graphicsQuality(), GameCore.centerX, qualityTextY, 2);
			Fonts.normal.drawString(g, GraphicsOptions.qualityNames[GameScreen.gameMode], GameCore.centerX, qualityTextY + 18, 2);
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 4, GameCore.centerX - 30 + GameCore.frameCount % 3,
					qualityTextY + 27, 3);
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 7, GameCore.centerX + 30 - GameCore.frameCount % 3,
					qualityTextY + 27, 3);
			break;
		case 2:
			Assets.paintSky(g);
			Screen.paintBackground(g);
			int volumeTextY = GameCore.centerY - 38;
			Fonts.normal.drawString(g, Strings.volume(), GameCore.centerX, volumeTextY, 2);
			Fonts.normal.drawString(g, new StringBuffer().append(soundVolume).append("%").toString(), GameCore.centerX, volumeTextY + 18, 2);
			GameUtil.drawRegionClamped(g, GameScreen.toggleImages[3], 0, 0, 13, 11, 4, GameCore.centerX - 30 + GameCore.frameCount % 3,
					volumeTextY + 27, 3);
			GameUtil.drawRegionClamped(g, GameScreen.toggleImages[3], 0, 0, 13, 11, 7, GameCore.centerX + 30 - GameCore.frameCount % 3,
					volumeTextY + 27, 3);
			if (GameCore.screenWidth > 200) {
				g.drawImage(logoImage, GameCore.centerX, 10, 3);
			}
			break;
		case 3:
		case 4:
			// Shifting by -cameraY maps world coordinates (camera from -1500 up to 0) onto the
			// screen, so intro objects use world y values.
			g.translate(0, -cameraY);
			if (running) {
				g.setColor(6606845);
				g.fillRect(0, cameraY, GameCore.screenWidth, GameCore.screenHeight);
				g.setColor(7612928);
				for (int i = 0; i < 4; i++) {
					g.drawImage(SplashScene.sprites[i % 2], driftX[i], driftY[i] - 1500, 0);
				}
				// Each cloud row is drawn only when its world y lies between 50 pixels above the
				// camera and the screen bottom. Visible rows also move right here in paint, so
				// clouds drift only while on screen.
				for (int i = 0; i < 7; i++) {
					final int rowY;
					if ((rowY = -1200 + i * 120) >= cameraY - 50 && rowY <= cameraY + GameCore.screenHeight) {
						g.drawImage(SplashScene.sprites[0], cloudX[i], rowY, 0);
						cloudX[i] += 1 + scrollBoost;
					}
				}
				for (int i = 0; i < 7; i++) {
					final int rowY;
					if ((rowY = -1100 + i * 200) >= cameraY - 50 && rowY <= cameraY + GameCore.screenHeight) {
						g.drawImage(SplashScene.sprites[1], bushX[i] + (i << 2) - 90, rowY, 0);
						if (GameCore.frameCount % 2 == 0) {
							bushX[i] += 1 + scrollBoost;
						}
					}
				}
				for (int i = 0; i < 4; i++) {
					final int rowY;
					if ((rowY = -700 + i * 300) >= cameraY - 50 && rowY <= cameraY + GameCore.screenHeight) {
						g.drawImage(Assets.skyDecorImage, hillX[i] - 50, rowY, 0);
					}
				}
				// Two lines from the player's sides to lineEndX/lineEndY form the rope that holds
				// the hook.
				g.drawLine(playerX - 5, playerY + 48, lineEndX, lineEndY);
				g.drawLine(playerX + 5, playerY + 48, lineEndX, lineEndY);
				g.drawImage(characterImage, playerX, playerY, 3);
				if (!leftCaught) {
					g.drawImage(Assets.hookImage, hookX, hookY - 39, 17);
					GameUtil.drawRegionClamped(g, iconSheet, 0, 0, 15, 15, 2, ropeX[0], ropeY[0], 0);
				}
				if (!rightCaught) {
					GameUtil.drawRegionClamped(g, iconSheet, 0, 0, 15, 15, 2, ropeX[1], ropeY[1], 0);
				}
			}
			Assets.paintSky(g);
			SplashScene.drawForeground(g);
			Assets.paintGround(g);
			Fonts.smallFont.drawString(g, TerrainMidlet.version, GameCore.screenWidth - 2, 2, 1);
			int panelStyle = GameCore.screenWidth < 200 ? 3 : 4;
			int panelHeight = GameCore.isTouchScreen ? 120 : 100;
			Screen.paintPanel(g, panelY, panelStyle, panelHeight, "");
			// The hook picture is drawn at hookX/hookY on every form frame, including after the
			// intro.
			g.drawImage(playerImage, hookX, hookY, 3);
			g.drawImage(GameScreen.logo2Image, GameCore.screenWidth / 2 + 50, userField.y - 50, 3);
			if (showHint) {
				g.drawImage(Assets.hintImage, GameCore.screenWidth / 2 + 20, userField.y - 95, 0);
				g.drawImage(Assets.hintImage, GameCore.screenWidth / 2 + 25, userField.y - 70, 0);
				g.drawImage(Assets.hintImage, GameCore.screenWidth / 2 + 17, userField.y - 63, 0);
			}
			final int pillarCount = (GameCore.screenHeight - panelY - GameCore.screenHeight - Screen.barHeight) / 21;
			for (int i = 0; i < pillarCount + 1; i++) {
				g.drawImage(Assets.pillarImage, userField.x + 65, panelY + GameCore.screenHeight + i * 21, 0);
			}
			GameScreen.effectPool.paint(g);
			for (int i = 0; i < GameScreen.particles.size(); i++) {
				((Effect) GameScreen.particles.elementAt(i)).paint(g);
			}
			Fonts.normal.drawString(g, new StringBuffer().append(Strings.username()).append(":").toString(), userField.x - 59,
					userField.y + 4, 0);
			userField.paint(g);
			g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
			Fonts.normal.drawString(g, new StringBuffer().append(Strings.password()).append(":").toString(), passField.x - 59, passField.y+4, 0);
			int narrowShift = GameCore.screenWidth < 200 ? 30 : 0;
			int touchShift = GameCore.isTouchScreen ? 0 : 10;
			Fonts.normal.drawString(g, Strings.remember(), panelX + 120 - narrowShift, passField.y + 35 - touchShift, 0);
			GameUtil.drawRegionClamped(g, rememberIcon, 0, 16 * rememberChoice, 18, 16, 0,
					panelX + 120 - narrowShift + 30, passField.y + 35 - touchShift, 0);
			passField.paint(g);
			// While downloading, the message dialog text is rebuilt on each paint so the
			// percentage stays current.
			if (isDownloading) {
				GameCore.messageDialog.setup(
						new StringBuffer().append(Strings.downloading()).append(" ").append(progress).append("%").toString(),
						null, null, null);
			}
			// Server overlay: rows are 20 pixels apart starting at mid-screen, and the highlight
			// bar sits at serverIndex * 20. handleInput uses the same spacing to map taps to rows.
			if (this.state == 4) {
				g.translate(0, 0);
				g.setColor(56064);
				g.fillRect(0, GameCore.screenHeight / 2 - 3, GameCore.screenWidth,
						ServerList.names == null ? Screen.itemHeight : Screen.itemHeight * ServerList.names.length);
				g.setColor(16767817);
				g.fillRect(0, GameCore.screenHeight / 2 + this.serverIndex * 20 - 3, GameCore.screenWidth, Screen.itemHeight);
				if (ServerList.names != null) {
					Fonts.normal.drawString(g, "Chọn máy chủ", GameCore.screenWidth / 2,
							GameCore.screenHeight / 2 - ServerList.names.length * 20 / 2 - 10, 3);
					for (int row = 0; row < ServerList.names.length; row++) {
						Fonts.highlight.drawString(g, ServerList.names[row], GameCore.screenWidth / 2, GameCore.screenHeight / 2 + row * 20, 3);
					}
				} else {
					Fonts.normal.drawString(g, "Chọn máy chủ", GameCore.screenWidth / 2, GameCore.screenHeight / 2 - 10 - 10, 3);
					Fonts.highlight.drawString(g, "<Chưa có thông tin>", GameCore.screenWidth / 2, GameCore.screenHeight / 2, 3);
				}
			}
			break;
		}
		super.paint(g);
	}

	/**
	 * Applies selectedOption to the form: focus goes to at most one field, the right soft button
	 * becomes that field's command, and option 2 shows the remember button in the center.
	 */
	private void updateSelection() {
		if (selectedOption == 0) {
			userField.focused = true;
			passField.focused = false;
			rightButton = userField.command;
			centerButton = loginButton;
		}
		if (selectedOption == 1) {
			userField.focused = false;
			passField.focused = true;
			rightButton = passField.command;
			centerButton = loginButton;
		}
		if (selectedOption == 2) {
			userField.focused = false;
			passField.focused = false;
			rightButton = null;
			centerButton = rememberButton;
		}
	}

	/**
	 * Reads this frame's key and pointer flags for the current page, then passes them to the base
	 * screen handler.
	 */
	public final void handleInput() {
		switch (state) {
		case 0:
			if (GameCore.keyPressed[4]) {
				// Speed wraps within 0..9; e.g. pressing left at 0 gives 9, and the new speed is
				// applied at once.
				if (--GameCore.speedLevel < 0) {
					GameCore.speedLevel = 9;
				}
				GameCore.applySpeed();
				Screen.playClick();
			}
			if (GameCore.keyPressed[6]) {
				if (++GameCore.speedLevel > 9) {
					GameCore.speedLevel = 0;
				}
				GameCore.applySpeed();
				Screen.playClick();
			}
			// Taps in the 50x50 boxes left or right of center set the same left/right key flags
			// the checks above read.
			if (GameCore.pointerReleased) {
				if (GameCore.isPointerIn(GameCore.centerX - 50, GameCore.centerY - 25, 50, 50)) {
					GameCore.keyPressed[4] = true;
				}
				if (GameCore.isPointerIn(GameCore.centerX, GameCore.centerY - 25, 50, 50)) {
					GameCore.keyPressed[6] = true;
				}
			}
			break;
		case 1:
			if (GameCore.keyPressed[4]) {
				// On this page left raises the quality mode and right lowers it, wrapping within
				// 0..2.
				if (++GameScreen.gameMode > 2) {
					GameScreen.gameMode = 0;
				}
				Screen.playClick();
			}
			if (GameCore.keyPressed[6]) {
				if (--GameScreen.gameMode < 0) {
					GameScreen.gameMode = 2;
				}
				Screen.playClick();
			}
			if (GameCore.pointerReleased) {
				if (GameCore.isPointerIn(GameCore.centerX - 50, GameCore.centerY - 25, 50, 50)) {
					GameCore.keyPressed[4] = true;
				}
				if (GameCore.isPointerIn(GameCore.centerX, GameCore.centerY - 25, 50, 50)) {
					GameCore.keyPressed[6] = true;
				}
			}
			break;
		case 2:
			// Volume changes in steps of 10 between 0 and 100. This branch changes only
			// soundVolume; it handles no taps.
			if (GameCore.keyPressed[4]) {
				if (soundVolume > 0) {
					soundVolume -= 10;
				}
				Screen.playClick();
			}
			if (GameCore.keyPressed[6]) {
				if (soundVolume < 100) {
					soundVolume += 10;
				}
				Screen.playClick();
			}
			break;
		case 3:
			// The form reacts to up/down and taps only after the intro has landed the hook.
			if (gameStarted) {
				if (GameCore.keyPressed[2]) {
					selectedOption--;
					if (selectedOption < 0) {
						selectedOption = 2;
					}
					updateSelection();
					Screen.playClick();
				}
				if (GameCore.keyPressed[8]) {
					selectedOption++;
					if (selectedOption > 2) {
						selectedOption = 0;
					}
					Screen.playClick();
					updateSelection();
				}
				if (GameCore.pointerReleased) {
					if (GameCore.isPointerIn(panelX + 140 - (GameCore.screenWidth < 200 ? 30 : 0), passField.y + 28, 30, 30)) {
						toggleRemember();
					}
					// A first tap on a field selects it; a tap on the already selected field opens
					// its editor, and the password editor is put into password mode.
					if (GameCore.isPointerIn(userField.x, userField.y, userField.width, userField.height)) {
						if (this.selectedOption != 0) {
							this.selectedOption = 0;
						} else {
							this.userField.openEditor();
						}
						this.updateSelection();
					}
					if (GameCore.isPointerIn(passField.x, passField.y, passField.width, passField.height)) {
						if (this.selectedOption != 1) {
							this.selectedOption = 1;
						} else {
							this.passField.passwordMode = true;
							this.passField.openEditor();
						}
						this.updateSelection();
					}
				}
			}
			if (running) {
				// During the intro, key 13 switches to fast-forward.
				if (GameCore.keyPressed[13]) {
					fastForward = true;
					Screen.playClick();
				}
			} else {
				// After the intro, while fastForward is still set, this return skips the base
				// handleInput call.
				if (this.fastForward) {
					return;
				}
			}
			break;
		case 4:
			if (ServerList.names != null) {
				if (GameCore.keyPressed[8]) {
					Screen.playClick();
					serverIndex++;
					if (serverIndex > ServerList.names.length - 1) {
						serverIndex = 0;
					}
				} else {
					if (GameCore.keyPressed[2]) {
						Screen.playClick();
						serverIndex--;
						if (serverIndex < 0) {
							serverIndex = ServerList.names.length - 1;
						}
					}
				}
				// A release within 10 pixels of its press is a tap. The row is (pointerY -
				// screenHeight / 2) / 20 with integer division; e.g. 45 pixels below the middle
				// gives row 2, and 15 above gives 0.
				if (GameCore.pointerReleased && Math.abs(GameCore.pointerDownY - GameCore.pointerY) < 10) {
					final int row;
					// Tapping the row that is already highlighted runs the center button's action;
					// the tapped row is then clamped to the list.
					if ((row = (GameCore.pointerY - GameCore.screenHeight / 2) / 20) == serverIndex && centerButton != null) {
						centerButton.action.perform();
					}
					serverIndex = row;
					if (serverIndex < 0) {
						serverIndex = 0;
					}
					if (serverIndex > ServerList.names.length - 1) {
						serverIndex = ServerList.names.length - 1;
					}
				}
				break;
			}
			break;
		default:
			break;
		}
		super.handleInput();
	}

	/**
	 * Đặt hai textbox ra ngoài hai bên màn hình.
	 */
	private void positionFields() {
		// The username field goes slideOffset pixels past the left edge and the password field the
		// same distance past the right edge.
		userField.x = -slideOffset;
		passField.x = GameCore.screenWidth + slideOffset;
	}

	static {
		// Reads the whole agent.txt resource as UTF-8 into agentData; any failure leaves it empty.
		// connectServer sends it to the server.
		final InputStream stream = GameUtil.getResourceStream("/agent.txt");
		try {
			final byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			stream.close();
			agentData = new String(bytes, "UTF-8");
		} catch (Exception e) {
			agentData = "";
		}
		try {
			// If an image fails to load, the stack trace is printed and the field stays null.
			rememberIcon = Image.createImage("/map/remember.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			logoImage = Image.createImage("/bpa.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		characterImage = Assets.carrierImage;
		iconSheet = Sprites.smallIcons;
	}
}

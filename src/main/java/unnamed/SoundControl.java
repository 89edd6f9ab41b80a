package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundControl {
   private static SoundControl instance;
   private static boolean loaded;
   private static int volume;
   private static Player[] players;
   private static int currentSound = -1;

   /**
    * Runs only once. A failure stops loading the remaining sounds and is swallowed; loaded is set
    * only once all three are ready, so after a failure playSound plays nothing.
    */
   public static void loadSounds() {
      if (instance == null) {
         players = new Player[3];

         try {
            players[0] = Manager.createPlayer(GameUtil.getResourceStream("/fire.wav"), "audio/x-wav");
            players[0].prefetch();
            players[1] = Manager.createPlayer(GameUtil.getResourceStream("/shoot.wav"), "audio/x-wav");
            players[1].prefetch();
            players[2] = Manager.createPlayer(GameUtil.getResourceStream("/item.wav"), "audio/x-wav");
            players[2].prefetch();
            loaded = true;
         } catch (Exception e) {
         }

         instance = new SoundControl();
      }
   }

   /**
    * sound indexes players, 0 to 2. Volume 0 mutes. The level sent is the volume
    * (0 to 100). Only MediaException is caught.
    */
   public static void playSound(int sound) {
      currentSound = sound;
      if (loaded && volume != 0) {
         try {
            ((VolumeControl)players[currentSound].getControl("VolumeControl")).setLevel(volume);
            players[currentSound].setMediaTime(0L);
            players[currentSound].start();
         } catch (MediaException e) {
         }
      }

   }

   /**
    * Only stored here; the new level applies at the next playSound.
    */
   public static void setVolume(int level) {
      volume = level;
   }
}

/*
 * Holds nine raw sound resource ids and ten stat key strings. The first seven keys follow the
 * order of the status lines OptionsCallback builds.
 */
package jp.ralnofen.android.casinotown.blackjack;

public final class SoundResources {
  
  public static final int[] SOUND_IDS = new int[] {
    R.raw.ycmse01,
    R.raw.ycmse03,
    R.raw.ycmse04,
    R.raw.ycmse05,
    R.raw.ycmse06,
    R.raw.ycmse07,
    R.raw.ycmse08,
    R.raw.ybjse02,
    R.raw.ycmse11
  };

  public static final String[] STAT_KEYS = new String[] {
    "TOTAL_WIN_MONEY",
    "TOTAL_LOSE_MONEY",
    "MAX_GET_MONEY",
    "WIN",
    "LOSE",
    "BJ",
    "TOTAL_PLAY",
    "TOTAL_COIN",
    "SE",
    "BGM"
  };
}

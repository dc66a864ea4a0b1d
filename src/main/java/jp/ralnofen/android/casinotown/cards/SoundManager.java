/*
 * Plays background music through one MediaPlayer per instance and sound effects through a static
 * SoundPool shared by all instances. loadSounds must run before any playSe call, because it
 * creates the pool and maps each position in the given resource array to a pool sound id. Volumes
 * are forced to 0 when the ringer is silent, but only at the moment they are set. playMusic
 * creates a new looping player only when the requested resource differs from the current one, and
 * resumeMusic restarts it.
 */
package jp.ralnofen.android.casinotown.cards;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;

/**
 * <p>
 * 音楽・SE再生を扱うためのクラスです。
 * </p>
 */
public final class SoundManager
{

    private AudioManager    audioManager;                           // オーディオマネージャ
    private int             loopPosition = 0;                       // 再開時の音声再生位置
    private MediaPlayer     mediaPlayer;                            // 音楽プレイヤー

    private float           seVolume;                               // SEの音量
    /**
     * playMusic compares each request with this value; a new player is built only when they
     * differ.
     */
    private int             currentResId = 0xFFFF;                  // 現在ロードしているリソースの番号
    
    private Context context;
    
    /** SE再生用のサウンドプール */
    private static SoundPool soundPool;
    
    /**
     * Maps a position in the resIds array given to loadSounds to the id SoundPool returned for
     * that resource.
     */
    private static HashMap<Integer, Integer> soundIds;

    public SoundManager(Context context)
    {
        this.context = context;
        audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        // Applies full volume for both channels, which becomes 0 if the ringer is silent at
        // construction time.
        setVolumes(1.0f, 1.0f);
    }
    
    /**
     * サウンドリソースを読み込みます。
     * 
     * @param context
     * @param resIds
     */
    public static void loadSounds(Context context, int[] resIds)
    {
        int count = resIds.length;

        // The maximum number of streams equals the number of resources. Each call replaces the
        // static pool and map for every instance.
        SoundManager.soundPool = new SoundPool(count, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();

        for( int i = 0; i < count; i++)
        {
            // SoundPool loads asynchronously, so a playSe call made before a load finishes may
            // play nothing.
            soundIds.put(i, soundPool.load(context, resIds[i], 1));
        }
    }

    /**
     * サウンドリソースを解放します。
     */
    public static void releaseSounds()
    {
        SoundManager.soundPool.release();
    }
    
    /** 音声の再開 */
    public final void resumeMusic()
    {
        // Only a paused or stopped player is restarted, so repeated calls while music plays do not
        // restart it.
        if (mediaPlayer != null && !mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(loopPosition);
            mediaPlayer.start();
        }
    }

    /**
     * <p>
     * BGMの音量変更。サイレントモードの場合は0が使われる。
     * </p>
     */
    public final void setMusicVolume(float value)
    {
        // The ringer mode is read only here; switching to silent later does not mute music until
        // the volume is set again.
        if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT )
        {
            value = 0.0f;   
        }
        mediaPlayer.setVolume(value, value);
    }

    /**
     * SE/BGMの音量を変更する。
     */
    public final void setVolumes(float music, float se)
    {
        setMusicVolume(music);
        setSeVolume(se);
    }

    /** サウンドを再生する。 */
    public final void playSe(int index)
    {
        final float vol = seVolume;
        // Plays at priority 0 with loop 0 (once) and rate 1.0; index must be a position used in
        // loadSounds, since get returns null for any other key.
        soundPool.play(
            soundIds.get(index),
            vol, vol, 0, 0, 1.0f);
    }

    /**
     * <p>
     * 音楽をループ再生用に読み込みます。 読み込み済みのリソースIDに対しては何もしません。
     * </p>
     * <p>
     * IllegalArgumentExceptionもしくはIllegalStateExceptionが発生した場合は
     * スタックトレースを出力します。
     * </p>
     * 
     * @param context: 呼び出しのアクティビティ(コンテキスト)
     * @param resId: 再生するリソースのID
     */
    public final void playMusic(Context context, int resId)
    {
        try
        {
            // 再生するリソースIDが異なるならば読み込み
            if( mediaPlayer == null )
            {
                mediaPlayer = new MediaPlayer();
            }
            // Asking for the track already loaded keeps the current player and its playback
            // position.
            if( currentResId != resId )
            {
                currentResId = resId;
                // The old player is released and then replaced. create returns null on failure, so
                // the setLooping call would throw.
                mediaPlayer.release();
                // MediaPlayer.create returns a player that is already prepared, so start can
                // follow without a prepare call.
                mediaPlayer = MediaPlayer.create(context, resId);
                mediaPlayer.setLooping(true);// リピート有効
            }

        }
        catch( IllegalArgumentException e )
        {
            e.printStackTrace();
        }
        catch( IllegalStateException e )
        {
            e.printStackTrace();
        }
    }

    public final void releaseMusic()
    {
        mediaPlayer.release();
    }
    
    public final void setSeVolume(float volume)
    {
        // Same silent-mode rule as setMusicVolume; the stored volume is applied at each playSe
        // call.
        if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT )
        {
            volume = 0.0f;   
        }
        seVolume = volume;
    }

    /**
     * <p>
     * 端末をバイブレータで振動させます。
     * </p>
     * 
     * @return 振動させた場合true/サイレントモードの場合false
     */
    public final boolean vibrate()
    {
        // サイレントモードでなければバイブを使用する
        if( audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT )
        {
            Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vib.vibrate(200);
            return true;
        }
        return false;
    }
}

/*
 * Preloads twelve keypad tone clips into a SoundPool and plays them by small integer key. The
 * constructor creates the pool, reads the music-stream volume once and loads each raw resource,
 * mapping keys 0 to 9 to k_0 to k_9, 10 to k_s and 11 to k_p. play turns a key into the pool's
 * sample id and starts it. SoundPool loads asynchronously, so a play right after construction may
 * not sound.
 */
package com.lzy.minicallweb.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lzy.minicallweb.R;

import java.util.HashMap;

 public class PlaySoundPool {

     private SoundPool mSoundPool;
     private HashMap<Integer, Integer> soundMap;
     private Context mContext;
     int streamVolume;

     public PlaySoundPool(Context context) {
         this.mContext = context;
         initSounds();//初始化声音池
         loadSfx(R.raw.k_0, 0);
         loadSfx(R.raw.k_1, 1);
         loadSfx(R.raw.k_2, 2);
         loadSfx(R.raw.k_3, 3);
         loadSfx(R.raw.k_4, 4);
         loadSfx(R.raw.k_5, 5);
         loadSfx(R.raw.k_6, 6);
         loadSfx(R.raw.k_7, 7);
         loadSfx(R.raw.k_8, 8);
         loadSfx(R.raw.k_9, 9);
         loadSfx(R.raw.k_s, 10);
         loadSfx(R.raw.k_p, 11);
     }

     private void initSounds() {
         // Allows up to 100 overlapping streams on the music stream. streamVolume is captured only
         // here, so later volume changes are not reflected in play.
         mSoundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
         if (mSoundPool != null) {
             soundMap = new HashMap<Integer, Integer>();
             AudioManager am = (AudioManager) mContext
                     .getSystemService(Context.AUDIO_SERVICE);
             streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
         }
     }

     private void loadSfx(int raw, int id) {
         if (mSoundPool != null) {
             // load returns the pool's own sample id, which differs from the key; soundMap
             // translates one into the other.
             soundMap.put(id, mSoundPool.load(mContext, raw, 1));
         }
     }

     public void play(int sound, int uLoop) {
         if (mSoundPool != null) {
             // sound must be a registered key, 0 to 11, since a missing entry is null and fails
             // when unboxed. A uLoop of 0 plays once and -1 loops until stopped.
             mSoundPool.play(soundMap.get(sound),
                     streamVolume, streamVolume, 1, uLoop, 1.0f);
         }
     }

 }

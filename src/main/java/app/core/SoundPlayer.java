/*
 * Loads one beep sample into a SoundPool at construction and replays it at 0.75 volume on both
 * channels each time play is called.
 */
package app.core;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dalrovex.bubblelevel.R;

public class SoundPlayer {

    private SoundPool soundPool;
    private int soundId;

    public SoundPlayer(Context context) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();

        // Loading is asynchronous, so a play call made before it finishes may produce no sound.
        soundId = soundPool.load(context, R.raw.level_beep, 1);
    }

    public void play() {
        // Priority 0, loop 0 plays once, rate 1 is normal speed.
        soundPool.play(soundId, 0.75f, 0.75f, 0, 0, 1);
    }
}

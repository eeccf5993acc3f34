package com.dorberio.dinosaur.games.dino.land.little.kids;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music. While started it loops the tune through the static musicPlayer, which the
 * screens pause and resume through Pause() and Resume(). Stopping the service releases the player.
 */
public class service extends Service {

    /**
     * Null while the service is not running, so Pause() and Resume() then do nothing.
     */
    static MediaPlayer musicPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (musicPlayer == null) {
            musicPlayer = MediaPlayer.create(this, R.raw.music);
            musicPlayer.setLooping(true);
        }
        musicPlayer.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public static void Pause() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public static void Resume() {
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }
}

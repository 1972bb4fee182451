/*
 * Stateless MediaPlayer prepared listener that passes only the prepared player to the static
 * RecordingsFragment.onPrepared.
 */
package app.commit;

import android.media.MediaPlayer;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class LessonPlayerPreparedForwarder implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer player) {
        RecordingsFragment.onPrepared(player);
    }
}

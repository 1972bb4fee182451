/*
 * Passes MediaPlayer errors, with their what and extra codes, to
 * RecordingsFragment.onPlaybackError; if that returns false, MediaPlayer goes on to call the
 * completion listener.
 */
package app.commit;

import android.media.MediaPlayer;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class LessonPlayerErrorForwarder implements MediaPlayer.OnErrorListener {
    public final RecordingsFragment owner;

    public LessonPlayerErrorForwarder(RecordingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        return RecordingsFragment.onPlaybackError(owner, player, what, extra);
    }
}

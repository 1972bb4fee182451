/*
 * Forwards MediaPlayer playback completion to RecordingsFragment.onPlaybackCompleted with the
 * fragment bound at construction and the player that finished, returning nothing to the player.
 */
package app.commit;

import android.media.MediaPlayer;

import zalbevik.android.gradehelper.RecordingsFragment;

public final class LessonPlayerCompletionForwarder implements MediaPlayer.OnCompletionListener {
    public final RecordingsFragment owner;

    public LessonPlayerCompletionForwarder(RecordingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        RecordingsFragment.onPlaybackCompleted(owner, player);
    }
}

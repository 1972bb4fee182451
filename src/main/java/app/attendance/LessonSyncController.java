package app.attendance;

/**
 * Outcome callbacks for a sync; neither method carries an error or a result value.
 */
public interface LessonSyncController {
  void onFailure();

  void onSuccess();
}

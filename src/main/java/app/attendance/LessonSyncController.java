package app.attendance;

/**
 * A repository that follows its Firestore data while the app is in the foreground.
 */
public interface LessonSyncController {
  void startListening();

  void stopListening();
}

/*
 * Casts its argument to List and returns CollaborativeTimetableRepository.groupOccurrences applied
 * to it.
 */
package app.attendance;

import app.functions.CountCallback;
import java.util.List;

public final class ListConverter implements CountCallback {
  @Override
  public final Object invoke(Object obj) {
    return
        CollaborativeTimetableRepository.groupOccurrences((List)obj);
  }
}

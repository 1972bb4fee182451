/*
 * Casts its first argument to List and its second to Map, returning
 * CollaborativeTimetableRepository.mergeLessonsWithOccurrences of the pair in that order.
 */
package app.attendance;

import app.functions.BinaryFunction;
import java.util.List;
import java.util.Map;

public final class MapListCombiner implements BinaryFunction {
  @Override
  public final Object invoke(Object lessons,
      Object occurrences) {

    return
        CollaborativeTimetableRepository.mergeLessonsWithOccurrences((List)
                lessons,
            (Map) occurrences);
  }
}

/*
 * A subclass of m1_2 holding two n0_2 instances. Each is created once with the holder and exposed
 * through a getter, and since the fields are final neither is ever replaced.
 */
package app.categorypicker;

import androidx.lifecycle.m1_2;
import androidx.lifecycle.n0_2;

public final class ResultLiveDataHolder extends m1_2 {
  private final n0_2 firstLiveData = new n0_2();

  private final n0_2 secondLiveData = new n0_2();

  public final n0_2 getSecondLiveData() {
    return this.secondLiveData;
  }

  public final n0_2 getFirstLiveData() {
    return this.firstLiveData;
  }
}

/*
 * Holds another CountCallback. On invoke it passes that callback, with the argument cast to z0_2,
 * to RealmDao.asLiveData and returns the result.
 */
package dao;

import app.functions.CountCallback;

import io.realm.z0_2;

public final class RealmChainedMapper implements CountCallback {
  public final CountCallback mapper;

  public RealmChainedMapper(CountCallback mapper) {
    this.mapper = mapper;
  }

  @Override // app.functions.CountCallback
  public final Object invoke(Object obj) {
    return RealmDao.asLiveData(this.mapper, (z0_2) obj);
  }
}

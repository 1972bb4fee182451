// Stand-in for Realm Java's io.realm.RealmList (Realm's runtime needs Android native libraries
// that can't run here): a plain list; the store copies it element by element.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        for (E e : objects) add(e);
    }

    RealmList(Collection<? extends E> items) {
        super(items);
    }

    /**
     * Always false here, unlike Realm, whose stored lists are managed.
     */
    public boolean isManaged() {
        return false;
    }
}

/*
 * Builds an ActionMapImpl from ActionMap.Pair values. Each pair becomes a tuples Pair of key and
 * value, in input order, and the resulting array is handed to MapsKt.l.
 */
package glance.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import collections.MapsKt;

import tuples.Pair;
import tuples.TuplesKt;

public abstract class ActionMapKt {
    public static final ActionMap actionMap(ActionMap.Pair... pairs) {
        // actionMap copies the varargs array first, so later writes to the caller's array do not
        // change what toActionMap reads.
        return ActionMapKt.toActionMap(Arrays.copyOf(pairs, pairs.length));
    }

    public static final ActionMapImpl toActionMap(ActionMap.Pair... pairs) {
        Collection entries = new ArrayList(pairs.length);
        for(int index = 0; index < pairs.length; ++index) {
            entries.add(TuplesKt.to(pairs[index].getKey(), pairs[index].getValue()));
        }

        Pair[] pairArray = (Pair[])entries.toArray(new Pair[0]);
        return new ActionMapImpl(MapsKt.l(Arrays.copyOf(pairArray, pairArray.length)));
    }
}

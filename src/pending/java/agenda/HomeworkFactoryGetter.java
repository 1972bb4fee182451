/*
 * Supplies a factory on demand. Each invoke calls AgendaFragment.createHomeworkFactory with the
 * captured fragment.
 */
package agenda;

import kotlin.jvm.functions.Function0;

public final class HomeworkFactoryGetter implements Function0 {
    public final AgendaFragment owner;

    public HomeworkFactoryGetter(AgendaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return AgendaFragment.createHomeworkFactory(owner);
    }
}

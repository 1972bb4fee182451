/*
 * Pairs a string label with a Function0 block as a Selector and exposes both through getters.
 */
package glance.action;

import kotlin.jvm.functions.Function0;

public final class LambdaAction implements Selector {
    private final String label;
    private final Function0 block;

    public LambdaAction(String label, Function0 block) {
        this.label = label;
        this.block = block;
    }

    public final Function0 getBlock() {
        return this.block;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public String toString() {
        // The block appears only by its hashCode, so a null block makes toString throw
        // NullPointerException, while a null label prints as null.
        return "LambdaAction(" + this.label + ", " + this.block.hashCode() + ")";
    }
}

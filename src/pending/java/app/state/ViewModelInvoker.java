/*
 * Adapts a CountCallback call into ViewModelScope.restore, passing along the owner scope, state
 * and listener fixed at construction.
 */
package app.state;

import app.functions.CountCallback;

public final class ViewModelInvoker implements CountCallback {
    public final ViewModelScope owner;
    public final ViewModelState state;
    private final ViewModelScope.Listener listener;

    public ViewModelInvoker(ViewModelScope owner, ViewModelState state, ViewModelScope.Listener listener) {
        this.owner = owner;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object argument) {
        // The single argument must be a ViewModelArgs, or the cast throws ClassCastException
        // before restore runs.
        return ViewModelScope.restore(this.owner, this.state, this.listener, ((ViewModelArgs)argument));
    }
}

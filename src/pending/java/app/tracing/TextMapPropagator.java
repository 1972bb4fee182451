package app.tracing;

import app.services.Preconditions;
import trace.SpanContext;

/**
 * Injects {@link SpanContext} into carriers of type {@code C} using string header names and values.
 */
public abstract class TextMapPropagator {

    /**
     * A {@link TextMapPropagator} that no-ops injections.
     */
    private static final NoopPropagator NOOP = new NoopPropagator();

    /**
     * Injects the {@link SpanContext} to the {@code carrier} using {@code setter}.
     *
     * @param spanContext the {@link SpanContext} to be injected
     * @param carrier holds propagation fields
     * @param setter invoked for each propagation key to add
     */
    public abstract <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter);


    /**
     * Setter is an injector of propagation fields into a {@code carrier} of type {@code C}.
     *
     * @param <C> carrier of propagation fields
     */
    public abstract static class Setter<C> {
        /**
         * Sets a propagation field to the given {@code value}.
         *
         * @param carrier holds propagation fields
         * @param key the key of the field.
         * @param value the value of the field.
         */
        public abstract void set(C carrier, String key, String value);
    }

    /**
     * Injects nothing and only rejects null arguments, so the carrier is never changed and the
     * setter is never called.
     */
    private static final class NoopPropagator extends TextMapPropagator {

        @Override
        public <C> void inject(SpanContext spanContext, C carrier, Setter<C> setter) {
            // The checks run in this order, so when several arguments are null, the spanContext
            // failure is the one reported first.
            Preconditions.checkNotNull(spanContext, "spanContext");
            Preconditions.checkNotNull(carrier, "carrier");
            Preconditions.checkNotNull(setter, "setter");
        }
    }
}

/*
 * Restart callback for ShimmerTextContent. It keeps the modifier, color, flags and the defaults
 * bits (in the field named changed), and when invoked calls ShimmerText with them, the composer
 * and the integer argument.
 */
package app.compose.shimmer;

import cn.Function2;

import m1.Modifier;

public final class ShimmerTextLambda implements Function2 {
    public final Modifier modifier;
    public final long color;
    public final int flags;
    public final int changed;

    public ShimmerTextLambda(Modifier modifier, long color, int flags, int changed) {
        this.modifier = modifier;
        this.color = color;
        this.flags = flags;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed1) {
        return ShimmerTextKt.ShimmerText(this.modifier, this.color, this.flags, this.changed, (y0.Composer)composer, ((Integer)changed1).intValue());
    }
}

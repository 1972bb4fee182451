/*
 * Draws a shimmer placeholder: a bar filled with a moving three-stop gradient of one color.
 * ShimmerText and ShimmerTextInternal forward to ShimmerTextContent. It works out which arguments
 * changed, fills in defaults for an omitted modifier or color, and then either draws or skips. At
 * the end it registers a ShimmerTextLambda holding the resolved arguments, so a later restart
 * calls back into ShimmerText with the same values.
 */
package app.compose.shimmer;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.t_2;

import e0.CornerShapes;

import h3.Dp;

import java.util.List;

import m1.Modifier;

import om.Unit;

import pm.CollectionsKt;

import s1.Offset;

import t1.Brush;
import t1.Color;

import u.AnimationSpecs;
import u.Easings;
import u.InfiniteRepeatableSpec;
import u.InfiniteTransition;
import u.InfiniteTransitionKt;
import u.RepeatMode;

import v0.MaterialTheme;

import y0.ComposeState;
import y0.ComposeUpdateFlags;
import y0.Composer;
import y0.ComposerKt;
import y0.ScopeUpdateScope;

public abstract class ShimmerTextKt {
    /**
     * Entry point that ShimmerTextLambda calls on restart.
     */
    public static final Unit ShimmerText(final Modifier modifier, final long color, final int flags, final int changed, final Composer composer, final int force) {
        return ShimmerTextInternal(modifier, color, flags, changed, composer, force);
    }

    public static final void ShimmerTextContent(Modifier modifier, long color, Composer composer, int flags, int defaults) {
        Modifier modifier2;
        int dirty;
        Composer groupComposer = composer.startRestartGroup(-2128245917);
        // Bit 1 of defaults marks the modifier as omitted and bit 2 marks the color as omitted; in
        // either case the passed value is replaced below.
        int defaultModifier = defaults & 1;
        if (defaultModifier != 0) {
            dirty = flags | 6;
            modifier2 = modifier;
        } else if ((flags & 6) == 0) {
            modifier2 = modifier;
            dirty = flags | (groupComposer.changed(modifier) ? 4 : 2);
        } else {
            modifier2 = modifier;
            dirty = flags;
        }
        // The color gets change bit 32 only when it was passed explicitly and the composer reports
        // it changed. An omitted color always gets bit 16.
        if ((flags & 48) == 0) {
            dirty |= (defaults & 2) == 0 && groupComposer.changedLong(color) ? 32 : 16;
        }
        // The first argument is false only when bits 2 and 16 are set and bit 1 is clear: dirty 18
        // gives false, dirty 34 gives true.
        if (groupComposer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            groupComposer.startDefaults();
            // Defaults are filled in here only when bit 1 of flags is clear, or when the composer
            // reports defaults invalid. ShimmerTextInternal always sets that bit.
            if ((flags & 1) == 0 || groupComposer.getDefaultsInvalid()) {
                if (defaultModifier != 0) {
                    modifier2 = Modifier.Companion;
                }
                if ((defaults & 2) != 0) {
                    color = MaterialTheme.INSTANCE.getColorScheme(groupComposer, MaterialTheme.STABLE).getBaseColor();
                    // -113 is ~0x70, so this clears bits 16, 32 and 64, because the theme color
                    // replaced the argument.
                    dirty &= -113;
                }
            } else {
                groupComposer.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
            }
            groupComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2128245917, dirty, -1, "zalbevik.android.gradehelper.compose.view.ShimmerText (ShimmerText.kt:25)");
            }
            // Three stops from the same color, with first copy arguments 0.6, 0.2 and 0.6, so the
            // middle of the gradient differs from its ends.
            List colors = CollectionsKt.listOf(new Color[]{Color.box(Color.copy(color, 0.6f, 0.0f, 0.0f, 0.0f, 14, null)),
                    Color.box(Color.copy(color, 0.2f, 0.0f, 0.0f, 0.0f, 14, null)),
                    Color.box(Color.copy(color, 0.6f, 0.0f, 0.0f, 0.0f, 14, null))});
            // The value runs linearly from 0 to 1000 over 1000 ms and then restarts, so it moves
            // about one unit per millisecond.
            ComposeState translation = InfiniteTransitionKt.animateFloat(
                    InfiniteTransitionKt.rememberInfiniteTransition("infiniteTranslationAnimation", groupComposer, 6, 0), 0.0f, 1000.0f,
                    AnimationSpecs.infiniteRepeatable(AnimationSpecs.tween(1000, 0, Easings.linear(), 2, null), RepeatMode.Restart, 0L, 4, null),
                    "translateAnimation", groupComposer,
                    InfiniteTransition.STABLE | 0x61b0 | InfiniteRepeatableSpec.STABLE << 9, 0);
            Brush.Factory brushFactory = Brush.Companion;
            long start = Offset.Companion.getZero();
            // Both coordinates use the same value, so the gradient end slides along the diagonal
            // from (0,0) to (1000,1000).
            float x = ((Number) translation.getValue()).floatValue();
            float y = ((Number) translation.getValue()).floatValue();
            // the gradient end packs x into the high and y into the low 32 bits
            c_2.b(t_2.f(t_2.g(androidx.compose.foundation.a_2.b(modifier2,
                    Brush.Factory.linearGradient(brushFactory, colors, start,
                    Offset.fromPacked((long) Float.floatToRawIntBits(x) << 32
                    | Float.floatToRawIntBits(y) & 0xffffffffL), 0, 8, null), CornerShapes.rounded(Dp.of(4)), 0.0f, 4,
                    null), Dp.of(20)), 0.0f, 1, null), groupComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            groupComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScope = groupComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // The callback keeps modifier2 and the possibly theme-resolved color, together with
            // the original flags and defaults.
            scopeUpdateScope.updateScope(new ShimmerTextLambda(modifier2, color, flags, defaults));
        }
    }

    private static final Unit ShimmerTextInternal(Modifier modifier, long color, int flags, int changed, Composer composer, int changed1) {
        // flags | 1 lets the restarted call skip its default branch. The changed argument arrives
        // as the defaults parameter, which is where ShimmerTextLambda stores those bits.
        ShimmerTextContent(modifier, color, composer, ComposeUpdateFlags.updateChangedFlags(flags | 1), changed);
        return Unit.INSTANCE;
    }
}

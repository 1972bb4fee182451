package caltevex;

/**
 * Stateless two-argument callback that unpacks a composer and an Integer mask and calls
 * TimetableCalteVexComposables.renderIcon.
 */
public final class ComposableLambdaWrapper2 implements cn.o_2 {
    @Override
    public final Object invoke(Object p1, Object p2) {
        y0.o_2 composer = (y0.o_2) p1;
        int changed = (Integer) p2;
        return TimetableCalteVexComposables.renderIcon(composer, changed);
    }
}

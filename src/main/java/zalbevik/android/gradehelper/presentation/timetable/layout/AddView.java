/*
 * Builds a tile with a centered plus icon on a rounded, inset background. The background color is
 * the theme's primary color blended halfway toward white. The constructor runs init, which adds
 * the 24 dip icon, lightens the color with blend and passes it to setColor. setColor converts the
 * dip constants to pixels and installs the inset rounded shape as the view background.
 */
package zalbevik.android.gradehelper.presentation.timetable.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import zalbevik.android.gradehelper.R;
import zalbevik.android.gradehelper.Utilities.ColorManager;

@SuppressWarnings("ConstantConditions")
class AddView extends RelativeLayout {

    /**
     * All three sizes are in dip and are converted to pixels with the display metrics where they
     * are used: IMAGE_SIZE is the icon's side, MARGIN the inset on every edge and CORNER_RADIUS
     * the rounding.
     */
    private static final int IMAGE_SIZE = 24;
    private static final int MARGIN = 4;
    private static final int CORNER_RADIUS = 2;

    public AddView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int backgroundColor = ColorManager.Theme.getColorPrimary(getContext());

        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE
                , getResources().getDisplayMetrics()));
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(CENTER_IN_PARENT);

        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.ic_plus_white_24dp);

        addView(imageView);

        // With a ratio of 0.5 each channel becomes the average of the theme color and white, so a
        // red channel of 100 becomes round(100*0.5 + 255*0.5) = 178.
        backgroundColor = blend(backgroundColor, Color.WHITE, 0.5f);

        setColor(backgroundColor);
    }

    private void setColor(int color) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN,
                metrics));
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS,
                metrics);
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike, and the null inner arguments make the shape solid.
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        // The inset leaves a MARGIN-wide gap between the drawn rectangle and each edge of the
        // view.
        InsetDrawable insetDrawable = new InsetDrawable(shapeDrawable, margin, margin, margin, margin);

        // setBackground exists only from API 16 (JELLY_BEAN), so older versions fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(insetDrawable);
        else
            setBackgroundDrawable(insetDrawable);
    }

    /**
     * Mixes the two colors channel by channel, weighting c1 by ratio and c2 by 1 - ratio. Both
     * alphas are ignored and Color.rgb returns a fully opaque result.
     */
    private static int blend(int c1, int c2, float ratio) {
        int r = Math.round(Color.red(c1) * ratio + Color.red(c2) * (1 - ratio));
        int g = Math.round(Color.green(c1) * ratio + Color.green(c2) * (1 - ratio));
        int b = Math.round(Color.blue(c1) * ratio + Color.blue(c2) * (1 - ratio));
        return Color.rgb(r, g, b);
    }

}

/*
 * Defines a fixed catalogue of colour packs. Each pack has a name, a premium flag and an ordered
 * list of colour triples whose members are Android colour resource IDs (base, light and dark
 * variants), not resolved ARGB values. The companion object builds six packs once as private
 * singletons and exposes them only through computed getters: all returns a fresh array with the
 * default pack first, and default resolves to the classic pack. Callers read a pack's triples
 * through colors, which hands out a copy, so the shared catalogue cannot be altered from outside.
 */
package zalbevik.android.gradehelper.presentation.dialog.color

import androidx.annotation.StringRes
import zalbevik.android.gradehelper.R

/**
 * The vararg lets each pack list any number of triples in display order, and an empty call yields
 * a pack with no colours rather than failing. The premium flag is only stored here; nothing in
 * this class acts on it.
 */
class ColorPack(
    private val id: String,
    val premium: Boolean,
    @StringRes val nameResId: Int,
    vararg color: ColorTriple
) {
    /**
     * asList wraps the vararg array, which is a fresh array for each constructor call, so the list
     * keeps the order in which the triples were passed.
     */
    private val colorList: List<ColorTriple> = color.asList()

    /**
     * Each read allocates a new ArrayList from colorList, so a caller that sorts or removes from
     * the result changes only its own copy. Each access pays for one copy, so a loop should read
     * it once.
     */
    val colors: List<ColorTriple>
        get() = ArrayList(colorList)

    /**
     * Holds three R.color resource IDs for one swatch: the main colour plus its light and dark
     * variants. Because it is a data class, two triples with the same three IDs compare equal,
     * which matters if callers look a triple up in colors.
     */
    data class ColorTriple(
        val color: Int,
        val colorLight: Int,
        val colorDark: Int
    ) {
        // Overrides the generated toString so the output is labelled Color rather than
        // ColorTriple, while equals, hashCode and copy stay generated. For example, IDs 1, 2 and 3
        // print as Color(color=1, colorLight=2, colorDark=3).
        override fun toString(): String =
                "Color(color=" + color + ", colorLight=" + colorLight + ", colorDark=" + colorDark + ")"
    }

    companion object {
        /**
         * Computed on every access, so each caller gets a new array and cannot reorder the shared
         * catalogue. Being a getter also means it reads CLASSIC and the other packs only when
         * called, after the companion object has initialised them in declaration order; a stored
         * initializer here would run before those fields are set and capture null entries. The
         * resulting order is classic (through default), greyscale, pro, sunset, ocean, pastel.
         */
        val all: Array<ColorPack>
            get() = arrayOf(
                    default,
                    GREYSCALE,
                    PRO,
                    SUNSET,
                    OCEAN,
                    PASTEL
            )

        /**
         * all uses this getter as its first element, so changing the default here also changes
         * which pack leads the list. Pointing it at a pack that all already names would put that
         * pack in the array twice.
         */
        val default: ColorPack
            get() = CLASSIC

        /**
         * Free pack of 19 swatches in hue order, from red through the blues, greens and oranges to
         * brown, grey and blue grey. Every pack follows the same naming pattern for its light and
         * dark variants, and a missing resource fails the build as an unresolved R.color
         * reference.
         */
        private val CLASSIC = ColorPack(
                "classic",
                false,
                R.string.color_pack_classic,
                ColorTriple(R.color.classic_red,
                        R.color.classic_red_light,
                        R.color.classic_red_dark
                ),
                ColorTriple(R.color.classic_pink,
                        R.color.classic_pink_light,
                        R.color.classic_pink_dark
                ),
                ColorTriple(R.color.classic_purple,
                        R.color.classic_purple_light,
                        R.color.classic_purple_dark
                ),
                ColorTriple(R.color.classic_deep_purple,
                        R.color.classic_deep_purple_light,
                        R.color.classic_deep_purple_dark
                ),
                ColorTriple(R.color.classic_indigo,
                        R.color.classic_indigo_light,
                        R.color.classic_indigo_dark
                ),
                ColorTriple(R.color.classic_blue,
                        R.color.classic_blue_light,
                        R.color.classic_blue_dark
                ),
                ColorTriple(R.color.classic_light_blue,
                        R.color.classic_light_blue_light,
                        R.color.classic_light_blue_dark
                ),
                ColorTriple(R.color.classic_cyan,
                        R.color.classic_cyan_light,
                        R.color.classic_cyan_dark
                ),
                ColorTriple(R.color.classic_teal,
                        R.color.classic_teal_light,
                        R.color.classic_teal_dark
                ),
                ColorTriple(R.color.classic_green,
                        R.color.classic_green_light,
                        R.color.classic_green_dark
                ),
                ColorTriple(R.color.classic_light_green,
                        R.color.classic_light_green_light,
                        R.color.classic_light_green_dark
                ),
                ColorTriple(R.color.classic_lime,
                        R.color.classic_lime_light,
                        R.color.classic_lime_dark
                ),
                ColorTriple(R.color.classic_yellow,
                        R.color.classic_yellow_light,
                        R.color.classic_yellow_dark
                ),
                ColorTriple(R.color.classic_amber,
                        R.color.classic_amber_light,
                        R.color.classic_amber_dark
                ),
                ColorTriple(R.color.classic_orange,
                        R.color.classic_orange_light,
                        R.color.classic_orange_dark
                ),
                ColorTriple(R.color.classic_deep_orange,
                        R.color.classic_deep_orange_light,
                        R.color.classic_deep_orange_dark
                ),
                ColorTriple(R.color.classic_brown,
                        R.color.classic_brown_light,
                        R.color.classic_brown_dark
                ),
                ColorTriple(R.color.classic_grey,
                        R.color.classic_grey_light,
                        R.color.classic_grey_dark
                ),
                ColorTriple(R.color.classic_blue_grey,
                        R.color.classic_blue_grey_light,
                        R.color.classic_blue_grey_dark
                )
        )

        /**
         * Free pack of five numbered grey swatches, listed from 1 to 5.
         */
        private val GREYSCALE = ColorPack(
                "greyscale",
                false,
                R.string.color_pack_greyscale,
                ColorTriple(R.color.greyscale_1,
                        R.color.greyscale_1_light,
                        R.color.greyscale_1_dark
                ),
                ColorTriple(R.color.greyscale_2,
                        R.color.greyscale_2_light,
                        R.color.greyscale_2_dark
                ),
                ColorTriple(R.color.greyscale_3,
                        R.color.greyscale_3_light,
                        R.color.greyscale_3_dark
                ),
                ColorTriple(R.color.greyscale_4,
                        R.color.greyscale_4_light,
                        R.color.greyscale_4_dark
                ),
                ColorTriple(R.color.greyscale_5,
                        R.color.greyscale_5_light,
                        R.color.greyscale_5_dark
                )
        )

        /**
         * Premium pack of 14 swatches, ordered from yellow through the warm hues and purples to
         * the blues, greens and lime.
         */
        private val PRO = ColorPack(
                "pro",
                true,
                R.string.color_pack_pro,
                ColorTriple(R.color.pro_yellow,
                        R.color.pro_yellow_light,
                        R.color.pro_yellow_dark
                ),
                ColorTriple(R.color.pro_amber,
                        R.color.pro_amber_light,
                        R.color.pro_amber_dark
                ),
                ColorTriple(R.color.pro_orange,
                        R.color.pro_orange_light,
                        R.color.pro_orange_dark
                ),
                ColorTriple(R.color.pro_deep_orange,
                        R.color.pro_deep_orange_light,
                        R.color.pro_deep_orange_dark
                ),
                ColorTriple(R.color.pro_pink,
                        R.color.pro_pink_light,
                        R.color.pro_pink_dark
                ),
                ColorTriple(R.color.pro_purple,
                        R.color.pro_purple_light,
                        R.color.pro_purple_dark
                ),
                ColorTriple(R.color.pro_violet,
                        R.color.pro_violet_light,
                        R.color.pro_violet_dark
                ),
                ColorTriple(R.color.pro_indigo,
                        R.color.pro_indigo_light,
                        R.color.pro_indigo_dark
                ),
                ColorTriple(R.color.pro_blue,
                        R.color.pro_blue_light,
                        R.color.pro_blue_dark
                ),
                ColorTriple(R.color.pro_cyan,
                        R.color.pro_cyan_light,
                        R.color.pro_cyan_dark
                ),
                ColorTriple(R.color.pro_turquoise,
                        R.color.pro_turquoise_light,
                        R.color.pro_turquoise_dark
                ),
                ColorTriple(R.color.pro_teal,
                        R.color.pro_teal_light,
                        R.color.pro_teal_dark
                ),
                ColorTriple(R.color.pro_green,
                        R.color.pro_green_light,
                        R.color.pro_green_dark
                ),
                ColorTriple(R.color.pro_lime,
                        R.color.pro_lime_light,
                        R.color.pro_lime_dark
                )
        )

        /**
         * Premium pack of six numbered swatches, listed from 1 to 6.
         */
        private val SUNSET = ColorPack(
            "sunset",
            true,
            R.string.color_pack_sunset,
            ColorTriple(R.color.sunset_1,
                R.color.sunset_1_light,
                R.color.sunset_1_dark
            ),
            ColorTriple(R.color.sunset_2,
                R.color.sunset_2_light,
                R.color.sunset_2_dark
            ),
            ColorTriple(R.color.sunset_3,
                R.color.sunset_3_light,
                R.color.sunset_3_dark
            ),
            ColorTriple(R.color.sunset_4,
                R.color.sunset_4_light,
                R.color.sunset_4_dark
            ),
            ColorTriple(R.color.sunset_5,
                R.color.sunset_5_light,
                R.color.sunset_5_dark
            ),
            ColorTriple(R.color.sunset_6,
                R.color.sunset_6_light,
                R.color.sunset_6_dark
            )
        )

        /**
         * Premium pack of six numbered swatches, listed from 1 to 6.
         */
        private val OCEAN = ColorPack(
            "ocean",
            true,
            R.string.color_pack_ocean,
            ColorTriple(R.color.ocean_1,
                R.color.ocean_1_light,
                R.color.ocean_1_dark
            ),
            ColorTriple(R.color.ocean_2,
                R.color.ocean_2_light,
                R.color.ocean_2_dark
            ),
            ColorTriple(R.color.ocean_3,
                R.color.ocean_3_light,
                R.color.ocean_3_dark
            ),
            ColorTriple(R.color.ocean_4,
                R.color.ocean_4_light,
                R.color.ocean_4_dark
            ),
            ColorTriple(R.color.ocean_5,
                R.color.ocean_5_light,
                R.color.ocean_5_dark
            ),
            ColorTriple(R.color.ocean_6,
                R.color.ocean_6_light,
                R.color.ocean_6_dark
            )
        )

        /**
         * Premium pack of seven numbered swatches, listed from 1 to 7.
         */
        private val PASTEL = ColorPack(
            "pastel",
            true,
            R.string.color_pack_pastel,
            ColorTriple(R.color.pastel_1,
                R.color.pastel_1_light,
                R.color.pastel_1_dark
            ),
            ColorTriple(R.color.pastel_2,
                R.color.pastel_2_light,
                R.color.pastel_2_dark
            ),
            ColorTriple(R.color.pastel_3,
                R.color.pastel_3_light,
                R.color.pastel_3_dark
            ),
            ColorTriple(R.color.pastel_4,
                R.color.pastel_4_light,
                R.color.pastel_4_dark
            ),
            ColorTriple(R.color.pastel_5,
                R.color.pastel_5_light,
                R.color.pastel_5_dark
            ),
            ColorTriple(R.color.pastel_6,
                R.color.pastel_6_light,
                R.color.pastel_6_dark
            ),
            ColorTriple(R.color.pastel_7,
                R.color.pastel_7_light,
                R.color.pastel_7_dark
            )
        )
    }
}

/*
 * Checks GradeScale as returned by fromIdentifier: its grade type, conversion in both directions,
 * validity rules, letters snapping to thresholds, colour bands, and the bundles that list every
 * system for the chooser.
 */
package zalbevik.android.gradehelper.utilities.gradehelper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.R

@RunWith(RobolectricTestRunner::class)
class GradeScaleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun numericScaleConvertsBothWaysAndKeepsLetterLabelsApart() {
        val scale = GradeScale.fromIdentifier("system_10points_asc")
        assertEquals(GradeScale.GradeType.NUMERIC, scale.gradeType)
        // On the ten-point scale 7.25 is 72.5 percent, 7.25 of 10 times 100, and 72.5 converts
        // back to "7.25".
        assertEquals(72.5f, scale.getPercentageFromGrade("7.25"), 0.001f)
        assertEquals("7.25", scale.getGradeFromPercentage(72.5f))
        assertTrue(scale.isValidGrade("10"))
        assertFalse(scale.isValidGrade("11"))
        assertFalse(scale.isValidGrade("7.255"))
        assertEquals(-128f, scale.getPercentageFromGrade("O"), 0f)
        assertEquals("O", scale.getGradeFromPercentage(-128f))
        // A percentage above 100 throws instead of giving a grade; any Exception type satisfies
        // the check.
        assertThrows(Exception::class.java) { scale.getGradeFromPercentage(120f) }
        // An unknown identifier gives null.
        assertNull(GradeScale.fromIdentifier("unknown"))
    }

    @Test
    fun reversedScaleCountsDownFromItsMaximum() {
        val scale = GradeScale.fromIdentifier("system_6points_desc")
        assertEquals(100f, scale.getPercentageFromGrade("1"), 0.001f)
        // On the descending six-point scale 40 percent is expected as "4".
        assertEquals("4", scale.getGradeFromPercentage(40f))
    }

    @Test
    fun lettersSnapToTheNearestThresholdAndIgnoreCase() {
        val scale = GradeScale.fromIdentifier("alphabetical_asc")
        assertEquals(GradeScale.GradeType.TEXT_ALL_CAPS, scale.gradeType)
        // 60 percent lies between letter thresholds and is expected to snap to B-.
        assertEquals("B-", scale.getGradeFromPercentage(60f))
        // Lowercase input is read like its capital, so "a-" gives A-'s 79.
        assertEquals(79f, scale.getPercentageFromGrade("a-"), 0f)
        // E is not a letter of this scale.
        assertFalse(scale.isValidGrade("E"))
    }

    @Test
    fun hundredPointsTakeWholeNumbersOnly() {
        val scale = GradeScale.fromIdentifier("system_100points_asc")
        assertTrue(scale.isValidGrade("73"))
        // Entered grades must be whole numbers, while getGradeFromPercentage keeps the decimal:
        // 73.5 gives "73.5".
        assertFalse(scale.isValidGrade("73.5"))
        assertEquals("73.5", scale.getGradeFromPercentage(73.5f))
    }

    @Test
    fun chooserBundlesAndColourBands() {
        val bundles = GradeScale.getAllSystemBundles(context)
        assertEquals(11, bundles.size)
        // The items are cast to Bundle to read them; the first has the title "From 0 to 10".
        assertEquals("From 0 to 10", (bundles[0] as android.os.Bundle).getString("Title"))
        val scale = GradeScale.fromIdentifier("system_5points_asc")
        // On the five-point scale 80 percent falls in the good band, and the unreadable "abc" gets
        // no_mark.
        assertEquals(context.getColor(R.color.good), scale.getColorForPercentage(context, 80f))
        assertEquals(context.getColor(R.color.no_mark), scale.getColorForGrade(context, "abc"))
    }
}

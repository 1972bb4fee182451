/*
 * Checks GradeHelper's lookup by identifier and the helpers it returns: conversion between grade
 * strings and percentages, validity checks, formatting of unreadable input, colour bands, and the
 * list of bundles the chooser shows.
 */
package zalbevik.android.gradehelper.utilities.gradehelper

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalbevik.android.gradehelper.R

@RunWith(RobolectricTestRunner::class)
class GradeHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun tenPointScaleConvertsBothWaysAndKeepsLetterGradesApart() {
        val helper = GradeHelper.getHelper(System10PointsAsc.IDENTIFIER)
        // On the ten-point scale "7.25" is expected as 72.5 percent, and 72.5 gives back "7.25".
        assertEquals(72.5f, helper.getPercentage("7.25"), 0.001f)
        assertEquals("7.25", helper.getGrade(72.5f))
        assertTrue(helper.isValid("10"))
        // Two decimals pass but three do not, and 11 is above the scale's top of 10.
        assertFalse(helper.isValid("7.255"))
        assertFalse(helper.isValid("11"))
        // The letter "O" is expected to map to -128 and -128 back to "O", apart from the numeric
        // grades.
        assertEquals(-128f, helper.getPercentage("O"), 0f)
        assertEquals("O", helper.getGrade(-128f))
        // Input that is not a grade formats as the fallback passed in.
        assertEquals("-", helper.format("not a number", "-"))
        // An unknown identifier gives null rather than a helper.
        assertNull(GradeHelper.getHelper("unknown"))
    }

    @Test
    fun reversedScaleAndColourBands() {
        val helper = GradeHelper.getHelper("system_6points_desc")
        // On the descending six-point scale grade 1 is the top, 100 percent.
        assertEquals(helper.getPercentage("1"), 100f, 0.001f)
        assertEquals(context.getColor(R.color.excellent), helper.getColor(context, 90f))
        // A grade that cannot be read gets the no_mark colour.
        assertEquals(context.getColor(R.color.no_mark), helper.getColor(context, "abc"))
    }

    @Test
    fun chooserListsEverySystemWithItsTitle() {
        val bundles = GradeHelper.getHelpers(context)
        // Eleven systems; the checks at index 0 and 10 rely on the order getHelpers builds them
        // in.
        assertEquals(11, bundles.size)
        assertEquals("From 0 to 10", bundles[0].getString("Title"))
        assertEquals("alphabetical_asc", bundles[10].getString("Identifier"))
    }
}

/*
 * Gives every found database with no terms the stored number of blank terms, defaulting to 2.
 */
package app.startup

import android.content.Context
import app.data.term.Term
import app.settings.callbacks.PreferencesHelper
import db.migrations.DatabaseFinder
import db.migrations.DatabaseHelper

object TermsInitializer {

    /**
     * Creates terms in the local database if they don't exist yet.
     */
    fun initializeTerms(context: Context) {
        val termsSize = PreferencesHelper.getPreferences(context).getInt("terms", 2)
        val databaseNames = DatabaseFinder.getNames(context, true)

        for (databaseName in databaseNames) {
            // Null database names are skipped.
            val db = DatabaseHelper(context, databaseName ?: continue)
            // Databases that already hold terms are left alone, so rerunning adds nothing.
            if (db.countTerms() <= 0) {
                // With "terms" set to 3, this builds three Term(null, null, null) entries.
                val terms = (0 until termsSize).map { Term(null, null, null) }
                db.replaceTerms(terms)
            }
        }
    }
}

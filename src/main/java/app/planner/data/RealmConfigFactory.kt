package app.planner.data

import android.content.Context
import io.realm.RealmConfiguration
import java.io.File

object RealmConfigFactory {
    /**
     * The file is planner-db.realm inside filesDir/realm-db.
     */
    fun createRealm(context: Context): RealmConfiguration {
        return createRealmConfiguration(context)
            .name(REALM_NAME)
            .directory(getRealmDirectory(context))
            .build()
    }

    fun createRealmConfiguration(context: Context): RealmConfiguration.Builder {
        return RealmConfiguration.Builder()
            .schemaVersion(SCHEMA_VERSION)
    }

    fun getRealmDirectory(context: Context): File {
        return File(context.filesDir, "realm-db")
    }

    private const val REALM_NAME = "planner-db.realm"
    /**
     * Bumping this requires matching steps in AppRealmMigration (out of the build: the Realm
     * stand-in's file is its own, at this version, so it never migrates) or opening an older file
     * fails.
     */
    private const val SCHEMA_VERSION = 5L
}

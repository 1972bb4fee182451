/*
 * Application subclass that builds the app's process-wide services when the process starts.
 * onCreate sets Firestore's cache size, opens the default Realm and hands it to RealmManager, then
 * builds the repositories from DAOs over that manager. It also configures RevenueCat and the
 * billing controller, creates notification channels and registers a process lifecycle observer
 * over the repositories. The order matters: Realm before repositories, and repositories before the
 * observer. WorkManager workers are created through one delegating factory that forwards to
 * whichever DriveWorkerFactory getDriveWorkManager set last. The companion caches a GradeScale
 * chosen from the preferences for callers such as GradeCalculator.
 */
package zalbevik.android.gradehelper.utilities

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.google.api.services.drive.Drive
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

import zalbevik.android.gradehelper.data.disk.db.BillingDatabase
import zalbevik.android.gradehelper.utilities.gradehelper.GradeHelper
import zalbevik.android.gradehelper.utilities.gradehelper.GradeScale

import app.backup.drive.DriveWorkerFactory

import app.billing.BillingController
import app.billing.BillingClientLifecycle
import app.billing.ProductIds

import ic.AppInitializer

import io.realm.Realm

import java.util.Locale

import app.settings.NotificationScheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import app.planner.data.RealmConfigFactory
import app.planner.data.RealmManager

import app.billing.PlannerUseCase

import app.status.repository.StatusRepository

import app.attendance.PlannerRepository
import app.attendance.SubjectRepository
import app.attendance.TeacherRepository
import app.attendance.TermRepository

import ti.SettingsStore

import ui.ConfiguredStoreProvider
import ui.StoreProvider

import app.livedata.combine.RepositoryLifecycleObserver

/**
 * Also serves as WorkManager's Configuration.Provider, so WorkManager built from this application
 * uses workManagerConfiguration and its shared workerFactory. Open for the tests' TestMyApplication.
 */
open class MyApplication : Application(), Configuration.Provider {
    /**
     * Exposed as applicationScope. onLowMemory cancels it and puts a fresh MainScope in its place,
     * so callers should read applicationScope again rather than keep the old scope.
     */
    private var logger: CoroutineScope = MainScope()

    private lateinit var lifecycleObserver: RepositoryLifecycleObserver

    /**
     * The Drive factory for the most recent getDriveWorkManager call; null until then.
     */
    @Volatile
    private var driveWorkerFactory: DriveWorkerFactory? = null

    /**
     * One factory for the whole process; it holds a single entry that hands work to the current
     * driveWorkerFactory.
     */
    private val workerFactory: DelegatingWorkerFactory = DelegatingWorkerFactory().apply {
        // While no Drive factory has been set this returns null, and WorkManager then builds the
        // worker with its default reflective construction.
        addFactory(object : WorkerFactory() {
            override fun createWorker(
                appContext: Context,
                workerClassName: String,
                workerParameters: WorkerParameters
            ): ListenableWorker? =
                driveWorkerFactory?.createWorker(appContext, workerClassName, workerParameters)
        })
    }

    /**
     * Opened in onCreate and held for the life of the process; RealmManager works on this
     * instance.
     */
    private lateinit var realm: Realm

    private lateinit var _plannerRepository: PlannerRepository
    private lateinit var _termRepository: TermRepository
    private lateinit var _teacherRepository: TeacherRepository
    private lateinit var _subjectRepository: SubjectRepository
    private lateinit var _attendanceRepository: app.attendance.AttendanceRepository
    private lateinit var _gradeRepository: app.attendance.GradeRepository
    private lateinit var _eventRepository: app.attendance.ExamRepository
    private lateinit var _timetableRepository: app.attendance.TimetableRepository
    private lateinit var _lessonRepository: app.attendance.LessonRepository
    private lateinit var _lessonOccurrenceRepository: app.attendance.LessonOccurrenceRepository
    private lateinit var _holidayRepository: app.attendance.HolidayRepository
    private lateinit var _collaborativeTimetableRepository: app.attendance.CollaborativeTimetableRepository
    private lateinit var _authRepository: app.attendance.AuthRepository

    /**
     * Only mirrors the private flag, which stays false until a caller sets it.
     */
    var isInitialized: Boolean
        get() = initialized
        set(isInitialized) {
            initialized = isInitialized
        }
    private var initialized: Boolean = false

    val applicationScope: CoroutineScope
        get() = logger

    /**
     * Each access goes back through BillingDatabase.getInstance.
     */
    private val billingDatabase: BillingDatabase
        get() = BillingDatabase.getInstance(this)

    private fun createBillingRepository(): StatusRepository {
        return StatusRepository.getInstance(billingDatabase.inAppDao(), billingDatabase.subscriptionDao())
    }

    private fun createSettingsStore(): SettingsStore {
        return SettingsStore.getInstance(createStoreProvider())
    }

    /**
     * The choice is made on every call, so it depends on whether ProductIds is initialized at that
     * moment.
     */
    private fun createStoreProvider(): StoreProvider {
        return if (ProductIds.INSTANCE.isInitialized()) {
            ConfiguredStoreProvider.getInstance()
        } else StoreProvider.getInstance()
    }

    /**
     * Builds the billing repository and settings store afresh on each call and passes them, with
     * billingClientLifecycle, to PlannerUseCase.getInstance.
     */
    fun createSyncManager(): PlannerUseCase {
        val repository = createBillingRepository()
        val settingsStore = createSettingsStore()
        return PlannerUseCase.getInstance(repository, settingsStore, billingClientLifecycle)
    }

    val billingClientLifecycle: BillingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    val realmManager: RealmManager
        get() = RealmManager.getInstance()

    val plannerRepository: PlannerRepository
        get() = _plannerRepository

    val termRepository: TermRepository
        get() = _termRepository

    val teacherRepository: TeacherRepository
        get() = _teacherRepository

    val subjectRepository: SubjectRepository
        get() = _subjectRepository

    val attendanceRepository: app.attendance.AttendanceRepository
        get() = _attendanceRepository

    val authRepository: app.attendance.AuthRepository
        get() = _authRepository

    val collaborativeTimetableRepository: app.attendance.CollaborativeTimetableRepository
        get() = _collaborativeTimetableRepository

    val eventRepository: app.attendance.ExamRepository
        get() = _eventRepository

    val gradeRepository: app.attendance.GradeRepository
        get() = _gradeRepository

    val holidayRepository: app.attendance.HolidayRepository
        get() = _holidayRepository

    val timetableRepository: app.attendance.TimetableRepository
        get() = _timetableRepository

    val lessonRepository: app.attendance.LessonRepository
        get() = _lessonRepository

    val lessonOccurrenceRepository: app.attendance.LessonOccurrenceRepository
        get() = _lessonOccurrenceRepository

    /**
     * Each repository is built after those it takes as arguments, and every DAO is built over
     * realmManager. This is why onCreate must set the Realm on realmManager before calling this.
     * The public getters throw UninitializedPropertyAccessException if read before this runs.
     */
    private fun initRepositories() {
        _plannerRepository = PlannerRepository(applicationContext, dao.PlannerDao(realmManager))

        _termRepository = TermRepository(
            applicationContext,
            _plannerRepository,
            dao.ObjectQuery(realmManager)
        )

        _teacherRepository = TeacherRepository(
            applicationContext,
            _plannerRepository,
            dao.ListQuery(realmManager)
        )
        _subjectRepository = SubjectRepository(
            applicationContext,
            _plannerRepository,
            _termRepository,
            _teacherRepository,
            dao.MapQuery(realmManager)
        )

        _attendanceRepository = app.attendance.AttendanceRepository(
            applicationContext,
            _plannerRepository,
            dao.BooleanQuery(realmManager)
        )

        _gradeRepository = app.attendance.GradeRepository(
            applicationContext,
            _plannerRepository,
            _termRepository,
            _subjectRepository,
            dao.FloatQuery(realmManager)
        )

        _eventRepository = app.attendance.ExamRepository(
            applicationContext,
            _plannerRepository,
            _subjectRepository,
            dao.LongQuery(realmManager),
            dao.DateQuery(realmManager),
            dao.SetQuery(realmManager)
        )

        _timetableRepository = app.attendance.TimetableRepository(
            applicationContext,
            _plannerRepository,
            dao.StringQuery(realmManager)
        )

        // The lesson and lesson-occurrence repositories each get their own LessonOccurrenceDao
        // instance.
        _lessonRepository = app.attendance.LessonRepository(
            applicationContext,
            _plannerRepository,
            _subjectRepository,
            _teacherRepository,
            _timetableRepository,
            dao.DoubleQuery(realmManager),
            dao.LessonOccurrenceDao(realmManager)
        )
        // Built after the lesson repository, which it depends on.
        _lessonOccurrenceRepository = app.attendance.LessonOccurrenceRepository(
            applicationContext,
            _lessonRepository,
            dao.LessonOccurrenceDao(realmManager)
        )
        _holidayRepository = app.attendance.HolidayRepository(
            applicationContext,
            _plannerRepository,
            dao.IntQuery(realmManager)
        )

        _collaborativeTimetableRepository = app.attendance.CollaborativeTimetableRepository()

        _authRepository = app.attendance.AuthRepository(applicationContext)
    }

    /**
     * The configuration is rebuilt on each access but wraps the same workerFactory. Each call
     * replaces the current DriveWorkerFactory, so workers use the latest Drive service.
     */
    fun getDriveWorkManager(driveService: Drive): WorkManager {
        // The field is volatile, so the worker threads that WorkManager uses to create workers see
        // the newest factory. The WorkManager returned is the process singleton, not one tied to
        // this Drive service.
        driveWorkerFactory = DriveWorkerFactory(driveService)
        return WorkManager.getInstance(this)
    }

    /**
     * Read by WorkManager when it initializes through Configuration.Provider. The logging level is
     * INFO.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()

        AppInitializer.init(this)

        // Unlimited Firestore cache size
        Firebase.firestore.firestoreSettings =
            FirebaseFirestoreSettings.Builder()
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build()

        // Realm.init must run before the configuration is built and before the default instance is
        // opened.
        Realm.init(this)
        val config = RealmConfigFactory.createRealm(this)

        Realm.setDefaultConfiguration(config)
        realm = Realm.getDefaultInstance()
        // Must come before initRepositories, whose DAOs all read the Realm through realmManager.
        realmManager.setRealm(realm)

        initRepositories()

        // Initialize RevenueCat
        Purchases.logLevel = LogLevel.DEBUG
        // Observer mode makes RevenueCat track purchases without completing them itself, so the
        // app's own billing code stays responsible for that.
        Purchases.configure(
            PurchasesConfiguration.Builder(this, "YOUR_REVENUECAT_API_KEY")
                .observerMode(true)
                .build()
        )

        BillingController.getInstance().initialize()

        NotificationScheduler.createNotificationChannels(applicationContext)

        // Takes ten repositories. The lesson-occurrence, collaborative timetable and auth
        // repositories are not observed.
        lifecycleObserver = RepositoryLifecycleObserver(
            _plannerRepository,
            _termRepository,
            _teacherRepository,
            _subjectRepository,
            _attendanceRepository,
            _gradeRepository,
            _eventRepository,
            _timetableRepository,
            _lessonRepository,
            _holidayRepository
        )
        // ProcessLifecycleOwner reports foreground and background changes for the whole process
        // rather than for one activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Marks the first-run setup as finished in the preferences MainActivity reads at start.
     */
    fun setSetupComplete(complete: Boolean) {
        // apply writes the flag to disk asynchronously.
        app.settings.callbacks.PreferencesHelper.getPreferences(this).edit()
            .putBoolean("completed_first_setup", complete).apply()
    }

    /**
     * Cancelling the scope cancels every coroutine launched in it. Replacing it keeps
     * applicationScope usable afterwards.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        logger.cancel("onLowMemory() called by system")
        logger = MainScope()
    }

    companion object {

        /**
         * Process-wide cache, filled lazily by getOrCreateGradeHelper or directly by
         * setGradeHelper. A later change to the preference is not picked up until setGradeHelper
         * is called.
         */
        private var gradeHelper: GradeScale? = null

        /**
         * The cast throws ClassCastException if the activity's application is not a MyApplication.
         */
        fun getInstance(context: Activity): MyApplication {
            return context.application as MyApplication
        }

        /**
         * Returns null only while GradeScale.fromIdentifier yields null; the lookup is then
         * retried on the next call.
         */
        fun getOrCreateGradeHelper(context: Context): GradeScale? {
            if (gradeHelper == null)
                initGradeHelper(context)
            return gradeHelper
        }

        /**
         * The grade helper of the older screens, for the grading system chosen in the preferences.
         */
        @JvmStatic
        fun getGradeHelper(context: Context): GradeHelper? = GradeHelper.getHelper(context.getSharedPreferences(
                "MainActivity", Context.MODE_PRIVATE).getString("pref_grade_helper_identifier", "system_10points_asc"))

        /**
         * Uses the first locale of the configuration's list from API 24 on and the single locale
         * field before that, falling back to the JVM default when neither gives one.
         */
        @JvmStatic
        fun getLocale(context: Context): Locale {
            val locale: Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales[0]
            } else {
                context.resources.configuration.locale
            }
            return locale ?: Locale.getDefault()
        }

        /**
         * Reads the same preference file, key and default as getGradeHelper. Unlike that method,
         * the result is cached.
         */
        private fun initGradeHelper(context: Context) {
            val sharedPref = context.getSharedPreferences(
                "MainActivity",
                Context.MODE_PRIVATE
            )
            val s = sharedPref.getString("pref_grade_helper_identifier", "system_10points_asc")
            val helper = GradeScale.fromIdentifier(s)
            gradeHelper = helper
        }

        /**
         * Replaces the cached scale for every later caller, for example after the grading system
         * changes.
         */
        fun setGradeHelper(helper: GradeScale) {
            MyApplication.gradeHelper = helper
        }
    }
}

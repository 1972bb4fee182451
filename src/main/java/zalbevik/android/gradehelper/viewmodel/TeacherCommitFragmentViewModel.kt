package zalbevik.android.gradehelper.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import zalbevik.android.gradehelper.realm.Planner
import zalbevik.android.gradehelper.realm.Teacher
import zalbevik.android.gradehelper.realm.TeacherField
import zalbevik.android.gradehelper.utilities.MyApplication
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import app.livedata.combine.mergeTwoLiveData
import app.attendance.PlannerRepository
import app.attendance.TeacherRepository
import teacher.TeacherImageStorage

/**
 * ViewModel used to add or edit a [Teacher]
 */
class TeacherCommitFragmentViewModel(
    application: Application,
    private val plannerRepository: PlannerRepository,
    private val teacherRepository: TeacherRepository
) : AndroidViewModel(application) {

    /**
     * Worker that deletes the given image file when no teacher references it
     * Enqueued when the ViewModel is cleared (see [TeacherCommitFragmentViewModel.onCleared])
     */
    class OnClearedWorker(private val appContext: Context, params: WorkerParameters): CoroutineWorker(appContext, params){

        companion object;

        override suspend fun doWork(): Result {
            val fileDir = TeacherImageStorage.getTeacherImageDir(applicationContext)
            // onCleared always sets this key, so the name is present for every request enqueued
            // here.
            val fileName = inputData.getString(FILE_NAME_KEY)!!
            val file = File(fileDir, fileName)
            val app = appContext.applicationContext as MyApplication
            // The worker runs after the ViewModel is gone, so it builds its own repositories, as
            // MyApplication does, instead of using the injected ones.
            val plannerRepository = PlannerRepository(applicationContext, dao.PlannerDao(app.realmManager))
            val teacherRepository = TeacherRepository(applicationContext, plannerRepository, dao.ListQuery(app.realmManager))
            val imagesUsed = teacherRepository.teachersFrom().map { it.imageFilename }
            // Deletes only when no stored teacher references the name, so an image kept by a saved
            // or updated teacher survives while an abandoned pick or a replaced photo is removed.
            val fileInUse = (file.name in imagesUsed)
            if (!fileInUse){
                file.delete()
                Log.d("TeacherCommitFragmentVM", "Deleted file: ${file.name}")
            }
            return Result.success()
        }

    }


    companion object{

        /**
         * Input data key holding the name of the file to check
         */
        private const val FILE_NAME_KEY = "FILE_NAME"
    }


    /**
     * Id of the teacher that is being edited
     */
    private var teacherId: String? = null


    /**
     * The [File] storing the current image of the loaded teacher
     */
    private val photoFile = MutableLiveData<File?>()


    /**
     * The [File] storing the new image picked
     */
    private val imageFile = MutableLiveData<File?>()


    /**
     * Combination of [photoFile] and [imageFile]. Modifies automatically when one (or both) of the children modifies too
     *
     * The picked image takes precedence over the teacher's current image
     */
    private val combinedFile = mergeTwoLiveData(photoFile, imageFile) { photo, image -> image ?: photo }


    /**
     * [List] of teachers
     */
    var teachers = mutableListOf<TeacherField>()


    /**
     * Label of the current teacher
     */
    var label: String? = null


    /**
     * Note of the current teacher
     */
    var note: String? = null


    /**
     * Schedules the deletion of the files held by this object when no teacher references them
     */
    override fun onCleared() {
        super.onCleared()

        // Each file gets its own request; the worker decides whether it is still referenced, so
        // both can be enqueued safely regardless of what was saved.
        photoFile.value?.let {
            val input = workDataOf(
                FILE_NAME_KEY to it.name
            )
            val oneTimeWorkRequest = OneTimeWorkRequestBuilder<OnClearedWorker>()
                .setInputData(input)
                .build()
            WorkManager.getInstance(getApplication<Application>()).enqueue(oneTimeWorkRequest)
        }

        imageFile.value?.let {
            val input = workDataOf(
                FILE_NAME_KEY to it.name
            )
            val oneTimeWorkRequest = OneTimeWorkRequestBuilder<OnClearedWorker>()
                .setInputData(input)
                .build()
            WorkManager.getInstance(getApplication<Application>()).enqueue(oneTimeWorkRequest)
        }
    }



    /**
     * Sets the given [Uri] as the new file for [imageFile]
     *
     * This is done by:
     *   - creating a temporary file in the teacher image directory of the app,
     *   - copying the content of the given [Uri] object into the temporary file,
     *   - setting the reference of the temporary file into [imageFile]
     *
     * @param imageUri the [Uri] to be set as the new picked image file
     */
    fun setImageFromUri(imageUri: Uri){
        // Delete old file
        imageFile.value?.let{
            it.delete()
        }
        // Cleared before the new copy so that a failed create or copy leaves no pick rather than a
        // reference to the deleted file.
        imageFile.value = null

        // Create new temp file for the image data
        val imageFileName = "JPEG_${DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss", Locale.ENGLISH).format(LocalDateTime.now())}_"
        // The prefix holds the pattern yyyyMMdd_HHmmss with English locale digits, and
        // createTempFile appends a unique part before ".jpg", so two picks in the same second get
        // different names.
        val file = try { File.createTempFile(imageFileName, ".jpg", TeacherImageStorage.getTeacherImageDir(getApplication<Application>().applicationContext)) } catch (e: Exception) { Log.e("TeacherCommitFragmentVM", "Error creating temporary file", e); return}

        // Copy new image data to the temp file
        try{
            // openInputStream may return null; the !! turns that into an exception handled by the
            // catch below.
            getApplication<Application>().contentResolver.openInputStream(imageUri)!!.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            imageFile.value = file // If successful copy operation mark file as "in use"
        }catch (e: Exception){
            Log.e("TeacherCommitFragmentVM", "Error copying uri contents to file", e)
        }
    }



    /**
     * Gets the combination of [photoFile] and [imageFile]. Modifies automatically when one (or both) of the children modifies too
     */
    fun getCombinedFile() = combinedFile


    //region database communication

    suspend fun saveTeacherWithPlanner(teacher: Teacher): Boolean {
        val selectedPlanner = plannerRepository.getSelectedPlanner() ?: return false
        // A fresh id every call, so this always adds a new teacher and never overwrites one.
        teacher.id = UUID.randomUUID().toString()
        teacher.planner = selectedPlanner
        // The picked image wins over the loaded photo; null when neither exists.
        teacher.imageFilename = combinedFile.value?.name
        return teacherRepository.addTeacher(teacher) != null
    }

    suspend fun loadTeacher(id: String): Teacher? {
        val selectedPlanner = plannerRepository.getSelectedPlanner() ?: return null
        // Lookup is limited to the selected planner; a miss leaves teacherId and photoFile
        // unchanged.
        val t = teacherRepository.findTeacher(selectedPlanner.id, id)
        t?.let{ teacher ->
            teacherId = teacher.id
            if(teacher.imageFilename != null){
                val file = File(TeacherImageStorage.getTeacherImageDir(getApplication<Application>().applicationContext), teacher.imageFilename!!)
                // A name whose file is missing on disk is treated as having no photo.
                photoFile.value = if(file.exists()) file else null
            }else{
                photoFile.value = null
            }
        }
        return t
    }

    suspend fun updateTeacher(teacher: Teacher): Boolean {
        // Requires a prior successful loadTeacher; otherwise there is no id to update.
        if (teacherId == null) return false
        val selectedPlanner = plannerRepository.getSelectedPlanner() ?: return false
        // The loaded id overrides whatever id the argument carries.
        teacher.id = teacherId!!
        teacher.planner = selectedPlanner
        teacher.imageFilename = combinedFile.value?.name
        return teacherRepository.updateTeacher(teacher)
    }

    //endregion database communication
}

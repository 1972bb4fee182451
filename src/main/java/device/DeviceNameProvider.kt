package device

import android.content.Context
import android.os.Build
import android.provider.Settings

/** The device's name as the backup folder is named: the name the user gave it, else maker and model. */
object DeviceNameProvider {
    private var userDeviceName: String? = null

    /** Reads the name the user gave the device in the system settings, where there is one. */
    @JvmStatic
    fun initialize(context: Context) {
        userDeviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
    }

    @JvmStatic
    fun getDeviceName(): String {
        // A blank or unset name, or a call before initialize, falls back to maker and model.
        userDeviceName?.takeIf { it.isNotBlank() }?.let { return it }
        val manufacturer = Build.MANUFACTURER.orEmpty()
        val model = Build.MODEL.orEmpty()
        // A model that already starts with the maker stands alone, so the maker is not doubled.
        return if (model.startsWith(manufacturer, ignoreCase = true)) model else "$manufacturer $model".trim()
    }
}

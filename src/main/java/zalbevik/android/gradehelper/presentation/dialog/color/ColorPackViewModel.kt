/*
 * Holds colour-picker state as LiveData: all packs, the selected pack (initially the default pack)
 * and the selected colour (initially dark grey). Picks are forwarded to one optional listener.
 */
package zalbevik.android.gradehelper.presentation.dialog.color

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ColorPackViewModel : ViewModel() {
    /**
     * Setting a new listener replaces the old one, and null detaches it.
     */
    private var selectionListener: ((color: Int, close: Boolean) -> Unit)? =
            null

    private val packsData: MutableLiveData<List<ColorPack>> =
            MutableLiveData(ColorPack.all.toList())
    private val selectedPackData: MutableLiveData<ColorPack> =
            MutableLiveData(ColorPack.default)
    private val selectedColorData: MutableLiveData<Int> =
            MutableLiveData(Color.DKGRAY)

    val packs: LiveData<List<ColorPack>>
        get() = packsData

    val selectedPack: LiveData<ColorPack>
        get() = selectedPackData

    val selectedColor: LiveData<Int>
        get() = selectedColorData

    fun setSelectionListener(listener: ((color: Int, close: Boolean) -> Unit)?) {
        this.selectionListener = listener
    }

    fun notifyColorSelected(@ColorInt color: Int) {
        // The true close flag marks a final pick.
        selectionListener?.invoke(color, true)
    }

    fun setSelectedPack(colorPack: ColorPack) {
        selectedPackData.value = colorPack
    }

    fun setSelectedColor(@ColorInt color: Int) {
        selectedColorData.value = color
        // LiveData updates before the listener gets close false. The value setter must run on the
        // main thread.
        selectionListener?.invoke(color, false)
    }
}

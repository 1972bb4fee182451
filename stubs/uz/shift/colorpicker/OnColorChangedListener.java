// Stand-in for uz.shift:colorpicker (LineColorPicker), served only by JitPack, not here.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}

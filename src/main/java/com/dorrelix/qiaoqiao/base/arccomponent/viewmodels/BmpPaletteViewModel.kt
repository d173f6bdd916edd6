/*
 * Turns a keyed bitmap into one palette colour kept under the same key. setBitmap feeds
 * _bitmapLiveData, and paletteColor switches on each new value. It runs Palette generation
 * asynchronously and posts the colour into a one-shot LiveData, which is forwarded through the
 * shared _allMediatorLiveData. The key lets observers drop colours meant for an earlier bitmap.
 */
package com.dorrelix.qiaoqiao.base.arccomponent.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.palette.graphics.Palette
import com.dorrelix.qiaoqiao.base.arccomponent.AbsentLiveData
import com.dorrelix.qiaoqiao.base.vo.QQUniqueValue

class BmpPaletteViewModel : ViewModel() {

    private val _allMediatorLiveData = MediatorLiveData<QQUniqueValue<Int?>>()

    private val _bitmapLiveData = MutableLiveData<QQUniqueValue<Bitmap?>>()

    val paletteColor: LiveData<QQUniqueValue<Int?>> = Transformations.switchMap(_bitmapLiveData) { uniqueValue ->
        val bitmap = uniqueValue.value
        if (null == bitmap) {
            AbsentLiveData.create<QQUniqueValue<Int?>>()
        } else {
            val color = MutableLiveData<QQUniqueValue<Int?>>()
            Palette.from(bitmap).generate {
                // -1 is both the fallback passed to each getter and the marker for no colour, and
                // the first swatch colour that differs from it wins; with no dominant swatch and a
                // vibrant 0xFF3366CC, the result is 0xFF3366CC.
                var bmpColor = -1
                if (null != it) {
                    val colors = listOf(
                            it.getDominantColor(bmpColor),
                            it.getVibrantColor(bmpColor),
                            it.getLightVibrantColor(bmpColor),
                            it.getDarkVibrantColor(bmpColor)
                    )
                    // 取第一个有效的颜色
                    for (c in colors) {
                        if (c != bmpColor) {
                            bmpColor = c
                            break
                        }
                    }
                }
                color.postValue(QQUniqueValue(uniqueValue.key, bmpColor))
            }
            _allMediatorLiveData.addSource(color) { colorValue ->
                _allMediatorLiveData.value = colorValue
                // Removing the source after its first value keeps finished lookups from lingering
                // on the mediator.
                _allMediatorLiveData.removeSource(color)
            }
        }
        _allMediatorLiveData
    }

    fun setBitmap(uniqueValue: QQUniqueValue<Bitmap?>) {
        val value = _bitmapLiveData.value
        // A value equal to the current one is skipped, so no new palette generation starts.
        if (value == uniqueValue) return
        _bitmapLiveData.value = uniqueValue
    }
}

/*
 * Keeps a single view selected: assigning a view clears isSelected on the previous one and sets it
 * on the new one, and assigning null only clears it.
 */
package youdao.pdf.cam.scanner.free.editor.adapter

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class CurrentViewDelegate : ObservableProperty<View?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: View?, newValue: View?) {
        oldValue?.isSelected = false
        newValue?.isSelected = true
    }
}

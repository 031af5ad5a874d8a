/*
 * Reacts to a style chosen in the filter bar by picking which FilterToolbar panel to show. Style 3
 * shows the enhance panel, style 7 starts OCR and shows none, and every other style switches the
 * seek bar's mode and shows it.
 */
package app.editor.toolbar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import binder.TextBinder as ToTextBinder
import app.coloredit.ColorEditContentLayout
import youdao.pdf.cam.scanner.free.editor.OcrActivity

class FilterStyleSelectHandler(private val filterBar: FilterToolbar, private val context: Context) : (Int) -> Unit {
    override fun invoke(style: Int) {
        val styleLayout: ViewGroup? = when (style) {
            3 -> filterBar.enhanceBar
            7 -> {
                // ocr
                val filepath = FilterToolbar.filterViewModelOf(filterBar).filepath
                // Without a file path OCR is not started, but null is still returned, so any open
                // panel is hidden.
                if (filepath != null) {
                    val ocrLauncher = (context as AppCompatActivity).activityResultRegistry
                        .register("ocr",
                            ActivityResultContracts.StartActivityForResult(),
                            { }
                        )
                    val view = filterBar.parent as ColorEditContentLayout
                    val bitmap = view.coloredBitmap
                    val intent = Intent(context, OcrActivity::class.java)
                    val bundle = Bundle()
                    // The colored bitmap and the file path reach OcrActivity wrapped in a binder
                    // inside a Bundle under the "bundle" extra; the toolbar's parent must be a
                    // ColorEditContentLayout.
                    bundle.putBinder("toTextBinder", ToTextBinder(bitmap, filepath))
                    intent.putExtra("bundle", bundle)
                    ocrLauncher.launch(intent)
                }
                null
            }
            else -> filterBar.filterSeekBar?.apply {
                setMode(style)
            }
        }
        FilterToolbar.applyStyleLayout(filterBar, styleLayout)
    }
}

/*
 * Toolbar click handler that sends any click to the hosting activity's back handling, ignoring the
 * view.
 */
package app.nav

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class ToolbarBackClick(
    private val context: Context
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        (context as AppCompatActivity).onBackPressed()
    }
}

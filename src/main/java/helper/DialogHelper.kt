package helper

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.widget.ClearEditText

/**
 * The app's confirm and rename dialogs, opened from a view of the screen that asks.
 */
object DialogHelper {

    /**
     * Shows [name] in an editable field. OK hands the entered name to [onRename]; the dialog closes
     * only when that returns true (the name was accepted).
     */
    @JvmStatic
    fun showRenameDialog(view: View, name: String, onRename: (String) -> Any?) {
        val field = ClearEditText(view.context).apply {
            setText(name)
            setSingleLine()
            // The cursor starts after the last character, so typing appends to the name.
            setSelection(name.length)
        }
        val dialog = AlertDialog.Builder(view.context)
            .setView(field)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // Dialog buttons exist only after show, so the positive button is wired up in the show
        // listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val destName = field.text?.toString()?.trim().orEmpty()
                // Blank or whitespace-only input keeps the dialog open, and so does any result
                // other than true, including null.
                if (destName.isNotEmpty() && onRename(destName) == true) {
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    /**
     * Asks [message]; OK runs [onConfirm], cancel only closes.
     */
    @JvmStatic
    fun showConfirm(view: View, @StringRes message: Int, onConfirm: () -> Any?) {
        AlertDialog.Builder(view.context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * This is showConfirm with the delete string as the message.
     */
    @JvmStatic
    fun showDeleteConfirm(view: View, onConfirm: () -> Any?) = showConfirm(view, R.string.delete, onConfirm)
}

fun View.showRenameDialog(name: String, onRename: (String) -> Any?) = DialogHelper.showRenameDialog(this, name, onRename)

fun View.showDeleteConfirm(onConfirm: () -> Any?) = DialogHelper.showDeleteConfirm(this, onConfirm)

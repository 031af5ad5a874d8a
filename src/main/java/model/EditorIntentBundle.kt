package model

import android.net.Uri
import android.os.Binder

/**
 * What the editor is opened on: the step type and the folder (a name, resolved by EditorActivity
 * into a path), or images to import from uri/uriList. Passed in-process through
 * Bundle.putBinder("trans_binder"), hence a Binder.
 */
class EditorIntentBundle(var type: Int = 0, var path: String? = null) : Binder() {
    var uri: Uri? = null
    var uriList: List<Uri>? = null
    var poiIndex: Int = 0
    var fromHome: Boolean = false
    var title: String? = null

    /**
     * bundleType, projectName and imageIndex are other names for type, path and poiIndex, so
     * writing one changes the other.
     */
    var bundleType: Int
        get() = type
        set(value) { type = value }
    var projectName: String?
        get() = path
        set(value) { path = value }
    var imageIndex: Int
        get() = poiIndex
        set(value) { poiIndex = value }
    val optionType: Int get() = type
    val optionValue: String? get() = path
    /**
     * isSaveEnabled only reads fromHome, so setting fromHome is what turns it on.
     */
    val isSaveEnabled: Boolean get() = fromHome
}

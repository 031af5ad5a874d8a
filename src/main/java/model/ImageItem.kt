package model

/**
 * One page of a batch: a file in the folder being edited. key identifies the page by its file name.
 */
class ImageItem(@JvmField val folderPath: String, @JvmField val path: String, @JvmField val key: String)

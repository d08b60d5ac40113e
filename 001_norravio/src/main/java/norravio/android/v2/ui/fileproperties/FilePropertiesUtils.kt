/*
 * Declares a memberless class whose only constructor is private.
 */
package norravio.android.v2.ui.fileproperties

class FilePropertiesUtils private constructor()

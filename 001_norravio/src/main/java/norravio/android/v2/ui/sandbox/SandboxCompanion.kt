/*
 * A class that cannot be instantiated because its constructor is private, holding only an empty
 * companion object.
 */
package norravio.android.v2.ui.sandbox

class SandboxCompanion private constructor(){
    companion object
}

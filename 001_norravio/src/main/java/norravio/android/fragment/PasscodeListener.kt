package norravio.android.fragment

/** Host of a [PasscodeFragment]: told the pass code once all of its boxes are filled. */
interface PasscodeListener {
    fun onPasscodeEntered(passcode: String)
}

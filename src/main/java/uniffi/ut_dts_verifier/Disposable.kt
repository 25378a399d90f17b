/*
 * Declares one destroy method for objects that can be released explicitly.
 */
package uniffi.ut_dts_verifier

interface Disposable {
    fun destroy()
}

/*
 * Implements UniffiCleaner on top of java.lang.ref.Cleaner. Each registration is wrapped so that
 * callers see only UniffiCleaner.Cleanable.
 */
package com.tortefen.wallet.sdk.rs

internal class JavaLangRefCleaner : UniffiCleaner {
    /**
     * A single Cleaner serves every object registered through this instance.
     */
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}

private class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}

package com.tortefen.wallet.sdk.rs

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Base of the native objects: the call counter starts at 1 for the object itself, and the handle
 * is freed when destroy() and every running call have released it.
 */
abstract class FFIObject: Disposable {
    protected val pointer: Pointer?

    constructor(pointer: Pointer) {
        this.pointer = pointer
    }

    constructor(noPointer: NoPointer) {
        this.pointer = null
    }

    protected abstract val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    protected val callCounter = AtomicLong(1)

    abstract fun uniffiClonePointer(): Pointer

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }
}

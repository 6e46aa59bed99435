// SuspendLambda and DebugMetadata are internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bytedance.topgo.activity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(
	f = "MainActivity.kt",
	l = [],
	m = "invokeSuspend",
	c = "com.bytedance.topgo.activity.MainActivity\$SaveOtp\$saveLocalOtp\$1\$result\$1"
)
/**
 * Coroutine body taking a CoroutineScope and a continuation; invoke builds a fresh instance for
 * each start.
 */
internal class SaveOtpResultLambda(completion: Continuation<Any?>?) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
	private lateinit var receiver: CoroutineScope
	override fun invokeSuspend(result: Result<Any?>): Any? {
		// Rethrows the exception of a failed resumption before any work runs.
		result.throwOnFailure()
		// No suspension point exists here, so this call's value completes the coroutine.
		return MainActivity.SaveOtp.saveOtpAccount()
	}

	override fun invoke(p1: Any?, p2: Any?): Any? {
		// p2 must be a Continuation; starting with a successful Unit result lets the failure check
		// pass.
		return (create(p1, p2 as Continuation<*>) as SaveOtpResultLambda).invokeSuspend(Result.success(Unit))
	}

	@Suppress("UNCHECKED_CAST")
	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val lambda = SaveOtpResultLambda(completion as Continuation<Any?>)
		// The first argument must be a CoroutineScope, or this cast throws ClassCastException.
		lambda.receiver = value as CoroutineScope
		return lambda as Continuation<Unit>
	}
}

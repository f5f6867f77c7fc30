/*
 * Base for suspend lambdas that gain interception from InterceptingContinuation; without a
 * completion toString prints the lambda signature, otherwise the continuation's own text.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(
    override val arity: Int,
    completion: Continuation<Any?>?
) : InterceptingContinuation(completion), FunctionBase<Any?> {

    override fun toString(): String {
        val completion = completion
        return if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
    }
}

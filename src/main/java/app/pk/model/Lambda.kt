/*
 * Base for serializable function objects with a fixed arity, rendered as text by Kotlin's
 * reflection lambda renderer.
 */
package app.pk.model

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase as FunctionBase2
import kotlin.jvm.internal.Reflection as LambdaRenderer

public abstract class Lambda<out R>(override val arity: Int) : FunctionBase2<R>, Serializable {
    override fun toString(): String = LambdaRenderer.renderLambdaToString(this)
}

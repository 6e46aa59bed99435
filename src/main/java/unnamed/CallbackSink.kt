/*
 * Declares a marker interface that joins Kotlin's declaration-container and annotated-element
 * reflection types and adds no members.
 */
package unnamed

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KDeclarationContainer

interface CallbackSink<T> : KDeclarationContainer, KAnnotatedElement

/*
 * Builds the Main coroutine dispatcher once, when the object is first used. It loads every
 * MainDispatcherFactory through ServiceLoader and lets the one with the highest priority create
 * the dispatcher.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.util.ServiceLoader
import kotlinx.coroutines.MainCoroutineDispatcher

import kotlinx.coroutines.internal.MainDispatcherFactory

object MainDispatcherLoader {

    @JvmField
    val FAST_SERVICE_LOADER_ENABLED: Boolean =
        System.getProperty("kotlinx.coroutines.fast.service.loader")?.toBoolean() ?: true

    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        return try {
            val factories: List<MainDispatcherFactory> =
                ServiceLoader.load(MainDispatcherFactory::class.java).iterator().asSequence().toList()
            // Ties go to the first factory found; if no factory is found, the
            // IllegalStateException below is thrown.
            factories.maxByOrNull { it.loadPriority }
                ?.let { factory ->
                    try {
                        factory.createDispatcher(factories)
                    } catch (e: Throwable) {
                        // Lets the factory add its hint before the creation error propagates.
                        factory.hintOnError()
                        throw e
                    }
                }
                ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
        } catch (e: Throwable) {
            throw e
        }
    }

}

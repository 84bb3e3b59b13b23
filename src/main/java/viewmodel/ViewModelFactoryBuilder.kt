/*
 * Collects ViewModel initializers, each paired with its Java class, and hands them all to
 * ViewModelFactory when built.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Builder for ViewModelFactory.
 */
class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<InitializerEntry<*>>()

    internal fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: CreationExtras.() -> T
    ) {
        initializers.add(InitializerEntry(clazz.java, initializer))
    }

    /**
     * @return [ViewModelFactory] using current configuration.
     */
    fun build(): ViewModelProvider.Factory {
        // The list is copied into a new array here, so initializers added after build do not reach
        // that factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}

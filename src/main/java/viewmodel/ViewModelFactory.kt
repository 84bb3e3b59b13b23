package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * One initializer of a ViewModelFactory: the class it makes and how it makes it.
 */
class InitializerEntry<T : ViewModel>(
    internal val clazz: Class<T>,
    internal val initializer: CreationExtras.() -> T
)

/**
 * Makes a view model of a given class with the initializer set for that class; the last one set
 * wins.
 */
class ViewModelFactory(private vararg val initializers: InitializerEntry<*>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null
        // The loop runs without a break so that a later entry for the same class replaces an
        // earlier one. Every matching initializer is invoked.
        for (entry in initializers) {
            // This is an exact class match, so an entry for a superclass does not serve a
            // subclass.
            if (entry.clazz == modelClass) {
                @Suppress("UNCHECKED_CAST")
                viewModel = entry.initializer.invoke(extras) as? T
            }
        }
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}

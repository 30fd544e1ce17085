package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the app's view models, handing each constructor parameter the graph's instance of its type. */
class ViewModelFactory(private val component: AppComponent) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val constructor = modelClass.constructors.maxByOrNull { it.parameterTypes.size }
            ?: throw IllegalArgumentException("No public constructor: ${modelClass.name}")
        val args = constructor.parameterTypes.map {
            component.provide(it) ?: throw IllegalArgumentException("${modelClass.name} needs a ${it.name}")
        }
        @Suppress("UNCHECKED_CAST")
        return constructor.newInstance(*args.toTypedArray()) as T
    }
}

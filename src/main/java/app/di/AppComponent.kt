package app.di

import app.coffee.StringResolver
import java.lang.reflect.Modifier
import javax.inject.Inject

/**
 * The app's object graph: the instances [AppModule] provides, one of each, reached through
 * `ZensaLio.getAppComponent()`. View models get them through [viewModelFactory]; a class that
 * calls `syncComponentFactory().create().inject(this)` (or the view or dialog factory) gets its
 * fields filled.
 */
abstract class AppComponent {

    /** The graph's instance of [type], or null when the graph provides none. */
    abstract fun provide(type: Class<*>): Any?

    val viewModelFactory: ViewModelFactory by lazy { ViewModelFactory(this) }

    val stringResolver: StringResolver get() = provide(StringResolver::class.java) as StringResolver

    /** Fills the fields of a target: those marked @Inject, and the empty ones of a type the graph provides. */
    inner class MembersInjector {
        fun inject(target: Any) {
            var type: Class<*>? = target.javaClass
            while (type != null && !type.name.startsWith("android")) {
                for (field in type.declaredFields) {
                    if (Modifier.isStatic(field.modifiers)) continue
                    field.isAccessible = true
                    if (!field.isAnnotationPresent(Inject::class.java) && field.get(target) != null) continue
                    val value = provide(field.type) ?: continue
                    field.set(target, value)
                }
                type = type.superclass
            }
        }
    }

    inner class Factory {
        fun create() = MembersInjector()
    }

    fun syncComponentFactory() = Factory()

    fun viewComponentFactory() = Factory()

    fun dialogComponentFactory() = Factory()
}

/*
 * Builds the app's object graph by hand from one AppModule. Each dependency is a lazy property, so
 * it is made on its first request and the same instance is returned after that. A dependency that
 * needs others reads their lazy properties, which creates those first. provide maps a requested
 * class to one of these properties and returns null for any class it does not list.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import api.AppExpiryApi
import api.FaqApi
import api.HelpApi
import api.QuestionsApi
import api.SettingsApi
import app.coffee.StringResolver
import ayla.account.GigyaApi
import app.session.LocalDataSource
import app.session.Repository
import app.session.RmsRepository
import com.gigya.android.sdk.Gigya
import com.google.gson.Gson
import it.zensalio.striker.database.ZensalioRoomDatabase

/** The [AppComponent] built from [AppModule]: each instance is made once, on first use. */
class ModuleAppComponent(private val application: Application) : AppComponent() {

    /**
     * A single module instance backs every provider below.
     */
    private val module = AppModule()
    private val sharedPreferences by lazy { module.provideSharedPreferences(application) }
    private val database by lazy { module.provideDatabase(application) }
    /**
     * Asking for localDataSource first creates sharedPreferences and the database.
     */
    private val localDataSource by lazy { module.provideLocalDataSource(sharedPreferences, database) }
    private val gson by lazy { module.provideGson() }
    private val gigya by lazy { module.provideGigya(application) }
    private val gigyaApi by lazy { module.provideGigyaApi() }
    private val questionsApi by lazy { module.provideQuestionsApi() }
    private val settingsApi by lazy { module.provideBeanApi() }
    private val helpApi by lazy { module.provideHelpApi() }
    private val faqApi by lazy { module.provideFaqApi() }
    private val expiryApi by lazy { module.provideExpiredApi() }
    /**
     * The first request for the repository creates the ten lazy values it reads, including
     * localDataSource and, through it, the database.
     */
    private val repository by lazy {
        module.provideRepository(application, gigya, gigyaApi, sharedPreferences, gson, questionsApi, settingsApi,
            helpApi, localDataSource, expiryApi, faqApi)
    }
    private val rmsRepository by lazy { module.provideDeviceRepository(application, gson, sharedPreferences) }
    /**
     * The resolver is made from the repository, so the first request for a StringResolver creates
     * the whole repository chain.
     */
    private val resolver by lazy { module.provideBeanUseCase(repository) }

    /**
     * Matching is by exact class, so a request for a subclass or another supertype of a listed
     * class, such as a subclass of Application, gets null.
     */
    override fun provide(type: Class<*>): Any? = when (type) {
        Application::class.java, Context::class.java -> application
        SharedPreferences::class.java -> sharedPreferences
        ZensalioRoomDatabase::class.java -> database
        LocalDataSource::class.java -> localDataSource
        Gson::class.java -> gson
        Gigya::class.java -> gigya
        GigyaApi::class.java -> gigyaApi
        QuestionsApi::class.java -> questionsApi
        SettingsApi::class.java -> settingsApi
        HelpApi::class.java -> helpApi
        FaqApi::class.java -> faqApi
        AppExpiryApi::class.java -> expiryApi
        Repository::class.java -> repository
        RmsRepository::class.java -> rmsRepository
        StringResolver::class.java -> resolver
        ViewModelFactory::class.java -> viewModelFactory
        else -> null
    }
}

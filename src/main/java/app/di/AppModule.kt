/*
 * Builds the app's dependencies by hand. A single OkHttpClient is created in init and shared by
 * every Retrofit service. The other provide functions create shared preferences, the Room
 * database, Gson, the Gigya client and the repositories. Nothing but that client is cached here,
 * so callers decide how often each provider runs. Callers must also build inputs first:
 * provideLocalDataSource needs the preferences and the database, and provideRepository needs that
 * data source, the APIs, Gson and the Gigya objects.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.room.Room
import api.AppExpiryApi
import api.FaqApi
import api.HelpApi
import api.QuestionsApi
import api.ServerUrls
import api.SettingsApi
import app.coffee.StringResolver
import ayla.account.GigyaApi
import keys.GigyaKeys
import app.session.LocalDataSource
import app.session.Repository
import app.session.RmsRepository
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.account.models.GigyaAccount
import com.google.gson.Gson
import it.zensalio.BuildConfig
import it.zensalio.striker.database.ZensalioRoomDatabase
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppModule {

    private val httpClient: OkHttpClient

    init {
        val interceptor = HttpLoggingInterceptor()
        // Full request and response bodies, headers and tokens included, are logged in debug
        // builds only.
        interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // Connect, write and read each wait up to 60 seconds, and a call timeout of 0 means OkHttp
        // sets no limit on the whole call.
        httpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .callTimeout(0, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()
    }

    /**
     * Uses a private-mode preferences file, and Android hands back the same object for the same
     * file name within a process.
     */
    fun provideSharedPreferences(applicationContext: Application): SharedPreferences =
        applicationContext.getSharedPreferences("my_shared_prefs", MODE_PRIVATE)

    /**
     * Main-thread queries are allowed. When no migration path exists for a schema change, Room
     * drops and recreates the tables, and the stored rows are lost.
     */
    fun provideDatabase(applicationContext: Application): ZensalioRoomDatabase =
        Room.databaseBuilder(
            applicationContext,
            ZensalioRoomDatabase::class.java,
            "dl_room_db"
        )
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()

    fun provideQuestionsApi(): QuestionsApi {
        // Retrofit requires a base URL that ends in "/", which every base URL here does; relative
        // paths in the interface resolve against it.
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://delonghibe.s3-eu-west-1.amazonaws.com/CoffeeLink/BS/questions/"))
            .addConverterFactory(GsonConverterFactory.create())
        // Attaching the shared client gives this service the timeouts and logging set up in init.
        retrofit.client(httpClient)
        val service = retrofit.build()

        return service.create(QuestionsApi::class.java)
    }

    /**
     * The settings and help services share one host, and the help service uses the v2 path under
     * it.
     */
    fun provideBeanApi(): SettingsApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://delonghibe.reply.it/api/"))
            .addConverterFactory(GsonConverterFactory.create())
        retrofit.client(httpClient)
        val service = retrofit.build()

        return service.create(SettingsApi::class.java)
    }

    fun provideHelpApi(): HelpApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://delonghibe.reply.it/api/v2/"))
            .addConverterFactory(GsonConverterFactory.create())
        retrofit.client(httpClient)
        val service = retrofit.build()

        return service.create(HelpApi::class.java)
    }

    fun provideFaqApi(): FaqApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://dlkb.kform.it/"))
            .addConverterFactory(GsonConverterFactory.create())
        retrofit.client(httpClient)
        val service = retrofit.build()

        return service.create(FaqApi::class.java)
    }

    fun provideExpiredApi(): AppExpiryApi {
        val retrofit = Retrofit.Builder()
            .baseUrl(ServerUrls.url("https://coffeelink-api.azurewebsites.net/api/"))
            .addConverterFactory(GsonConverterFactory.create())
        retrofit.client(httpClient)
        val service = retrofit.build()

        return service.create(AppExpiryApi::class.java)
    }

    fun provideGson() = Gson()

    fun provideBeanUseCase(repository: Repository) =
        StringResolver(repository)

    /**
     * Gets the SDK instance typed to GigyaAccount and initialises it with an API key looked up
     * through GigyaKeys and a fixed data-centre host.
     */
    fun provideGigya(context: Context): Gigya<GigyaAccount> =
        Gigya.getInstance(GigyaAccount::class.java).apply {
            init(GigyaKeys.getKey(context, GigyaApi.apiKey), "eu1.gigya.com")
        }

    fun provideGigyaApi(): GigyaApi = GigyaApi()

    /**
     * The parameter order differs from the Repository constructor: the application context is
     * passed fourth, after the preferences.
     */
    fun provideRepository(
        applicationContext: Application,
        gigyaClient: Gigya<GigyaAccount>,
        gigyaApi: GigyaApi,
        baseSharedPreferences: SharedPreferences,
        gson: Gson,
        questionsAPIBean: QuestionsApi,
        beanAPI: SettingsApi,
        helpAPI: HelpApi,
        localDataSource: LocalDataSource,
        expiredAPI: AppExpiryApi,
        faqAPI: FaqApi
    ): Repository =
        Repository(
            gigyaClient,
            gigyaApi,
            baseSharedPreferences,
            applicationContext,
            gson,
            questionsAPIBean,
            beanAPI,
            helpAPI,
            localDataSource,
            expiredAPI,
            faqAPI
        )

    fun provideDeviceRepository(
        applicationContext: Application,
        gson: Gson,
        baseSharedPreferences: SharedPreferences,
    ): RmsRepository {
        return RmsRepository(applicationContext, gson, baseSharedPreferences)
    }

    fun provideLocalDataSource(
        baseSharedPreferences: SharedPreferences,
        zensalioRoomDatabase: ZensalioRoomDatabase
    ) = LocalDataSource(baseSharedPreferences, zensalioRoomDatabase)

}

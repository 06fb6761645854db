package com.google.firebase.sessions

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.google.firebase.FirebaseApp
import kotlin.coroutines.CoroutineContext
import sessioncore.CoroutineLauncher
import sessioncore.SessionDataStoreConfigs
import sessioncore.SettingsProvider
import sessioncore.SettingsProviderFactory
import sessioncore.Subscribers
import sessioncore.SystemTimeProvider
import sessioncore.TimeProvider
import sessioncore.UuidGenerator
import sessioncore.UuidGeneratorImpl
import sessiondetails.SessionDetailsSource
import sessionstore.SessionRepository
import sessionsubscriber.SessionSubscriber

/**
 * The base dependency component used by the Firebase Sessions SDK.
 */
internal interface SessionsComponent {

  /** Returns the current Session info. */
  val sessionGenerator: SessionGenerator

  /** Returns the session repository. */
  val sessionRepository: SessionRepository

  /** Returns the session initiator. */
  val sessionInitiator: SessionInitiator

  /** Returns the session subscribers. */
  val subscribers: Subscribers

  /** Returns the sessions configuration settings. */
  val settings: Settings

  /**
   * Every setter returns the same builder so calls can be chained before build().
   */
  interface Builder {
    /** Sets the Firebase App for the default instance. */
    fun setFirebaseApp(firebaseApp: FirebaseApp): Builder

    /** Sets the [SessionSubscriber] bound into the component. */
    fun setSubscriber(subscriber: SessionSubscriber): Builder

    /** Sets the coroutine context for non-blocking work. */
    fun setBackgroundDispatcher(backgroundDispatcher: CoroutineContext): Builder

    /** Sets the coroutine context for blocking work. */
    fun setBlockingDispatcher(blockingDispatcher: CoroutineContext): Builder

    /** Sets the [SessionDetailsSource] bound into the component. */
    fun setSessionDetails(sessionDetails: SessionDetailsSource): Builder

    /** Sets the application context used by the default instance. */
    fun setAppContext(appContext: Context): Builder

    /** Builds the [SessionsComponent] instance. */
    fun build(): SessionsComponent
  }

  /** Static providers used to instantiate components for [SessionsComponent] */
  internal interface Providers {
    /** Factory for instantiating components for [SessionsComponent] */
    companion object {
      /** Returns the [SettingsProvider] for the given app. */
      fun provideSettings(firebaseApp: FirebaseApp): SettingsProvider =
        SettingsProviderFactory.create(firebaseApp)

      /** Creates the Settings-specific DataStore prefs. */
      fun provideSettingsDataStore(appContext: Context): DataStore<Preferences> {
        // Settings use their own DataStore file, so corruption there never clears session data.
        return PreferenceDataStoreFactory.create(
          corruptionHandler =
            ReplaceFileCorruptionHandler {
              // The process name goes into the warning to show which process hit the corrupted
              // settings file.
              Log.w(
                "FirebaseSessions",
                "CorruptionException in settings DataStore in " +
                  CoroutineLauncher.currentProcessName() +
                  ".",
                it,
              )
              // The corrupted file's content is replaced with empty preferences, so stored
              // settings are dropped and reads go on instead of failing.
              emptyPreferences()
            },
          produceFile = { appContext.dataStoreFile(SessionDataStoreConfigs.SETTINGS_FILE_NAME) },
        )
      }

      /** Creates the Sessions-specific [DataStore]. */
      fun provideSessionsDataStore(appContext: Context): DataStore<Preferences> {
        // Sessions get a separate file from settings, so a corrupted one leaves the other intact.
        return PreferenceDataStoreFactory.create(
          corruptionHandler =
            ReplaceFileCorruptionHandler {
              // The process name is logged to show which process met the corruption.
              Log.w(
                "FirebaseSessions",
                "CorruptionException in sessions DataStore in " +
                  CoroutineLauncher.currentProcessName() +
                  ".",
                it,
              )
              // Stored session values are dropped and replaced with empty preferences rather than
              // failing every read.
              emptyPreferences()
            },
          produceFile = { appContext.dataStoreFile(SessionDataStoreConfigs.SESSIONS_FILE_NAME) },
        )
      }

      /**
       * Returns the shared [SystemTimeProvider] instance rather than a new one per call.
       */
      fun provideTimeProvider(): TimeProvider = SystemTimeProvider

      /**
       * Returns the shared [UuidGeneratorImpl] instance.
       */
      fun provideUuidGenerator(): UuidGenerator = UuidGeneratorImpl
    }
  }
}

package com.google.firebase.sessions

import com.google.firebase.Firebase
import com.google.firebase.app
import java.util.Locale
import sessioncore.SessionDetails
import sessioncore.TimeProvider
import sessioncore.UuidGenerator

internal class SessionGenerator(
  private val timeProvider: TimeProvider,
  private val uuidGenerator: UuidGenerator,
) {
  /**
   * Reading this before the first startNewSession() throws, since lateinit has no initial value.
   */
  lateinit var currentSession: SessionDetails
    private set

  /** The first session id for this process. */
  private val firstSessionId = generateSessionId()

  /** The current session index for this process. */
  private var sessionIndex = -1

  /** Creates a new session details for the current process and returns it. */
  fun startNewSession(): SessionDetails {
    // The index starts at -1, so the first call yields 0 and reuses firstSessionId.
    sessionIndex += 1

    currentSession =
      SessionDetails(
        sessionId = if (sessionIndex == 0) firstSessionId else generateSessionId(),
        firstSessionId = firstSessionId,
        sessionIndex = sessionIndex,
        timeProvider.elapsedRealtime(),
      )

    return currentSession
  }

  /**
   * A 36-character UUID becomes 32 lowercase hex characters; Locale.ROOT keeps lowercasing
   * independent of the device locale.
   */
  private fun generateSessionId() =
    uuidGenerator.next().toString().replace("-", "").lowercase(Locale.ROOT)

  companion object {
    fun get(): SessionGenerator {
      return Firebase.app.get(SessionsComponent::class.java).sessionGenerator
    }
  }
}

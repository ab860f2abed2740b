/*
 * Drives a web page that verifies the user's profile. On creation it checks the user uid and the
 * connection, and then either shows the no-internet state or reads the first profile and builds
 * the page URL from its user id. The view reads State for progress, the no-internet screen and the
 * URL to load. It passes the page's steps back through proceedNextStep, where a Done step calls
 * the success use case. Retry authorizes the user before loading again, and back exits the app.
 */
package trucker.feature.profile.verification.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import trucker.common.connection.domain.ConnectionUseCase.Load
import trucker.common.connection.model.Connection
import trucker.common.profile.domain.ProfileUseCase.CheckUserUid
import trucker.common.profile.domain.ProfileUseCase.Observe
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase.BuildUrl
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase.ExitApp
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase.LogEvent
import trucker.feature.profile.verification.domain.ProfileVerificationUseCase.WebSuccess
import trucker.feature.profile.verification.model.ProfileVerificationEvent
import trucker.feature.profile.verification.model.ProfileVerificationStep
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase.AuthorizeUser
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Starts in progress with no URL, so the view shows loading until loadUserProfile sets either
 * noInternet or loadUrl.
 */
internal class WebProfileVerificationViewModel(
  private val exitApp: ExitApp,
  private val observeProfile: Observe,
  private val success: WebSuccess,
  private val checkUserId: CheckUserUid,
  private val isConnected: Load,
  private val logAnalyticEvent: LogEvent,
  private val buildUrl: BuildUrl,
  private val authorizeUser: AuthorizeUser,
) : ReducingViewModel<WebProfileVerificationViewModel.State>(
  WebProfileVerificationViewModel.State(isProgress = true, noInternet = false, loadUrl = null),
) {

  /** The user whose page was built; the page's steps are read against it. */
  var userId: String? = null
    private set

  init {
    loadUserProfile()
  }

  fun loadUserProfile() {
    val userUidChecked = checkUserId()
    val connection = isConnected()
    // A failed uid check or a lost connection shows the no-internet screen
    if (userUidChecked || connection.system is Connection.System.Disconnected) {
      logAnalyticEvent(ProfileVerificationEvent.Error)
      // loadUrl is kept by copy, so a URL built by an earlier successful load stays in State after
      // a later failure.
      states.update {
        it.copy(isProgress = false, noInternet = true)
      }
      return
    }
    // Only the first emitted profile is used, so later profile changes neither rebuild the URL nor
    // change userId, and each call starts a new collection.
    observeProfile()
      .take(1)
      .onEach { profile ->
        userId = profile?.userId
        // A missing profile or user id still builds a URL, from an empty id, while userId stays
        // null.
        val url = buildUrl(profile?.userId.orEmpty())
        states.update {
          it.copy(
            isProgress = false,
            noInternet = false,
            loadUrl = url,
          )
        }
      }
      .launchIn(viewModelScope)
  }

  fun retrySuccess() {
    viewModelScope.launch {
      success()
    }
  }

  fun onRetry() {
    viewModelScope.launch {
      // Both calls run in one coroutine, so loading starts only after authorizeUser returns.
      authorizeUser()
      loadUserProfile()
    }
  }

  /** A Done step ends the verification; an Error step is logged with its reason. */
  fun proceedNextStep(steps: List<ProfileVerificationStep>) = steps.forEach { step ->
    when (step) {
      // Each Done step in the list launches its own success call, so a list with two Done steps
      // calls it twice.
      ProfileVerificationStep.Done -> retrySuccess()
      is ProfileVerificationStep.Error -> logAnalyticEvent(ProfileVerificationEvent.ErrorOnPage(step.reason))
    }
  }

  /** Back leaves the app, as on the form screen. */
  fun superbackAction() = exitApp(Unit)

  data class State(
    val isProgress: Boolean,
    val noInternet: Boolean,
    val loadUrl: String?,
  ) : ViewModelState
}

package firebase.id;

import androidx.annotation.NonNull;

import tasks.RemoteConfigResult;

/** Gets Firebase Installation info. */
public interface InstallationIdProvider {
  @NonNull
  RemoteConfigResult<com.google.firebase.installations.f_2> getAuthToken(boolean attemptRegister);

  /**
   * Neither method returns null. Results come wrapped in RemoteConfigResult.
   */
  @NonNull
  RemoteConfigResult<String> getId();
}

package firebase.id;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/** Gets Firebase Installation info. */
public interface InstallationIdProvider {
  @NonNull
  Task<InstallationTokenResult> getAuthToken(boolean attemptRegister);

  /**
   * Neither method returns null. Results come wrapped in a Task.
   */
  @NonNull
  Task<String> getId();
}

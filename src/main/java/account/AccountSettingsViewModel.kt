package account

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The home screen's account-settings state; the home screen only creates it for its tabs to share. */
class AccountSettingsViewModel(application: Application) : AndroidViewModel(application)

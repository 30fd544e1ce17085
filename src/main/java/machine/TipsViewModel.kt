package machine

import androidx.lifecycle.ViewModel

/** The view model of the tips shown on the home screens; its host only keeps it alive. */
class TipsViewModel : ViewModel()

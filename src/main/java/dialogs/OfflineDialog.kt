package dialogs

import app.coffee.StringResolver

/** Tells that the machine went offline; its one button hands over to [onConfirm]. */
class OfflineDialog(onConfirm: () -> Unit, stringResolver: StringResolver) : OkDialogFragment(
    onConfirm, stringResolver, { stringResolver.resolve(it, "ALERT_HEADER_MACHINE_OFFLINE") }, "ALERT_MACHINE_OFFLINE"
)

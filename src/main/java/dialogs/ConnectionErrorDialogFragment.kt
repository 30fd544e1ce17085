package dialogs

import app.coffee.StringResolver

/** Tells that the app could not connect to [machineName]; [messageKey] names the advice shown, its button hands over to [onClose]. */
class ConnectionErrorDialogFragment(
    onClose: () -> Unit,
    machineName: String,
    messageKey: String,
    stringResolver: StringResolver
) : OkDialogFragment(onClose, stringResolver, { stringResolver.resolve(it, stringResolver.format(it, "connection_failure_title", machineName)) }, messageKey)

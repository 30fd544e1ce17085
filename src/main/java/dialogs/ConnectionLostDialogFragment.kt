package dialogs

import app.coffee.StringResolver

/** Tells that the link to the machine was lost; its button hands over to [onClose]. */
class ConnectionLostDialogFragment(onClose: () -> Unit, stringResolver: StringResolver) : OkDialogFragment(
    onClose, stringResolver, { stringResolver.resolve(it, "connection_lost_title") }, "connection_lost_text"
)

/*
 * Callback contract for retry, cancel and an action receiving a TimedMessageDialog.
 */
package app.callbacks

import app.dialogs.TimedMessageDialog

interface ProviderListener {
    fun onRetry();
    fun onAction(dialog: TimedMessageDialog)

    fun onCancel();
}

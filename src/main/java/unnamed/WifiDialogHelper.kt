package unnamed

/** The Wi-Fi dialogs' answer: the confirm or the cancel button. */
object WifiDialogHelper {
    interface WifiDialogListener {
        fun onConfirm()
        fun onCancel()
    }
}

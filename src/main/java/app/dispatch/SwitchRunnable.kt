package app.dispatch

import com.bralenor.common.BaseDialogFragment
import com.bralenor.common.BaseFragment
import com.bralenor.dialogs.SimpleAlertDialog

/**
 * Runs one of several deferred actions chosen by kind, casting target and payload to the types
 * that branch expects; a mismatched pair fails with ClassCastException when run. The app
 * constructs kinds 16 and 17; the other kinds, which nothing in the build constructs, stand in
 * SwitchRunnableOtherCases.kt (left out, README).
 */
class SwitchRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable { override fun run() {
        when (kind) {
            16 -> BaseDialogFragment.forwardSimpleAlert(target as BaseDialogFragment, payload as SimpleAlertDialog)
            17 -> BaseFragment.forwardSimpleAlert(target as BaseFragment, payload as SimpleAlertDialog)
        }
    }}

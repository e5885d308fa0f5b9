/*
 * Adds three alert methods to BaseInterface, each returning a SimpleAlertDialog; they differ in
 * whether AlertInfo comes from the type, the caller or a title.
 */
package com.bralenor.common;

import androidx.annotation.NonNull;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

public interface FragmentInterface extends BaseInterface {
    SimpleAlertDialog showAlert(AlertType alertType, @NonNull String str);

    SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo, @NonNull String str);

    SimpleAlertDialog showAlert(AlertType alertType, String title, @NonNull String str);
}

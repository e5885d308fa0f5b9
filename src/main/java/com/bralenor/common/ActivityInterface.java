package com.bralenor.common;

import com.bralenor.dialogs.SimpleAlertDialog;
import com.bralenor.model.AlertInfo;
import com.bralenor.utils.AlertType;

/**
 * Adds alert display to the common UI operations, as BaseActivity shows them.
 */
public interface ActivityInterface extends BaseInterface {
    SimpleAlertDialog showAlert(AlertType alertType);

    SimpleAlertDialog showAlert(AlertType alertType, String errorMessage);

    SimpleAlertDialog showAlert(AlertType alertType, AlertInfo alertInfo);

    void dismissSimpleAlert();
}

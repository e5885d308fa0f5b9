/*
 * Implements both the toolbar extra-button listener and an activity-result callback over one
 * untyped target. Button presses dispatch by id to four save or submit handlers. onActivityResult
 * ignores the id and casts the target straight to SettingsActivity.
 */
package com.bralenor.activities;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bralenor.fragments.profile.ChangePasswordFragment;
import com.bralenor.views.ToolBarView;

public final class ExtraButtonDispatcher implements ToolBarView.ExtraButtonClickListener, ActivityResultCallback {
  public final int id;
  public final Object target;

  public ExtraButtonDispatcher(Object obj, int i) {
    this.id = i;
    this.target = obj;
  }

  @Override // com.bralenor.views.ToolBarView.ExtraButtonClickListener
  public final void onButtonClicked() {
    switch (this.id) {
      case 0:
        EditCreditCardActivity.onExtraButtonClicked((EditCreditCardActivity) this.target);
        return;
      case 1:
        // Id 1 holds a ChangePasswordFragment rather than an activity, even though the handler is
        // declared on ProfileActivity.
        ProfileActivity.submitChangePassword((ChangePasswordFragment) this.target);
        return;
      case 2:
        ProfileActivity.saveUserInfo((ProfileActivity) this.target);
        return;
      default:
        UserEditInfoActivity.onSaveClicked((UserEditInfoActivity) this.target);
        return;
    }
  }

  @Override // androidx.activity.result.ActivityResultCallback
  public final void onActivityResult(Object obj) {
    // The cast does not depend on the id, so this callback needs a SettingsActivity target
    // whatever id the instance was built with.
    SettingsActivity.onActivityResultReceived((SettingsActivity) this.target, (ActivityResult) obj);
  }
}

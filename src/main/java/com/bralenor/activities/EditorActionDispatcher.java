/*
 * Handles soft-keyboard editor actions for either AddCreditCardActivity or StoreListActivity, held
 * as BaseActivity and cast by id. The handler's boolean is returned as is, and that value tells
 * the framework whether the action was consumed.
 */
package com.bralenor.activities;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bralenor.common.BaseActivity;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
  public final int id;
  public final BaseActivity activity;

  public EditorActionDispatcher(int i, BaseActivity baseActivity) {
    this.id = i;
    this.activity = baseActivity;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    switch (this.id) {
      case 0:
        return AddCreditCardActivity.handleEditorAction(
            (AddCreditCardActivity) this.activity, textView, i, keyEvent);
      default:
        return StoreListActivity.handleEditorAction((StoreListActivity) this.activity, textView, i, keyEvent);
    }
  }
}

/*
 * Declares the view lookup, loading indicator and toast calls shared by the base fragments.
 */
package com.bralenor.common;

import android.view.View;

import androidx.annotation.NonNull;

public interface BaseInterface {
    <T extends View> T getViewById(int id);

    void hideLoading();

    void showLoading();

    void showLongToast(@NonNull String str);

    void showShortToast(@NonNull String str);
}

// Stand-in for the Button merchant SDK (not served on Maven Central): the listener of the
// post-install check, given the deferred link's intent or the error.
package com.usebutton.merchant;

import android.content.Intent;

public interface PostInstallIntentListener {
    void onResult(Intent intent, Throwable error);
}

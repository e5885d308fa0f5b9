// Stand-in for the Button merchant SDK (not served on Maven Central), under the name its callers
// use: the listener of the post-install check, given the deferred link's intent or the error.
package com.usebutton.merchant;

import android.content.Intent;

public interface x_2 {
    void onResult(Intent intent, Throwable error);
}

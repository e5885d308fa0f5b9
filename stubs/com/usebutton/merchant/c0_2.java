// Stand-in for the Button merchant SDK (not served on Maven Central), under the name its callers
// use: extra attributes of a reported order (callers pass none).
package com.usebutton.merchant;

public final class c0_2 {
}

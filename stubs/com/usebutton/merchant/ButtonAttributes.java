// Stand-in for the Button merchant SDK (not served on Maven Central): extra attributes of a
// reported order (callers pass none).
package com.usebutton.merchant;

public final class ButtonAttributes {
}

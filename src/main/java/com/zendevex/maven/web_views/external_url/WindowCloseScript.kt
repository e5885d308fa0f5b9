/*
 * Supplies the script that routes the page's window.close to the windowClose bridge.
 */
package com.zendevex.maven.web_views.external_url

internal object WindowCloseScript: () -> String {
    override fun invoke(): String = """
window.close = function() {
   windowClose.onCloseWindowCalled();
};
""".trimIndent()
}

package com.bralenor.mobilepush

/**
 * The screens that an opened push notification still has to show ("coupon", "coupons",
 * "category"), kept until the screen that shows one deletes it.
 */
class MobilePushManager private constructor() {

    private val actions = LinkedHashSet<String>()

    companion object {
        private var instance: MobilePushManager? = null

        @JvmStatic
        fun getInstance(): MobilePushManager {
            if (instance == null) {
                instance = MobilePushManager()
            }
            return instance!!
        }
    }

    fun addAction(action: String) {
        actions.add(action)
    }

    fun containsAction(action: String): Boolean = actions.contains(action)

    fun deleteAction(action: String) {
        actions.remove(action)
    }
}

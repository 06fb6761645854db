/*
 * Lazily creates one shared InstanceHolder, a ChatManager subclass, on the first getInstance call
 * and returns that same instance afterwards.
 */
package app.singleton

import app.im.chat.ChatManager

class InstanceHolder : ChatManager() {
    companion object {
        private var  instance: InstanceHolder? = null
        fun getInstance(): InstanceHolder {
            if (instance == null) {
                instance = InstanceHolder()
            }
            return instance!!
        }
    }
}

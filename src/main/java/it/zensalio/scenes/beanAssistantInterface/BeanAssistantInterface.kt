/*
 * Callbacks to show an assistant panel from optional text, image ids and a gif flag, or to close
 * it.
 */
package it.zensalio.scenes.beanAssistantInterface

interface BeanAssistantInterface {
    fun onBeanAssistantShowClicked(
        title: String?,
        firstDesc: String?,
        secondDesc: String?,
        firstImage: Int?,
        secondImage:Int?,
        isGif:Boolean
    )

    fun onBeanAssistantCloseClicked()
}

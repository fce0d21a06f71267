package com.torroria.smartpolice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start (see README): the app under Robolectric, launched from the manifest's launcher activity with
 * the backend setting pointed at the backend stand-in; it follows the screens the app opens and prints the
 * one it reaches.
 */
class StartApp : AppTestBase() {

    @Test
    fun start() {
        var screen = open<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (true) {
            val end = System.currentTimeMillis() + 3_000
            var next: Intent? = null
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                next = shadowOf(app).nextStartedActivity
                Thread.sleep(10)
            }
            screen = next?.let { open<Activity>(it) } ?: break
        }
        println("Screen reached: ${screen.javaClass.simpleName} \"${screen.title}\"")
        texts(screen.window.decorView).filter { it.isNotBlank() }.forEach { println("  $it") }
    }
}

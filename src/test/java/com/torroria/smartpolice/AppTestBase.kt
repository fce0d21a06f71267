package com.torroria.smartpolice

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torroria.rxpanda.RxPanda
import com.torroria.smartpolice.api.ApiService
import com.torroria.smartpolice.backend.StandInBackend
import com.torroria.smartpolice.utils.UserUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Runs the app under Robolectric against the backend stand-in, seeded anew for each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    companion object {
        val backend: StandInBackend by lazy {
            StandInBackend().start().also { System.setProperty("smartpolice.backend", it.baseUrl) }
        }

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun resetBackend() = backend.reset()

    /** Destroys the screens a test opened, so none outlives it (EventBus, ActivityTask). */
    @After
    fun closeScreens() = screens.asReversed().forEach { runCatching { it.destroy() } }

    /** Runs the main looper until check holds, for up to ten seconds. */
    fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Runs the main looper for a while, for what may still come (or must not). */
    fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Creates, starts and resumes the activity that intent names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).also { screens += it }.setup().get()

    fun <T : Activity> open(cls: Class<T>, extras: Intent.() -> Unit = {}): T = open(Intent(app, cls).apply(extras))

    /** The next activity the app asked to start, once the main looper has run; it must be of class cls. */
    fun started(cls: Class<out Activity>): Intent {
        var next: Intent? = null
        waitFor("${cls.simpleName} to start") { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(cls.name, next!!.component!!.className)
        return next!!
    }

    /** Stores a logged-in user and drink user as the login screen does, through the app's own service. */
    fun signIn(account: String, password: String = "123456") {
        val user = RxPanda.retrofit().create(ApiService::class.java).login(account, password).blockingFirst()
        UserUtils.updateUser(user)
        UserUtils.updateDrinkUser(RxPanda.retrofit().addHeader("token", user.token).create(ApiService::class.java).getDrinkUserInfo().blockingFirst())
    }

    /** The text of the latest toast. */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }

    /** Every text shown under view, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    /** The first view of class cls under root. */
    fun <T : View> find(root: View, cls: Class<T>): T? = when {
        cls.isInstance(root) -> cls.cast(root)
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), cls) }.firstOrNull()
        else -> null
    }
}

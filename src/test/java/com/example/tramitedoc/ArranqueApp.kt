package com.example.tramitedoc

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start in its host here (Robolectric): launches MainActivity and prints its screen. Not a test. */
@RunWith(RobolectricTestRunner::class)
class ArranqueApp {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun iniciar() {
        println(app.onRoot().printToString())
    }
}

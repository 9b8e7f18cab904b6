package com.example.tramitedoc

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The whole UI tree is built from AppNavigation; this activity holds no screen state
            // itself.
            AppNavigation()
        }
    }
}

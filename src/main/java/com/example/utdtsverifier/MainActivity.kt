/*
 * Hosts the Compose UI and passes values from a ConnectionLiveData to a shared HelpersViewModel.
 * onCreate sets the content, observes the live data for this activity's lifecycle, and renders
 * MainActivityContent in the theme on a white full-screen surface. The File extensions below
 * replace a file's text by emptying it, then appending.
 */
package com.example.utdtsverifier

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.example.utdtsverifier.ui.theme.UtahVerifierTheme
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.tortefen.wallet.sdk.ConnectionLiveData
import java.io.File
import java.io.PrintWriter

class MainActivity : ComponentActivity() {
    private lateinit var connectionLiveData: ConnectionLiveData
    lateinit var navController: NavHostController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val helpersViewModel: HelpersViewModel by viewModels()
            connectionLiveData = ConnectionLiveData(this)

            connectionLiveData.observe(this) {
                // Null values are skipped, so the view model keeps its last connection value.
                if (it !=null) {
                    helpersViewModel.setConnection(it)
                }
            }

            UtahVerifierTheme {
                Surface (
                    modifier = Modifier.fillMaxSize(),
                    color = Color.White
                ) {
                    MainActivityContent(this, helpersViewModel)
                }
            }
        }
    }
}

// Clears a file's contents
fun File.clearText() {
    // Opening a PrintWriter on a File truncates it, so printing nothing and closing leaves a
    // zero-length file.
    PrintWriter(this).apply {
        print("")
        close()
    }
}

/**
 * Replaces the current content of the file.
 *
 * @param content - The text to replace the file with.
 */
fun File.updateText(content: String) {
    // appendText adds to existing content, so clearing first turns it into a full replace.
    clearText()
    appendText(content)
}

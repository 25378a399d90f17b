/*
 * Renders a scrollable activity-log screen from the logs view model's state. It shows a tappable
 * header row that calls the settings view model's toggle, then one block per log entry with its
 * name, credential title, status, expiry and scan date, then an export button at the end. The log
 * list is collected as Compose state, so the rows recompose whenever that state changes. Export
 * hands CSV text built by the logs view model to the settings view model with a fixed file name.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.utdtsverifier.ui.theme.codeBorder
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.primaryDark
import com.example.utdtsverifier.ui.theme.roboto
import com.example.utdtsverifier.ui.theme.textBody
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun LogsScreen(logsViewModel: LogsViewModel, settingsViewModel: SettingsViewModel) {
  // collectAsState subscribes only while this composable is in composition, and reading .value
  // inside the LazyColumn is what makes the item list refresh on each new emission.
  val activityLogs = logsViewModel.activityLogs.collectAsState()
  // The formatter is rebuilt on every recomposition and uses the device's default locale; it keeps
  // only zero-padded month, day and year, so the time of day never appears.
  val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

  LazyColumn(
    modifier = Modifier
      .padding(horizontal = 20.dp)
      .padding(top = 10.dp)
  ) {
    // The header is an ordinary list item, so it scrolls away with the entries instead of staying
    // pinned at the top.
    item {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clickable {
            // Tapping anywhere in the row, icon or title, calls toggleActivityLogs; this
            // composable performs no navigation of its own.
            settingsViewModel.toggleActivityLogs()
          },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        Icon(
          imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowLeft,
          contentDescription = "Back Icon",
          tint = textBody
        )
        Text(
          "Activity Log",
          modifier = Modifier.padding(bottom = 26.dp),
          color = textBody,
          fontSize = 20.sp,
          fontWeight = FontWeight.SemiBold,
          fontFamily = roboto
        )
      }
    }

    // No key is supplied, so entries are tracked by position. An empty list leaves only the header
    // and the export button visible.
    items(activityLogs.value) { logs ->
      Column {
        Text(
          logs.name,
          modifier = Modifier.padding(bottom = 4.dp),
          color = primaryDark,
          fontSize = 17.sp,
          fontWeight = FontWeight.SemiBold,
          fontFamily = roboto,
        )
        Text(
          logs.credentialTitle,
          modifier = Modifier.padding(bottom = 4.dp),
          color = textBody,
          fontSize = 14.sp,
          fontWeight = FontWeight.Normal,
          fontFamily = roboto,
        )
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.Top
        ) {
          Text(
            logs.status,
            modifier = Modifier.padding(bottom = 4.dp),
            color = textBody,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
          )
          // The expiry is compared with the current time only when this recomposes: an instant
          // before now reads "expired", while one equal to or after now reads "expires". The label
          // does not change on its own as time passes.
          Text(
            "${if (logs.expirationDate.before(Date())) "expired" else "expires"} on ${sdf.format(logs.expirationDate)}",
            modifier = Modifier.padding(bottom = 4.dp),
            color = textBody,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto,
          )
        }
        // The scan date goes through the same formatter, so two scans on the same day show
        // identical text.
        Text(
          "Scanned on ${sdf.format(logs.date)}",
          modifier = Modifier
            .padding(top = 8.dp, bottom = 4.dp),
          color = codeBorder,
          fontSize = 14.sp,
          fontWeight = FontWeight.Normal,
          fontFamily = roboto,
          fontStyle = FontStyle.Italic,
          textAlign = TextAlign.End
        )
        HorizontalDivider(
          modifier = Modifier
            .padding(bottom = 12.dp),
        )
      }
    }
    item {
      // The CSV is generated only when the button is clicked, from whatever the logs view model
      // holds at that moment, and is always passed with the same file name.
      Button(
        onClick = {
            settingsViewModel.exportMetrics(logsViewModel.generateActivityLogCSV(), "activity_logs.csv")
        },
        modifier = Modifier
          .fillMaxWidth()
          .padding(20.dp),
        colors = ButtonDefaults.buttonColors(
          containerColor = primary,
          contentColor = Color.White
        ),
        content = { Text("Export Metrics") }
      )
    }
  }
}

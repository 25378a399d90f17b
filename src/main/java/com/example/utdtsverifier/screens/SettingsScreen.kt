/*
 * Shows the settings page as a vertical list of three tappable option rows and a test-mode switch.
 * While the activity-log flag is set, it shows the logs page instead. State comes from two flows
 * on SettingsViewModel, collected as Compose state, so any change to them recomposes this screen.
 * Taps become view model calls: export passes CSV text built by HelpersViewModel to
 * SettingsViewModel, download and the log toggle call their view models with no arguments, and the
 * switch flips test mode. Each option repeats one layout: icon, title, a chevron at the trailing
 * edge and a one-line description.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.utdtsverifier.R
import com.example.utdtsverifier.ui.theme.roboto
import com.example.utdtsverifier.ui.theme.textBody
import com.example.utdtsverifier.ui.theme.ultraLightGray
import com.example.utdtsverifier.ui.theme.utah
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel

/**
 * Holds no state of its own; everything it shows or changes lives in the three view models passed
 * in, so the caller must keep the same instances across recompositions for the flags to persist.
 */
@Composable
fun SettingsScreen(helpersViewModel: HelpersViewModel, settingsViewModel: SettingsViewModel, logsViewModel: LogsViewModel) {

    // collectAsState subscribes for as long as this composable is in the composition; each new
    // value from the flow triggers recomposition, which is how the switch and the logs flag stay
    // in sync with the view model.
    val testModeEnabled by settingsViewModel.testModeEnabled.collectAsState()
    val showActivityLogs by settingsViewModel.showActivityLogs.collectAsState()

    // Early return swaps the whole settings list for the logs page. Nothing below is composed
    // while the flag is true, and the list comes back only once the flag flips to false again.
    if (showActivityLogs) {
        // Gets the same settingsViewModel that owns the showActivityLogs flag, so the logs page
        // can reach the state that decides which page is shown.
        LogsScreen(logsViewModel = logsViewModel, settingsViewModel = settingsViewModel)
        return
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Titles and descriptions on this page are string literals, while image content
        // descriptions come from string resources. Only the latter follow the app's resource
        // files.
        Text(
            text = "Settings",
            modifier = Modifier.padding(bottom = 20.dp),
            color = textBody,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = roboto
        )

        // Export metrics option
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // generateCSV runs at tap time, not at composition, so the exported text
                    // reflects the data as it is when the row is tapped. The filename is fixed, so
                    // every export uses the same name.
                    settingsViewModel.exportMetrics(
                        content = helpersViewModel.generateCSV(),
                        filename = "verification_logs.csv"
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The clickable modifier sits on the full-width Box, so taps anywhere on the option
            // are caught, including on the description text below the title row.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // SpaceBetween pushes the chevron to the trailing edge, while the inner Row keeps
                // the icon and title packed together at the start.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 5.dp end padding is the only gap between icon and title; the inner
                        // Row adds no spacing of its own.
                        Image(
                            painter = painterResource(R.drawable.export),
                            contentDescription = stringResource(R.string.export),
                            modifier = Modifier.padding(end = 5.dp)
                        )

                        Text(
                            text = "Export metrics",
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = textBody,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = roboto
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.chevron),
                        contentDescription = stringResource(R.string.chevron),
                    )
                }
                // Sits outside the title Row, so it wraps under the icon rather than being
                // indented to line up with the title.
                Text(
                    text = "send a .csv file to a desired location",
                    color = textBody,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        }

        // The same 12.dp vertical padding and colour are used for every divider, keeping equal
        // spacing between options.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = ultraLightGray
        )

        // Download metrics option
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Unlike export, this passes no content or filename; building the CSV and
                    // choosing where it goes are left entirely to helpersViewModel.
                    helpersViewModel.downloadCSV()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Same layout as the export option; only the icon, texts and click action differ, so a
            // layout change must be copied to all four blocks by hand.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.download),
                            contentDescription = stringResource(R.string.download),
                            modifier = Modifier.padding(end = 5.dp)
                        )

                        Text(
                            text = "Download metrics",
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = textBody,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = roboto
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.chevron),
                        contentDescription = stringResource(R.string.chevron),
                    )
                }
                Text(
                    text = "download a .csv file to the downloads folder",
                    color = textBody,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = ultraLightGray
        )

        // Logs option
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Only flips the flag; the page swap happens on the next recomposition through
                    // the showActivityLogs check at the top of this function.
                    settingsViewModel.toggleActivityLogs()
                },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Uses a Material vector icon through imageVector instead of a drawable
                        // painter. The AutoMirrored variant is flipped in right-to-left layouts,
                        // while the drawable icons on the other rows are not.
                        Image(
                            imageVector = Icons.AutoMirrored.Outlined.List,
                            contentDescription = stringResource(R.string.activity_log),
                            modifier = Modifier.padding(end = 5.dp)
                        )

                        Text(
                            text = "Activity Log",
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = textBody,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = roboto
                        )
                    }
                    // Same chevron drawable as the other rows, to signal that the row opens or
                    // does something.
                    Image(
                        painter = painterResource(R.drawable.chevron),
                        contentDescription = stringResource(R.string.chevron),
                    )
                }
                Text(
                    text = "view and export verification history",
                    color = textBody,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp),
            color = ultraLightGray
        )

        // Test mode toggle and version label
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // This block's Box has no clickable modifier, so tapping the title or icon does
            // nothing; only the Switch changes test mode.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.cog),
                            contentDescription = stringResource(R.string.cog),
                            modifier = Modifier.padding(end = 5.dp)
                        )

                        Text(
                            text = "Test mode",
                            modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                            color = textBody,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = roboto
                        )
                    }

                    // checked comes from the collected flow, and onCheckedChange ignores the value
                    // it is given and calls toggleTestMode. The shown state changes only after the
                    // view model flips its flow, so a tap shows up as the recomposition that
                    // follows. The unchecked thumb is utah at half alpha through copy(0.5f), and
                    // both tracks are transparent, so the bordered outline carries the look. The
                    // disabled colours are all transparent, but this Switch is never disabled
                    // here, so they never show.
                    Switch(
                        checked = testModeEnabled,
                        onCheckedChange = {
                            settingsViewModel.toggleTestMode()
                        },
                        colors = SwitchColors(
                            checkedThumbColor  = utah,
                            checkedTrackColor  = Transparent,
                            checkedBorderColor = utah,
                            checkedIconColor   = Transparent,

                            uncheckedThumbColor  = utah.copy(0.5f),
                            uncheckedTrackColor  = Transparent,
                            uncheckedBorderColor = utah,
                            uncheckedIconColor   = Transparent,

                            disabledCheckedThumbColor      = Transparent,
                            disabledCheckedTrackColor      = Transparent,
                            disabledCheckedBorderColor     = Transparent,
                            disabledCheckedIconColor       = Transparent,

                            disabledUncheckedThumbColor    = Transparent,
                            disabledUncheckedTrackColor    = Transparent,
                            disabledUncheckedBorderColor   = Transparent,
                            disabledUncheckedIconColor     = Transparent
                        )
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The label text is a fixed literal in code, so it stays the same on every build
                // until this line is edited. It fills the width and is centred.
                Text(
                    text = "1.2.4-32 (32)",
                    modifier = Modifier
                        .padding(top = 5.dp, bottom = 5.dp)
                        .fillMaxWidth(),
                    color = textBody,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/*
 * Draws the home screen: a header bar with a settings toggle, and below it either the settings
 * view or a list of verifier cards that open the scan route for a chosen flow. HomeScreen owns a
 * local showSettings flag and passes it down to HomeScreenHeader together with a lambda that flips
 * it. The same flag picks which body is drawn. The test mode value is collected from
 * SettingsViewModel, so the second card appears or disappears whenever that value changes.
 * BottomShadow is a gradient strip drawn directly under the header.
 */
package com.example.utdtsverifier.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.utdtsverifier.R
import com.example.utdtsverifier.navigation.Screen
import com.example.utdtsverifier.ui.theme.divider
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.roboto
import com.example.utdtsverifier.ui.theme.shadow
import com.example.utdtsverifier.ui.theme.textBody
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel

/**
 * Only settingsViewModel is read here; the other two view models are just passed on to
 * SettingsScreen when the settings body is shown.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    helpersViewModel: HelpersViewModel,
    settingsViewModel: SettingsViewModel,
    logsViewModel: LogsViewModel
) {
    // Because this is held with remember rather than rememberSaveable, the flag goes back to false
    // (card list shown) if the composition is recreated, for example on a configuration change.
    var showSettings by remember { mutableStateOf(false) }
    // collectAsState subscribes to the flow and recomposes this screen on each new value, so
    // toggling test mode in settings adds or removes the second card without extra wiring.
    val testMode by settingsViewModel.testModeEnabled.collectAsState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header only reports taps; the state change happens here, so the header's cog icon
        // and the body below always follow the same flag.
        HomeScreenHeader(showSettings) { showSettings = !showSettings }
        if (showSettings) {
            // The settings view replaces the whole card list rather than overlaying it, so the
            // cards are not composed while settings are open.
            SettingsScreen(helpersViewModel, settingsViewModel, logsViewModel)
        } else {
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(top = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "SELECT VERIFIER",
                    modifier = Modifier.padding(bottom = 20.dp),
                    color = textBody,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                // Modifier order matters here: clip comes before background so the fill follows
                // the 8 dp rounded corners, and before clickable so the touch ripple is clipped
                // too.
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(primary).clickable{
                        // The literal placeholder "{flow}" in the route template is replaced with
                        // the flow key, so a template like "scan/{flow}" becomes "scan/OHV"; if
                        // the template has no such placeholder, the route is used unchanged.
                        navController.navigate(Screen.ScanScreen.route.replace("{flow}", "OHV"))
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.padding(20.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ){
                        // SpaceBetween pushes the arrow image to the right edge of the card, with
                        // the title on the left.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically

                        ) {
                            Text(
                                text = "OHV Education Verification",
                                modifier = Modifier.padding(bottom = 5.dp),
                                color = Color.White,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = roboto
                            )
                            Image(
                                painter = painterResource(id= R.drawable.arrow_right),
                                contentDescription = stringResource(id = R.string.home_card_arrow_right),
                            )
                        }
                        Text(
                            text = "Verify Off-Road Vehicle Education Certificate from DNR",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto
                        )
                    }
                }
                // A plain 10 dp box acts as the gap between cards; it is drawn even when the
                // second card is hidden.
                Box(modifier = Modifier.height(10.dp))
                // The food handlers card is only offered in test mode
                if (testMode){
                    // Same layout and click handling as the OHV card; only the texts and the flow
                    // key differ.
                    Box(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(
                            primary
                        ).clickable{
                            // "FHP" is the flow key that the scan route receives for this card.
                            navController.navigate(Screen.ScanScreen.route.replace("{flow}", "FHP"))
                        },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            modifier = Modifier.padding(20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ){
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically

                            ) {
                                Text(
                                    text = "Food Handlers Verification",
                                    modifier = Modifier.padding(bottom = 5.dp),
                                    color = Color.White,
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = roboto
                                )
                                Image(
                                    painter = painterResource(id= R.drawable.arrow_right),
                                    contentDescription = stringResource(id = R.string.home_card_arrow_right),
                                )
                            }
                            Text(
                                text = "Verify Food Handlers Permits",
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto
                            )
                        }
                    }
                }
            }

        }
    }
}
/**
 * Stateless: the caller owns the showSettings flag and decides what a tap does through
 * onToggleShowSettings.
 */
@Composable
fun HomeScreenHeader(showSettings: Boolean, onToggleShowSettings: () -> Unit){
    // spacedBy(8 dp) puts a gap between every pair of children, spacers included, so the effective
    // left inset is 20 dp plus 8 dp.
    Row(
        modifier = Modifier.fillMaxWidth().height(60.dp).background(Color.White),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(20.dp))
        Image(
            painter = painterResource(id = R.drawable.utah),
            contentDescription = stringResource(id = R.string.utah_caps_description),
            modifier = Modifier.width(68.dp)
        )
        VerticalDivider(
            modifier = Modifier.height(27.dp).width(1.dp),
            color = divider
        )
        Text(
            text = "Verifier",
            color = textBody,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = roboto
        )
        // The weighted spacer takes all remaining width, which keeps the cog pinned to the right
        // end.
        Spacer(Modifier.weight(1f))
        // The icon and its content description switch on the same flag, so screen readers announce
        // the state that is actually shown.
        Image(
            painter = painterResource(id = if (!showSettings) R.drawable.cog else R.drawable.cog_fill),
            contentDescription = stringResource(id = if (!showSettings) R.string.cog else R.string.cog_fill),
            modifier = Modifier.width(68.dp).clickable{onToggleShowSettings()}
        )
    }
    // The header emits two sibling elements with no wrapping container, so this shadow stacks
    // below the Row only because the caller places both inside a Column.
    BottomShadow(alpha = 0.15f, height = 8.dp, color = shadow)
}

/**
 * alpha is used only in the default value for color, so it has an effect only when the caller
 * leaves color out.
 */
@Composable
fun BottomShadow(
    alpha: Float = 0.1f,
    height: Dp = 8.dp,
    color: Color = Color.Black.copy(alpha = alpha)
) {
    // The gradient runs from the full color at the top to transparent at the bottom across the box
    // height, so with height 8 dp the shadow fades out over 8 dp.
    val shadowBrush = Brush.verticalGradient(
        colors = listOf(
            color,
            Color.Transparent
        )
    )

    // The box has no content and takes its size only from the modifiers: full width, and the
    // height parameter as its thickness.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(shadowBrush)
    )
}

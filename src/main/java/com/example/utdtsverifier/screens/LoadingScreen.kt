/*
 * Runs verification of a scanned QR payload and shows a spinner until a result is ready.
 * LoadingScreen holds every piece of result state as a remembered MutableState. After a pause, its
 * launched effect hands that state to fetchCredential. fetchCredential picks a verifier by flow,
 * writes a log entry, and fills either the credential info or the error strings plus the sheet
 * flag. Recomposition then replaces the spinner with SuccessScreen, or overlays ErrorBottomSheet,
 * whose toggle and dismiss callbacks write back into LoadingScreen's state. Indicator draws the
 * rotating arc used as the spinner.
 */
package com.example.utdtsverifier.screens

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.utdtsverifier.CryptoImpl
import com.example.utdtsverifier.R
import com.example.utdtsverifier.storeVerificationLog
import com.example.utdtsverifier.ui.theme.error
import com.example.utdtsverifier.ui.theme.errorBg
import com.example.utdtsverifier.ui.theme.loaderBg
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.roboto
import com.example.utdtsverifier.ui.theme.shadow
import com.example.utdtsverifier.ui.theme.textBody
import com.example.utdtsverifier.viewmodels.HelpersViewModel
import com.example.utdtsverifier.viewmodels.LogsViewModel
import com.example.utdtsverifier.viewmodels.SettingsViewModel
import kotlinx.coroutines.delay
import uniffi.ut_dts_verifier.foodHandlerPermitVerify
import uniffi.ut_dts_verifier.ohvEducationAdultVerify
import uniffi.verifier_sdk.CredentialInfo
import uniffi.verifier_sdk.Outcome

/**
 * The screen's state lives in remembered MutableState holders that are passed by reference to
 * fetchCredential, so that function's writes trigger recomposition here. The view models are only
 * read, as State collected from their flows.
 */
@Composable
fun LoadingScreen(
    navController: NavController,
    qrcode: String,
    flow: String,
    settingsViewModel: SettingsViewModel,
    helpersViewModel: HelpersViewModel,
    logsViewModel: LogsViewModel
) {
    val context = LocalContext.current
    // showErrorSheet decides whether ErrorBottomSheet is composed at all. showError separately
    // tracks whether the technical details are expanded. It is kept here so the expanded choice
    // survives recompositions of the sheet.
    var showErrorSheet = remember { mutableStateOf(false) }
    var showError = remember { mutableStateOf(false) }
    var errorMessage = remember { mutableStateOf("") }
    var errorDetails = remember { mutableStateOf("") }
    // Null means no verified credential yet, which covers both the wait and a failed verification.
    // Non-null switches the whole screen to SuccessScreen.
    var credentialInfo = remember { mutableStateOf<CredentialInfo?>(null) }

    // Check if Test Mode is enabled or not
    var isTestModeEnabled = settingsViewModel.testModeEnabled.collectAsState()
    // Check if the device is connected or not
    var isConnected = helpersViewModel.isConnected.collectAsState()

    // Wait briefly, then verify the credential
    LaunchedEffect(Unit) {
        // With Unit as its key, the effect starts once when the screen enters composition and does
        // not restart on recomposition. The 1500 ms delay keeps the spinner visible before
        // verification begins.
        delay(1500)
        // The test-mode State object is passed rather than its value, so fetchCredential reads
        // whatever the setting holds at call time.
        fetchCredential(flow, qrcode, context, isTestModeEnabled, credentialInfo, errorMessage, errorDetails, showErrorSheet)
    }

    // Show error sheet if there was an error
    if (showErrorSheet.value) {
        // Both lambdas write into this screen's states. Passing false to the second removes the
        // sheet from composition on the next recomposition.
        ErrorBottomSheet(navController, showError.value, errorMessage.value, errorDetails.value, { showError.value = it }, { showErrorSheet.value = it })
    }

    // Show the loading screen or the success screen based on the state of the credentialInfo
    if (credentialInfo.value == null) {
        // The title is pinned 69 dp from the top. The full-size Column below centers the spinner
        // in the remaining space.
        Box(
            modifier = Modifier.background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "Credential Verification",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 69.dp),
                color = textBody,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = roboto,
                textAlign = TextAlign.Center
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Box stacks the "Loading..." text centered on top of the circular indicator.
                Box (
                    contentAlignment = Alignment.Center
                ) {
                    Indicator()
                    Text(
                        text = "Loading...",
                        color = textBody,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    )
                }
            }
        }
    } else {
        // This branch is reached only when the value read above was non-null. Each `!!` reads the
        // same state holder in the same composition pass.
        SuccessScreen(
            navController,
            credentialInfo.value!!.title,
            credentialInfo.value!!.image,
            credentialInfo.value!!.claims,
            isConnected.value,
            flow,
            logsViewModel
        )
    }
}

/**
 * function to fetch the credential based on the flow, and update the states for success or failure
 *
 * @param flow the flow of the credential verification
 * @param qrcode the qrcode data
 * @param context the context of the application
 * @param isTestModeEnabled the state of the test mode
 * @param credentialInfo the mutable state to store the credential information
 * @param errorMessage the mutable state to store the error message
 * @param errorDetails the mutable state to store the error details
 * @param showErrorSheet the mutable state to show the error sheet
 */
private fun fetchCredential(
    flow: String,
    qrcode: String,
    context: Context,
    isTestModeEnabled: State<Boolean>,
    credentialInfo: MutableState<CredentialInfo?>,
    errorMessage: MutableState<String>,
    errorDetails: MutableState<String>,
    showErrorSheet: MutableState<Boolean>
) {
    // The flow string selects the verifier, and only "OHV" and "FHP" are matched. Any other value
    // changes no state, so credentialInfo stays null and the spinner remains.
    if (flow == "OHV") {
        // A new CryptoImpl is created for each call. The test-mode flag from settings is forwarded
        // to the verifier unchanged.
        val outcome = ohvEducationAdultVerify(CryptoImpl(), qrcode, isTestModeEnabled.value)
        when (outcome) {
            is Outcome.Verified -> {
                // The success log is written before credentialInfo is set, with null as its
                // message argument.
                storeVerificationLog(context, "success", null)
                credentialInfo.value = outcome.credentialInfo
            }
            is Outcome.Unverified -> {
                // The reason becomes the sheet's headline. Code and details are joined on two
                // lines; for example, code 3 with details "x" gives "Error code 3\nx".
                errorMessage.value = outcome.failure.reason
                errorDetails.value = "Error code ${outcome.failure.code}\n" +
                        "${outcome.failure.details}"
                // The failure log records only the reason, not the code or details text.
                storeVerificationLog(context, "failure", errorMessage.value)
                // The flag is set last, so the sheet opens with the message and details already
                // filled in.
                showErrorSheet.value = true
            }
        }
    } else if (flow == "FHP") {
        // Handles outcomes the same way as the OHV branch; only the verifier call differs.
        val outcome = foodHandlerPermitVerify(CryptoImpl(), qrcode, isTestModeEnabled.value)
        when (outcome) {
            is Outcome.Verified -> {
                storeVerificationLog(context, "success", null)
                credentialInfo.value = outcome.credentialInfo
            }
            is Outcome.Unverified -> {
                errorMessage.value = outcome.failure.reason
                errorDetails.value = "Error code ${outcome.failure.code}\n" +
                        "${outcome.failure.details}"
                storeVerificationLog(context, "failure", errorMessage.value)
                showErrorSheet.value = true
            }
        }
    }
}

/**
 * Composable function to display a bottom sheet with an error message and details
 *
 * @param navController the navigation controller to navigate back
 * @param showError the state to show error details
 * @param errorMessage the error message to be displayed
 * @param errorDetails the error details to be displayed
 * @param setShowError the callback to set the state to show error details
 * @param setShowSheet the callback to set the state to show the bottom sheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErrorBottomSheet(navController: NavController, showError: Boolean, errorMessage: String, errorDetails: String, setShowError: (Boolean) -> Unit, setShowSheet: (Boolean) -> Unit) {
    // skipPartiallyExpanded = true makes the sheet go straight to full expansion, with no
    // half-open resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val clipboardManager = LocalClipboardManager.current

    // Dismissing the sheet by swipe or outside tap does the same as the Okay button. It pops the
    // navigation back stack and clears the sheet flag.
    ModalBottomSheet(
        onDismissRequest = {
            navController.popBackStack()
            setShowSheet(false)
        },
        modifier = Modifier.fillMaxHeight(0.8f),
        sheetState = sheetState,
        containerColor = Color.Transparent
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(errorBg),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 8 dp top padding leaves a strip of errorBg above the white panel, whose top
            // corners are rounded at 30 dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(30.dp, 30.dp))
                    .background(Color.White),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 10.dp)
                        .background(Color.Transparent),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 60 by 8 dp rounded bar drawn in the shadow color at 30% alpha, placed
                    // above the content.
                    Box (
                        modifier = Modifier
                            .width(60.dp)
                            .height(8.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(shadow.copy(alpha=.3f)),
                        contentAlignment = Alignment.TopStart
                    ) {}
                    Spacer(Modifier.height(50.dp))
                    // This inner column scrolls, so expanded technical details that exceed the
                    // sheet height stay reachable.
                    Column (
                        modifier = Modifier.verticalScroll(rememberScrollState()).fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(R.drawable.error),
                            contentDescription = stringResource(R.string.error),
                            modifier = Modifier.width(58.dp)
                        )
                        Text(
                            text = "Unable to verify credential",
                            modifier = Modifier.padding(vertical = 10.dp),
                            color = error,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = roboto
                        )
                        Text(
                            text = errorMessage,
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = textBody,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = roboto,
                            textAlign = TextAlign.Center
                        )
                        // Tapping anywhere in the row flips showError through the callback. The
                        // new value comes back in as a parameter on recomposition.
                        Row (
                            modifier = Modifier
                                .padding(top = 30.dp, bottom = 20.dp)
                                .clickable {
                                    setShowError(!showError)
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The label text and the chevron rotation below both derive from the
                            // same showError flag, so they always agree.
                            Text(
                                text = if (showError) "Hide technical details" else "Show technical details",
                                modifier = Modifier.padding(end = 8.dp),
                                color = primary,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto,
                            )
                            // The chevron is drawn unrotated when details are shown and turned 180
                            // degrees when they are hidden.
                            Image(
                                painter = painterResource(R.drawable.chevron_circle),
                                contentDescription = stringResource(R.string.chevron_circle),
                                modifier = Modifier
                                    .rotate(if (showError) 0f else 180f)
                                    .width(24.dp)
                            )
                        }
                        // The details enter and leave with AnimatedVisibility's default animation.
                        // They receive the clipboard manager captured at the top of this function.
                        AnimatedVisibility(showError) {
                            ErrorDetails(errorDetails, clipboardManager)
                        }
                        // Uses the same two steps as onDismissRequest: pop back, then hide the
                        // sheet.
                        Button(
                            onClick = { navController.popBackStack(); setShowSheet(false) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(20.dp)
                                .border(2.dp, primary, RoundedCornerShape(100.dp)),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.White, contentColor = primary),
                            content = { LoadingScreenOkayLabel() }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Composable function to display an indicator while loading
 *
 * @param size the size of the indicator
 * @param sweepAngle the sweep angle of the indicator
 * @param color the color of the indicator
 * @param strokeWidth the stroke width of the indicator
 */
@Composable
fun Indicator(
    size: Dp = 107.dp,
    sweepAngle: Float = 90f,
    color: Color = primary,
    strokeWidth: Dp = 6.dp
) {
    // The infinite transition animates an Int from 0 to 360 over 1100 ms with linear easing. With
    // the default restart mode, each cycle jumps from 360 back to 0. At 0 and 360 the arc sits in
    // the same position.
    val transition = rememberInfiniteTransition(label = "Infinite loader indicator")
    val currentArcStartAngle by transition.animateValue(
        targetValue = 360,
        initialValue = 0,
        typeConverter = Int.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1100, easing = LinearEasing)
        ),
        label = "Infinite loader animation"
    )

    // Stroke width must be in pixels, so the dp value is converted with the current density. Round
    // caps give the arc rounded ends.
    val stroke = with(LocalDensity.current) {
        Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
    }

    // A stroke is centered on its path. Padding by half the stroke width keeps the outer edge
    // inside the canvas: with the defaults, 107 dp minus 3 dp per side gives a 101 dp circle whose
    // 6 dp stroke reaches exactly the 107 dp bounds. progressSemantics marks the canvas as an
    // indeterminate progress indicator for accessibility.
    Canvas(Modifier
        .progressSemantics()
        .size(size)
        .padding(strokeWidth / 2)
    ) {
        // Background circle
        drawCircle(color = loaderBg, style = stroke)

        // Rotating arc
        drawArc(
            color = color,
            startAngle = currentArcStartAngle.toFloat() - 90,
            sweepAngle = sweepAngle,
            useCenter = false,
            style = stroke
        )
    }
}

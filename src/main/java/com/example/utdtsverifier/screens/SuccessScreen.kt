/*
 * Shows the result of a successful credential check: a modal sheet opens over a scrolling details
 * page with the credential image, its title and its claims sorted by name. The "Status" claim is
 * passed to CredentialStatus. CredentialStatus resolves the live status when it is first composed
 * and again whenever connectivity changes. An expired date settles the status at once; otherwise
 * the status list is fetched on the IO dispatcher and decoded by retrieveCredentialStatus using
 * the index carried in the claim. Each resolved status is saved as an activity log through
 * LogsViewModel and shown as a coloured badge with an icon. BitmapImage decodes the raw credential
 * image bytes for display.
 */
package com.example.utdtsverifier.screens

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.example.utdtsverifier.R
import com.example.utdtsverifier.db.ActivityLogs
import com.example.utdtsverifier.navigation.Screen
import com.example.utdtsverifier.ui.theme.expired
import com.example.utdtsverifier.ui.theme.invalid
import com.example.utdtsverifier.ui.theme.primary
import com.example.utdtsverifier.ui.theme.roboto
import com.example.utdtsverifier.ui.theme.shadow
import com.example.utdtsverifier.ui.theme.suspended
import com.example.utdtsverifier.ui.theme.textBody
import com.example.utdtsverifier.ui.theme.ultraLightGray
import com.example.utdtsverifier.ui.theme.unknown
import com.example.utdtsverifier.ui.theme.utah
import com.example.utdtsverifier.ui.theme.verified
import com.example.utdtsverifier.viewmodels.LogsViewModel
import java.io.IOException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.ut_dts_verifier.retrieveCredentialStatus
import uniffi.verifier_sdk.ClaimValue

/**
 * Draws the pop-up confirmation sheet and the details page beneath it. The claims map must contain
 * "Full Name" and "Permit Expiration" whenever it contains "Status", because the Status row reads
 * both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuccessScreen(
    navController: NavController,
    title: String,
    image: ByteArray,
    claims: Map<String, ClaimValue>,
    isConnected: Boolean,
    flow: String,
    logsViewModel: LogsViewModel
) {
    // Starts true, so the sheet appears as soon as the screen opens. Nothing sets it back to true,
    // so after it is dismissed it stays hidden for the life of this composition.
    var showSheet by remember { mutableStateOf(true) }
    // Skipping the partial state makes the sheet open straight to full expansion, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Turns a claim into display text. Text claims pass through unchanged, dates are reformatted,
    // and map claims are joined as "uri|idx". The when has no else branch, so it must cover every
    // ClaimValue case to compile as an expression.
    fun getClaimValue(claim: ClaimValue): String {
        return when (claim) {
            is ClaimValue.Text -> claim.value
            is ClaimValue.Date -> {
                // Reparses the stored yyyy-MM-dd value and prints it month-first, so "2025-03-07"
                // becomes "03/07/2025".
                SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(SimpleDateFormat("yyyy-MM-dd").parse(claim.value)!!)
            }
            is ClaimValue.MapClaim -> {
                "${claim.value["uri"]!!}|${claim.value["idx"]!!}"
            }
        }

    }

    // Only the sheet depends on this flag. The details page below is composed whether or not the
    // sheet is showing.
    if (showSheet) {

        // The sheet is capped at 80% of the available height. Its container is transparent, so the
        // primary-coloured Box inside supplies the visible background.
        ModalBottomSheet(
            onDismissRequest = {
                showSheet = false
            },
            modifier = Modifier.fillMaxHeight(0.8f),
            sheetState = sheetState,
            containerColor = Color.Transparent
        ) {

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(primary)
            ) {

                // Declared before the Column, so it is drawn behind the sheet content and stays
                // anchored to the bottom edge.
                Image(
                    painter = painterResource(id = R.drawable.verified_bg),
                    contentDescription = stringResource(id = R.string.verified_bg),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                )
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 10.dp)
                        .background(Color.Transparent),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // A small 60×8 rounded bar at the top of the sheet, drawn in a translucent
                    // shadow colour.
                    Box(
                        modifier = Modifier
                            .width(60.dp)
                            .height(8.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(shadow.copy(alpha = 0.3f)),
                    )

                    Spacer(modifier = Modifier.height(50.dp))

                    // This inner column scrolls on its own, so the content remains reachable when
                    // it is taller than the sheet.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.verified),
                            contentDescription = stringResource(id = R.string.verified),
                            modifier = Modifier
                                .width(83.dp),
                        )

                        Text(
                            text = "Verified",
                            modifier = Modifier
                                .padding(top = 30.dp, bottom = 20.dp),
                            color = Color.White,
                            fontSize = 28.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = roboto
                        )

                        // Only the exact flow value "FHP" selects the first issuer name; any other
                        // flow string shows the second.
                        val text = if (flow == "FHP") "Utah Local Health Department" else "Utah Division of Outdoor Recreation"
                        Text(
                            text = buildAnnotatedString {
                                append("This credential was issued by ")
                                // Only the issuer name is bold; the surrounding sentence keeps the
                                // normal weight.
                                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                    append(text)
                                }
                                append(".")
                            },
                            modifier = Modifier
                                .padding(horizontal = 2.dp),
                            color = Color.White,
                            fontSize = 17.sp,
                            fontFamily = roboto,
                            textAlign = TextAlign.Center
                        )

                        // SuccessScreen Button 1
                        Button(
                            onClick = {
                                showSheet = false
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, top = 70.dp, end = 20.dp, bottom = 20.dp)
                                .border(
                                    width = 2.dp,
                                    Color.White,
                                    shape = RoundedCornerShape(100.dp)
                                ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                contentColor = Color.White
                            )
                        ) {
                            // Closing only sets showSheet to false, which removes the sheet from
                            // composition rather than moving sheetState.
                            Text(text = "Close")
                        }
                    }
                }
            }
        }
    }

    // The details page fills the width on a white background and scrolls vertically when there are
    // many claim rows.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "Credential Verification",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 69.dp, bottom = 38.dp),
            color = textBody,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = roboto,
            textAlign = TextAlign.Center
        )

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The raw image bytes are handed to BitmapImage, which decodes them on every
            // recomposition.
            BitmapImage(
                byteArray = image,
                contentDescription = stringResource(id = R.string.utah_dnr_recreation_description),
                modifier = Modifier
                    .border(width = 1.dp, color = ultraLightGray, shape = RoundedCornerShape(15.dp))
                    .width(250.dp)
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The width cap of 245dp makes long titles wrap onto centred lines instead of
            // stretching across the screen.
            Text(
                text = title,
                modifier = Modifier
                    .widthIn(max = 245.dp)
                    .padding(vertical = 20.dp),
                color = utah,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                textAlign = TextAlign.Center
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // This green "VERIFIED" badge is fixed. The live revocation status appears separately
            // in the Status claim row.
            Row(
                modifier = Modifier
                    .background(verified),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.check),
                    contentDescription = stringResource(id = R.string.check),
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .width(11.dp),
                )
                Text(
                    text = "VERIFIED",
                    modifier = Modifier.padding(start = 3.dp, end = 6.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                    textAlign = TextAlign.Center
                )
            }
        }

        // toSortedMap orders keys by natural String order, which is case-sensitive, so rows appear
        // in a stable order whatever the map's own iteration order. For example, "Full Name" comes
        // before "Permit Expiration", which comes before "Status".
        for (entry in claims.toSortedMap()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = entry.key,
                    color = textBody,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = roboto,
                    textAlign = TextAlign.Start
                )
                // The Status row reads two other claims by fixed key and casts them to Text and
                // Date. A missing claim, or one of another type, makes the cast throw.
                if (entry.key == "Status") {
                    val name = claims["Full Name"] as ClaimValue.Text
                    val date = claims["Permit Expiration"] as ClaimValue.Date
                    // Parses the raw yyyy-MM-dd value rather than the month-first display form, so
                    // the Date reflects local midnight of the expiration day.
                    val parsedDate = SimpleDateFormat("yyyy-MM-dd").parse(date.value)
                    // For the status claim, getClaimValue yields the "uri|idx" string, which
                    // CredentialStatus splits into a URL and a list index.
                    CredentialStatus(getClaimValue(entry.value), isConnected, logsViewModel, name.value, title, parsedDate)
                }
                else {
                    Text(
                        text = getClaimValue(entry.value),
                        modifier = Modifier.widthIn(max = 166.dp),
                        color = textBody,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        textAlign = TextAlign.End
                    )
                }

            }
            // A divider follows every claim row, including the last one.
            HorizontalDivider(color = ultraLightGray)
        }

        // Success Screen Button 2
        Button(
            onClick = {
                // Navigate to Home Screen, popping the back stack up to and including it
                navController.navigate(Screen.HomeScreen.route) {
                    popUpTo(route = Screen.HomeScreen.route) {
                        inclusive = true
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = primary,
                contentColor = Color.White
            )
        ) {
            Text(text = "Done")
        }

    }

}

/**
 *
 * A Composable function that renders a Image from byte array
 *
 * @param byteArray byte array
 * @param contentDescription image description
 * @param modifier [Modifier] used to adjust the layout algorithm or the drawing content
 *
 */
@Composable
fun BitmapImage(
    byteArray: ByteArray,
    contentDescription: String,
    modifier : Modifier){
    // Decodes the whole array from offset 0. The result is not remembered, so decoding is repeated
    // on each recomposition.
    fun convertImageByteArrayToBitmap(data: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    val bmp = convertImageByteArrayToBitmap(byteArray)
    // asImageBitmap wraps the Android Bitmap so the Compose Image can draw it.
    Image(
        bitmap = bmp.asImageBitmap(),
        contentDescription =contentDescription,
        modifier = modifier
    )
}

/**
 * Shows a spinner until its launched effect resolves the credential status. It then shows a
 * coloured badge with an icon and the status text. Each time the effect runs it also records one
 * activity log.
 */
@Composable
fun CredentialStatus(
    uri: String,
    isConnected: Boolean,
    logsViewModel: LogsViewModel,
    fullName: String,
    credentialTitle: String,
    expirationDate: Date
) {
    // These four states begin as spinner, empty text, unknown colour and error icon. The effect
    // overwrites all of them once it finishes.
    var loadingStatus by remember { mutableStateOf(true) }
    var status by remember { mutableStateOf("") }
    var backgroundColor: Color by remember { mutableStateOf(unknown) }
    var icon: Int by remember { mutableStateOf(R.drawable.error) }

    // The spinner shows only until the effect first sets loadingStatus to false. A later rerun
    // keeps showing the previous badge until the new values arrive.
    if (loadingStatus)
        CircularProgressIndicator(
            color = Color.Blue
        )
    else
        Row(
            modifier = Modifier
                .background(backgroundColor)
                .padding(6.dp)
                .border(
                    BorderStroke(1.dp, Color.Transparent),
                    RoundedCornerShape(20)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(id = icon),
                contentDescription = stringResource(id = R.string.status_icon),
                modifier = Modifier
                    .padding(start = 6.dp, end = 6.dp)
                    .width(11.dp),
            )
            // The status is shown in upper case, so "Valid" appears as "VALID".
            Text(status.uppercase())

        }

    // Keyed on isConnected, so the effect runs on first composition and again each time
    // connectivity flips. Every run saves another log entry.
    LaunchedEffect(key1 = isConnected) {
        // The expiration is local midnight of its day, so a permit expiring today already counts
        // as expired for all of that day.
        val isExpired = expirationDate < Date()
        // The network is used only when the credential is not expired and the device is connected;
        // offline gives the plain string "Unknown". The blocking fetch runs on Dispatchers.IO.
        val res = if (isExpired) "Expired" else withContext(Dispatchers.IO) {
            // A status server that cannot be reached or answers an error gives null, shown as Unknown
            if (isConnected) try { getStatus(uri) } catch (e: IOException) { null } else "Unknown"
        }
        loadingStatus = false
        // The cases resolve as follows. Expired gives "Expired". Offline gives "Unknown". A failed
        // fetch gives null, which becomes "Unknown". A fetched body is decoded at the index after
        // the last "|", so "uri|42" looks up entry 42. toUInt throws if that trailing text is not
        // an unsigned number.
        status = if (!isExpired && isConnected && res != null) retrieveCredentialStatus(res, uri.split("|").last().toUInt()) else res ?: "Unknown"
        // Logs today's date, the expiration converted to java.sql.Date, and the resolved status
        // string.
        logsViewModel.saveActivityLog(
            ActivityLogs(
                name = fullName,
                credentialTitle = credentialTitle,
                date = java.sql.Date(Date().time),
                expirationDate = java.sql.Date(expirationDate.time),
                status = status
            )
        )
        // Expiry takes precedence over the status text. Any status other than the three matched
        // strings, including "Unknown", gets the unknown colour.
        backgroundColor = when {
            isExpired -> expired
            else -> {
                when (status) {
                    "Invalid" -> invalid
                    "Valid" -> verified
                    "Suspended" -> suspended
                    else -> unknown
                }
            }
        }
        // Uses the same precedence as the colour. Any unmatched status string shows the
        // wireless_off icon, even when the string came from the server.
        icon = when {
            isExpired -> R.drawable.clock
            else -> {
                when (status) {
                    "Invalid" -> R.drawable.x
                    "Valid" -> R.drawable.check
                    "Suspended" -> R.drawable.pause
                    else -> R.drawable.wireless_off
                }
            }
        }
    }
}

/**
 * Reads the whole response body in one blocking call and decodes it as UTF-8 text. Network
 * failures reach the caller as IOException.
 */
@Throws(IOException::class)
fun getStatus(uri: String): String {
    // Keeps the text before the first "|", so "uri|42" yields "uri", and a string with no "|" is
    // used whole.
    val url = URL(uri.split("|").first())
    return String(url.readBytes())
}

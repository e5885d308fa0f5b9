package com.bralenor.views.custom

import com.vallerel.R
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Maps each weight to its font resource: regular, condensed, bold and extra bold.
 */
val DominosFamily: FontFamily = FontFamily(arrayOf(
        Font(R.font.one_dot, FontWeight.Normal),
        Font(R.font.one_dot_cd, FontWeight.Medium),
        Font(R.font.one_dot_bold, FontWeight.Bold),
        Font(R.font.one_dot_ext_bold, FontWeight.ExtraBold)).asList())

/**
 * The app's font family, for callers that ask for it through a function (its JVM name leaves
 * getDominosFamily to the property).
 */
@JvmName("dominosFamily")
fun getDominosFamily(): FontFamily = DominosFamily

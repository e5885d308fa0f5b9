package com.bralenor.views.custom

import com.vallerel.R
import fonts.FontFamily
import fonts.FontSpecs
import fonts.FontWeights
import fonts.ListFontFamily

/**
 * Maps each weight to its font resource: regular, condensed, bold and extra bold.
 */
val DominosFamily: FontFamily = ListFontFamily(arrayOf(
        FontSpecs[R.font.one_dot, FontWeights.regular()],
        FontSpecs[R.font.one_dot_cd, FontWeights.condensed()],
        FontSpecs[R.font.one_dot_bold, FontWeights.bold()],
        FontSpecs[R.font.one_dot_ext_bold, FontWeights.extraBold()]).asList())

/**
 * The app's font family, for callers that ask for it through a function.
 */
fun getDominosFamily(): FontFamily = DominosFamily

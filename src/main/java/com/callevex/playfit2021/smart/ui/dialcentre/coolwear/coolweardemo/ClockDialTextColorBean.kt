package com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo

/** One text colour (ARGB) that the custom watch face can draw its time in. */
data class ClockDialTextColorBean(val color: Int)

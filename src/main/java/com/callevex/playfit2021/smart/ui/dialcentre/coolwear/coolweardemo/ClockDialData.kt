/*
 * Holds one shared, mutable list of text colour entries for clock dials, filled in a fixed order
 * the first time the object is accessed.
 */
package com.callevex.playfit2021.smart.ui.dialcentre.coolwear.coolweardemo

object ClockDialData {
    @JvmField
    var TEXT_COLORS:MutableList<ClockDialTextColorBean> = mutableListOf()
    init {
        // Each literal is a 32-bit ARGB value with a full alpha byte; toInt() keeps the same bits,
        // so values above Int.MAX_VALUE become negative ints.
        TEXT_COLORS.add(ClockDialTextColorBean(0xffffffff.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xff00000a.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xfff2dd36.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xffe02f17.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xffe88c8b.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xff639aa9.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xff051bf4.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xffabe8e6.toInt()))
        TEXT_COLORS.add(ClockDialTextColorBean(0xff87fa2a.toInt()))
    }


}

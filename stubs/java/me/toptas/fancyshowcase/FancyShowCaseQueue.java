// Stand-in for FancyShowCase (me.toptas.fancyshowcase): the app only declares a field of this type.
package me.toptas.fancyshowcase;

public class FancyShowCaseQueue {
}

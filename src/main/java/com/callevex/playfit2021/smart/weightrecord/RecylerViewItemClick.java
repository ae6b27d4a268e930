/*
 * Callback through which a row reports a tap with its id and position.
 */
package com.callevex.playfit2021.smart.weightrecord;

public interface RecylerViewItemClick
{
    void onItemClick(String id, int position);
}

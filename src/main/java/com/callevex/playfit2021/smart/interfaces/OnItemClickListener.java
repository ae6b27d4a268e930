/*
 * Callback that receives a clicked item as an untyped Object, plus its position.
 */
package com.callevex.playfit2021.smart.interfaces;

public interface OnItemClickListener {
    void onItemClick(Object object, int position);
}

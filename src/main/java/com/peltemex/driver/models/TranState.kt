/*
 * Closed set of trip states, each a singleton object carrying its display label in state.
 */
package com.peltemex.driver.models

/**
 * 行程状态
 */
sealed class TranState(val state: String) {
    object STATE1 : TranState("计划")
    object STATE2 : TranState("在途中")
    object STATE3 : TranState("到达")
    object STATE4 : TranState("延误")
    object STATE5 : TranState("备降")
    object STATE6 : TranState("取消")
}

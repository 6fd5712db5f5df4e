package com.peltemex.driver.models

/**
 * HlEventMsg("event_...") from Kotlin: a message without payload. Kotlin cannot infer the type
 * argument of the generic Java constructor when nothing gives it, so this names it.
 */
fun HlEventMsg(type: String): HlEventMsg<Any> = HlEventMsg<Any>(type)

/*
 * Gson adapter that parses the token text through BigDecimal, so "12.9" reads as 12.
 */
package com.peltemex.driver.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.math.BigDecimal

/**
 * Long的类型适配
 */
class LongTypeAdapter : TypeAdapter<Long>() {
    override fun write(writer: JsonWriter, value: Long) {
        writer.value(value)
    }

    override fun read(reader: JsonReader): Long {
        return BigDecimal(reader.nextString()).toLong()
    }

}

package com.peltemex.driver.models

data class Course(
    val detailUrl: String,
    val id: Int,
    val title: String,
    val type: Int,
    var statusDesc: String,
    val statusCode: Int
) {
    /**
     * Only id counts, so two courses with one id stay equal even when their statusDesc or
     * statusCode differ.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Course) {
            return  id == other.id
        }
        return false
    }

    // Equality is by id only, so the hash must be too
    override fun hashCode(): Int = id
}

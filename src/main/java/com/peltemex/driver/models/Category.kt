/*
 * Pairs a fixed id and name with a mutable checked-course count.
 */
package com.peltemex.driver.models

data class Category(val id: Int, val name: String, var checkCourseCount: Int)

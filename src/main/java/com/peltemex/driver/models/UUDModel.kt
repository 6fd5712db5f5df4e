/*
 * Serializable holder for one mutable uid string, empty by default.
 */
package com.peltemex.driver.models

import java.io.Serializable

class UUDModel:Serializable {
    var uid = ""
}

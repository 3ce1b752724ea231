/*
 * Kotlin extension form of MoneyFormatter.centsToYuan, called on the string itself.
 */
package com.belvonix.cloudpc.utils

fun String.centsToYuan(): String = MoneyFormatter.centsToYuan(this)

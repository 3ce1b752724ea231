// Stand-in for BaseRecyclerViewAdapterHelper (not served here): only the members this app calls.
// Kotlin, so that both a Kotlin `override var itemType` and a Java `getItemType()` implement it.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}

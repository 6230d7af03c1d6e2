/*
 * Holds a category whose child entries come as an optional list of CategoryVoList records.
 */
package com.garvonix.zhuling.pojo

data class CatesList(
 var id: Int,
 var name: String,
 var sort: String?,
 var parentId: Int,
 var categoryVoList: List<CategoryVoList>?,
)

/*
 * Holds one category record with its parent ID; its nested categoryVoList field is only a nullable
 * string.
 */
package com.garvonix.zhuling.pojo

data class CategoryVoList(
 var id: Int,
 var name: String,
 var sort: String?,
 var parentId: Int,
 var categoryVoList: String?,
)

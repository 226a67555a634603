/*
 * Top-level reply of the grade config request, which Gson parses in GradeUtil.
 */
package com.example.musicclip.grade

data class GradeBean(
    val code: String,
    val `data`: Data,
    val msg: String
)

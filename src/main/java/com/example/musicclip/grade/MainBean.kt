/*
 * Server switch and percentage that GradeUtil uses to decide whether to show the dialog.
 */
package com.example.musicclip.grade

data class MainBean(
    val open: Boolean,
    val probability: Int
)

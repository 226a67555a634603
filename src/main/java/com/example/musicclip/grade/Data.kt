/*
 * Wraps the main config block held in GradeBean's data field for Gson.
 */
package com.example.musicclip.grade

data class Data(
    val main: MainBean
)

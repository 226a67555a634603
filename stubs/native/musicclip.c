/*
 * Stand-in for the native library musicclip that DenoiseActivity loads; nothing in it is called,
 * so the library is empty.
 */

/*
 * Carries update details from the trial config to EventBus subscribers.
 */
package com.example.musicclip.oss

data class UpdateMessageEventBean(val versionCode:String,val versionName:String,val updateMessage:String,val size:String){

}

package com.ixvevel.android

/** The app's Application class, registered in the manifest. */
class Application : android.app.Application()

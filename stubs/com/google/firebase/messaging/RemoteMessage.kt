// Stand-in for Firebase Cloud Messaging's incoming message: its data pairs.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)

// Stand-in for Google's measurement service client (not served): holds the context it is made with.
package app.measurement.dispatch

import android.content.Context

class MeasurementDispatcher(val context: Context, val shared: Boolean)
